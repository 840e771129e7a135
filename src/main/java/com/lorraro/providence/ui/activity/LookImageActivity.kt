/*
 * Full-screen image viewer that holds a ViewPager2 of PhotoViews, one per URL from the URLS extra,
 * opened at the page matching the IMG extra. initViews creates the adapter and attaches it to the
 * pager, and onCreateV fills it and wires the click handlers. onCreateV therefore needs initViews
 * to have run first, or the lateinit adapter is not yet set. Tapping an image closes the screen,
 * and a long press lets an admin save the shown image to the album.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormalWithoutPlaceholder
import com.lorraro.providence.ext.showShortMsg

class LookImageActivity : BaseActivity() {
    private lateinit var adapter: Adapter

    override fun onCreateV(savedInstanceState: Bundle?) {
        val urls = intent.getStringArrayListExtra("URLS")
        val current = intent.getStringExtra("IMG") ?: ""
        urls?.let {
            // With one or no URL, swiping is turned off and page 0 is used. Otherwise the page is
            // the position of IMG in the list, e.g. IMG equal to the third URL gives 2.
            val index = if (urls.size <= 1) {
                findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
                0
            } else {
                urls.indexOf(current)
            }
            adapter.setNewInstance(urls)
            // Page 0 is the pager's starting item, so no jump is needed for it; other pages are
            // reached without animation.
            if (index != 0) {
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, false)
            }
        }
        adapter.setOnItemClickListener { _, _, _ ->
            ActivityUtils.finishActivity(this, true)
        }
        // Both branches return true, so a long press is consumed and does not also count as a
        // click. Saving requires IS_ADMIN and that the pressed item view is the photoView.
        adapter.setOnItemLongClickListener { _, view, _ ->
            if (IS_ADMIN()) {
                if (view.id == R.id.photoView) {
                    CommonDialog.instance.apply {
                        showInActivity(this@LookImageActivity)
                        title("是否保存该图片？")
                        enterText("保存")
                        cancelText("取消")
                        setOnClick {
                            // A click value of 0 renders the PhotoView to a bitmap, saves it as a
                            // JPEG, recycles the bitmap and reports success only when the returned
                            // file exists.
                            if (it == 0) {
                                val bitmap =
                                    ImageUtils.view2Bitmap(view.findViewById<PhotoView>(R.id.photoView))
                                val file =
                                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
                                if (bitmap != null && !bitmap.isRecycled) {
                                    bitmap.recycle()
                                }
                                if (FileUtils.isFile(file)) {
                                    this@LookImageActivity.showShortMsg("保存成功")
                                }
                            }
                        }
                    }
                }
                true
            } else {
                true
            }
        }
    }

    override fun initViews() {
        adapter = Adapter()
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
    }

    override fun getLayoutId() = R.layout.activity_look_image

    override fun fetchData() {
    }

    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_look) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each URL goes through fullImageUrl before it is loaded, with no placeholder.
            holder.getView<PhotoView>(R.id.photoView).loadNormalWithoutPlaceholder(item.fullImageUrl())
        }
    }
}
