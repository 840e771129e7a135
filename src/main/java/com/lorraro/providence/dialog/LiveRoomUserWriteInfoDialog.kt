/*
 * Builds a bottom-anchored, full-width form dialog where the user picks a birthday, a sex and up
 * to three pictures. initView styles the window, fills the picture strip, wires the date picker
 * and the two sex options, then clicks the male option so one option is always highlighted. The
 * picture strip is rebuilt from scratch out of the images list by createImageFlex. The gallery
 * result, removal taps and the first display all go through that method. The chosen values stay in
 * the private fields selectBirthdayStr and selectSexStr.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorraro.providence.R
import com.lorraro.providence.ext.enableWhiteNavBarWhileShowing
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.Calendar
import java.util.Date

/**
 * The type parameter is the dialog's own class.
 */
class LiveRoomUserWriteInfoDialog : NormalDialog<LiveRoomUserWriteInfoDialog>(){
    lateinit var inf: LayoutInflater
    /**
     * Source of truth for the picture strip; it is also handed back to the gallery as its
     * preselection.
     */
    val images = mutableListOf<LocalMedia>()
    var image_flex: FlexboxLayout? = null
    /**
     * Side length of each thumbnail; the add button uses 70dp instead.
     */
    val dpWh = 80.dp

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.live_room_gift_root)
        // Transparent background with zero decor padding lets the layout's own background fill the
        // width. BOTTOM gravity anchors the dialog to the screen's lower edge.
        dialog?.window?.apply {
            setWindowAnimations(R.style.itemAnim)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView?.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
        }
        dialog.enableWhiteNavBarWhileShowing()
        image_flex = contentView?.findViewById(com.gaorenhui.vip.R.id.image_flex)
        // Must run after image_flex is looked up, because createImageFlex fills that view.
        createImageFlex()

        val selectBirthday = contentView?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.selectBirthday)
        selectBirthday?.singleClickListener {
            // apply returns pvTime, so the elvis branch runs only while pvTime is null. The picker
            // is built on the first click and reused on later clicks.
            pvTime?.apply {
                show()
            } ?: Calendar.getInstance().apply {
                set(1900, 1, 1)
                //设置开始日期
                val startDate = this
                // Range ends three years after today; startDate refers to the earlier Calendar.
                Calendar.getInstance().apply {
                    add(Calendar.YEAR, 3)
                    val endDate = this
                    // The listener's startDate and endDate parameters shadow the outer Calendars;
                    // the first parameter is the picked date. The solar string is stored and
                    // shown, and the text turns dark to mark a filled field.
                    pvTime = TimePickerBuilder(mNestedDialog.ownerActivity) { startDate, endDate, view, clickText ->
                        MyTimeUtils.getTimeByDate(startDate, pvTime?.forgetHour()).run {
                            selectBirthdayStr = solarCalendarString
                            selectBirthday?.apply {
                                text = selectBirthdayStr
                                setTextColor(Color.parseColor("#333333"))
                            }
                        }
                    }
                        .setRangDate(startDate, endDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setTimeSelectChangeListener { date: Date, date1: Date? ->
                            MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour()).apply {
                                // Runs on every wheel change, so the title follows the wheels in
                                // whichever calendar mode the picker is in.
                                if (pvTime?.isLunarCalendar == true) {
                                    pvTime?.setTitleText("农历：" + normalLunarCalendarString)
                                } else {
                                    pvTime?.setTitleText("阳历：" + solarCalendarString)
                                }
                            }
                        }
                        .setTitleText("阳历：" + TimeUtils.date2String(Date(), TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")))
                        .build()
                    // Opens on today rather than on the range start.
                    pvTime?.setDate(Calendar.getInstance())
                    pvTime?.show()
                }

            }
        }

        val sexMan = contentView?.findViewById<View>(com.gaorenhui.vip.R.id.sexMan)
        val sexManTv = contentView?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.sexManTv)
        val sexManIcon = contentView?.findViewById<MyImageView>(com.gaorenhui.vip.R.id.sexManIcon)
        val sexWuMan = contentView?.findViewById<View>(com.gaorenhui.vip.R.id.sexWuMan)
        val sexWuManTv = contentView?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.sexWuManTv)
        val sexWuManIcon = contentView?.findViewById<MyImageView>(com.gaorenhui.vip.R.id.sexWuManIcon)
        // The two options are exclusive: each handler highlights its own text and icon and greys
        // out the other pair. It also writes "1" or "2" into selectSexStr.
        sexMan?.setOnClickListener {
            sexManTv?.setTextColor(ActivityCompat.getColor(it.context, R.color.colorPrimary))
            sexManIcon?.setImageResource(R.mipmap.cart_sc_gw_xz)
            sexWuManTv?.setTextColor(ActivityCompat.getColor(it.context, R.color.aeaeae))
            sexWuManIcon?.setImageResource(R.mipmap.cart_sc_gw_wx)
            selectSexStr = "1"
        }
        sexWuMan?.setOnClickListener {
            sexManTv?.setTextColor(ActivityCompat.getColor(it.context, R.color.aeaeae))
            sexManIcon?.setImageResource(R.mipmap.cart_sc_gw_wx)
            sexWuManTv?.setTextColor(ActivityCompat.getColor(it.context, R.color.colorPrimary))
            sexWuManIcon?.setImageResource(R.mipmap.cart_sc_gw_xz)
            selectSexStr = "2"
        }

        // Makes the male option the default selection.
        sexMan?.performClick()
    }

    /**
     * Drops all children and re-inflates them from images, so repeated calls never duplicate
     * views.
     */
    internal fun createImageFlex() {//刷新图片列表
        try {
            // Created once, from the content view's context.
            if (!this::inf.isInitialized) {
                inf = LayoutInflater.from(mContentView?.context)
            }
            image_flex?.apply {
                if (childCount > 0) {
                    removeAllViews()
                }
                images?.forEachIndexed { index: Int, lo: LocalMedia? ->//添加已有图片文件
                    lo?.run {
                        val src = compressPath
                        val root = inf.inflate(R.layout.item_feedback_img, this@apply, false)
                        val rootView = root.findViewById<View>(com.gaorenhui.vip.R.id.rootView)
                        val img = root.findViewById<MyImageView>(R.id.img)

                        addView(root)
                        // Size is applied after addView so the item already has layout params to
                        // adjust.
                        rootView.requestWh(dpWh, dpWh)
                        img.loadRound(src)
                        // Tapping a thumbnail removes that picture and rebuilds the strip.
                        rootView.setOnClickListener {
                            images.remove(lo)
                            createImageFlex()
                        }
                    }
                }
                // The add button appears only while under three children. Example: two images give
                // two thumbnails plus the button; three images give no button.
                if (childCount < 3) {
                    MyImageView(context).apply {
                        addView(this)
                        requestWh(70.dp, 70.dp)
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(R.mipmap.dd_pj_tp)
                        setOnClickListener {
                            // Gallery allows multiple selection capped at three, with camera,
                            // compression and preselection of the current images.
                            PictureSelector.create(mNestedDialog.ownerActivity).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.MULTIPLE).isWeChatStyle(true)
                                    .selectionData(images)
                                    .maxSelectNum(3).isPreviewImage(true).isCamera(true).isEnableCrop(false).isCompress(true)
                                    .minimumCompressSize(1)
                                    .queryMaxFileSize(5f)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                                        override fun onResult(result: MutableList<LocalMedia>) {
                                            // The result replaces the list wholesale, then the
                                            // strip is redrawn from it.
                                            images.clear()
                                            images.addAll(result)
                                            createImageFlex()
                                        }

                                        // Cancelling leaves images and the strip unchanged.
                                        override fun onCancel() {
                                        }
                                    })
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Created lazily by the birthday click handler and then reused.
     */
    private var pvTime: TimePickerView? = null
    private var selectBirthdayStr: String? = null
    /**
     * "1" for the male option, "2" for the other; set by the click handlers.
     */
    private var selectSexStr: String? = null

    override fun provideContentLayout(): Int {
        return R.layout.dialog_liveroom_user_writeinfo
    }

    /**
     * Makes the bottom sheet span the whole screen width.
     */
    override fun provideDialogWidth(): Int {
        return getScreenWidth()
    }
}
