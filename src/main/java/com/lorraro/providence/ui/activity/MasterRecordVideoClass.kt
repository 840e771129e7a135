/*
 * Hosts three paged lists of recorded video classes, built from FragmentMasterRecordVideoClass
 * with the arguments "-1", "0" and "1", under a collapsible header that shows one RecordClassBean.
 * Swipes and taps on the tab labels record_0..record_2 both go through moveLine and changeStyle
 * and then store currentIndex, so the underline, the tab colors and the page stay in step.
 * getRecordData fills the header, while refreshData receives EventBus events on the main thread
 * and asks every page that is already added to reload. The compact title appears only when the app
 * bar is fully collapsed.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.appbar.AppBarLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.EventMasterRecordVideoClassBean
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.ui.fragment.FragmentMasterRecordVideoClass
import com.lorraro.providence.view.AppBarStateChangeListener
import kotlinx.android.synthetic.main.activity_record_video_class.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterRecordVideoClass : BaseVmActivity<EClassViewModel>() {
    override fun createVm(): EClassViewModel = EClassViewModel()

    private val arrayFragment = ArrayList<Fragment>()
    var recordClassBean: RecordClassBean? = null

    /**
     * Only the first non-null bean fills the header; once recordClassBean is stored, later calls
     * return at the third guard. Calls made after the activity is no longer alive are ignored.
     */
    fun getRecordData(recordClassBean: RecordClassBean? = null) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (recordClassBean == null) return
        if (this.recordClassBean != null) return
        head_image.loadRound(recordClassBean.photoUrl?.fullImageUrl())
        m_title.text = recordClassBean.title.toString()
        nickName.text = recordClassBean.byName.toString()
        typeName.text = recordClassBean.category.toString()
        class_time.text = "共${recordClassBean.AVTime}课时"
        // Stored last, so the guard above blocks refills only after a fill has finished.
        this.recordClassBean = recordClassBean
    }

    override fun getLayoutId(): Int = R.layout.activity_record_video_class

    override fun initViews() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The list order defines the tab indices 0, 1 and 2, and refreshData requires exactly
        // these three entries.
        arrayFragment.add(FragmentMasterRecordVideoClass.instance("-1"))
        arrayFragment.add(FragmentMasterRecordVideoClass.instance("0"))
        arrayFragment.add(FragmentMasterRecordVideoClass.instance("1"))

        // The loading overlay is hidden after a fixed 500 ms, whether or not any page has loaded.
        showViewLoadSir(root_view)
        Handler(Looper.getMainLooper()).postDelayed({
            hideViewLoadSir()

        }, 500)

        // Each tab gets a third of the screen width left after 15dp margins on both sides. For
        // example, a 1080px screen with getDp(30) = 90px gives (1080 - 90) / 3 = 330px.
        val itemWith = (getScreenWidth() - getDp(30)) / 3
        move_line.requestWidth(itemWith)
        mViewPager?.adapter = adapter
        mViewPager?.offscreenPageLimit = 0
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Swiping applies the same three updates as a tab click, so both paths leave the same
            // state.
            override fun onPageSelected(position: Int) {
                moveLine(itemWith, position)
                changeStyle(position)
                currentIndex = position
            }

        })

        record_0.setOnClickListener {
            moveLine(itemWith, 0)
            changeStyle(0)
            mViewPager.currentItem = 0
            currentIndex = 0
        }
        record_1.setOnClickListener {
            moveLine(itemWith, 1)
            changeStyle(1)
            mViewPager.currentItem = 1
            currentIndex = 1
        }
        record_2.setOnClickListener {
            moveLine(itemWith, 2)
            changeStyle(2)
            mViewPager.currentItem = 2
            currentIndex = 2
        }

        // Posted so it runs after layout and sets the initial underline position and the tab 0
        // highlight.
        record_0?.post {
            record_0.performClick()
        }
        // Null states are skipped, and both EXPANDED and the intermediate state hide commonTitle.
        mAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                if (null == state) return
                when (state) {
                    State.EXPANDED -> {
                        commonTitle?.gone()
                    }
                    State.COLLAPSED -> {
                        commonTitle?.visible()
                    }
                    else -> {
                        commonTitle?.gone()
                    }
                }
            }
        })


    }

    override fun fetchData() {

    }

    /**
     * Moves the underline under the chosen tab by changing its left margin. With itemWith = 330px
     * and getDp(15) = 45px, index 2 gives a margin of 330 * 2 + 45 = 705px.
     */
    private fun moveLine(itemWith: Int, index: Int) {
        val layoutParams = move_line.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = itemWith * index + getDp(15)
        move_line.layoutParams = layoutParams
    }

    var currentIndex = 0

    /**
     * Resets all three labels to grey and then highlights one label, so an index outside 0..2
     * leaves every label grey.
     */
    fun changeStyle(index: Int) {
        record_0.setTextColor(Color.parseColor("#9b9b9b"))
        record_1.setTextColor(Color.parseColor("#9b9b9b"))
        record_2.setTextColor(Color.parseColor("#9b9b9b"))


        when (index) {
            0 -> {
                record_0.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
            }
            1 -> {
                record_1.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
            }

            2 -> {
                record_2.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
            }
        }

    }

    val adapter: MyViewPagerAdapter by lazy { MyViewPagerAdapter() }

    /**
     * Serves the prebuilt fragments from arrayFragment instead of creating them on demand.
     */
    inner class MyViewPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        override fun getCount(): Int {
            return arrayFragment.size
        }

        override fun getItem(position: Int): Fragment {
            return arrayFragment[position]
        }

        /**
         * The body is empty and does not call super, so pages that move out of range are not
         * detached from the fragment manager.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }


    //***********event统一在这里处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshData(e: EventMasterRecordVideoClassBean? = null) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (e == null) return
        // Runs only after onCreateV has added all three pages.
        if (arrayFragment.size != 3) return

        // A null act is treated as an empty string.
        val act = e.act ?: ""
        if (!TextUtils.isEmpty(act)) {
            when (act) {
                "1" -> {

                }
                "2" -> {

                }
            }
        }

        // Only fragments that are currently added to the manager reload. Any exception thrown
        // during a reload is swallowed, and the remaining fragments in the loop are then skipped.
        try {
            arrayFragment?.forEach {
                if (null != it && it.isAdded) {
                    if (it is FragmentMasterRecordVideoClass) {
                        it.fetchData()
                    }
                }
            }
        } catch (e: Exception) {

        }

    }


    /**
     * Returning true opts this activity into the base class's EventBus handling, which is how
     * refreshData gets its events.
     */
    override fun openEventBus(): Boolean = true
    override fun statusTextColorIsBlack(): Boolean = false
}
