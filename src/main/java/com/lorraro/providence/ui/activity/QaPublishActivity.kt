package com.lorraro.providence.ui.activity

import android.Manifest.permission
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.model.LocalMediaPageLoader
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ImageItemAdapter
import com.lorraro.providence.adapter.RecycleGridDivider
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.easeui.EaseUI
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.CreditItemBean
import com.lorraro.providence.entity.QaBlackMasterBean
import com.lorraro.providence.entity.QaPublishEventBean
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.entity.SelectProjectBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.util.RegularUtils
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_qa_publish.*

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 答疑帖子
 *
 * */
class QaPublishActivity : BaseVmActivity<MainViewModel>(), View.OnTouchListener {

    /**
     * Row container inside the project popup; it stays null until the first tap on select_project,
     * and the click handler uses that null as the signal to build the popup rows.
     */
    private var selectProjectLinearLayout: LinearLayout? = null
    /**
     * Built once, together with the rows, and reused on later taps; its dismiss listener restores
     * the arrow icon.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * The personal-info fields stay null until the user picks them; a sex of "1" or "2" is set by
     * the two sex buttons. All six nulls are checked by checkGoneAndVisible for the info hint, by
     * the publish validation, and by translateYAnim's auto-pick of male.
     */
    private var sex: String? = null
    private var birthdayStr: String? = null
    private var addressStr: String? = null
    private var num1: String? = null
    private var num2: String? = null
    private var num3: String? = null
    /**
     * The three pickers are built lazily on first use and then reused, so options set at build
     * time apply to every later show.
     */
    private var pvOptions: OptionsPickerView<String>? = null
    private var pvTime: TimePickerView? = null
    private var numOptions: OptionsPickerView<String>? = null

    /**
     * Chosen reward tier; while it is null the p_credit hint stays visible, and the publish check
     * stops at the credit tab.
     */
    private var creditItemBean: CreditItemBean? = null
    private var selectProjectBean: SelectProjectBean? = null
    /**
     * The upload observer in initViews ignores every result while this is null, and calls
     * publishThis once uploadImagePath holds as many entries as this list.
     */
    var compressImages: ArrayList<File>? = null
    var uploadImagelist: ArrayList<LocalMedia>? = null

    /**
     * Created lazily on first access; initViews observes its liveData for one result per uploaded
     * image.
     */
    val imageUploadViewModel by lazy { ImageUploadViewModel() }


    /**
     * Clears the selected state of all three bottom tabs and then selects tv; with no argument
     * every tab is left unselected, which is what the keyboard-shown branch relies on.
     */
    private fun resetBottomBtnTextStyle(tv: MyTextView? = null) {
        info.isSelected = false
        credit.isSelected = false
        photo.isSelected = false
        tv?.isSelected = true
    }

    /**
     * Rebuilds the thumbnail strip from selectImages: one tile per selected image, then an add
     * tile while fewer than three are chosen, then a hint text when the add tile is the only
     * child. It removes every child first, so calling it again after any change to selectImages is
     * enough to resync the strip.
     */
    private fun createTopImagesLayout() {
        publish_image_flex.removeAllViews()
        if (selectImages.size == 0) {
            p_photo.visible()
        } else {
            p_photo.gone()
        }
        // Keys are adapter positions, so sorting shows thumbnails in grid order; for example, keys
        // {5, 2} render position 2 first and then position 5.
        val sortedKeys = selectImages.keys.sorted()
        for (i in sortedKeys) {
            val media = selectImages[i]
            val view = inf.inflate(R.layout.publish_top_image_layout, null)
            publish_image_flex.addView(view)
            view.requestWh(77.dp, 77.dp)
            val image = view.findViewById<MyImageView>(R.id.image)
            val close = view.findViewById<View>(R.id.close)
            close.expandClickArea(20.dp)
            // The key i is also the index into imageAdapter.data, so the close button unchecks the
            // grid item at that position and drops the key before redrawing; this only stays
            // correct while keys match adapter positions.
            close.setOnClickListener {
                val media = imageAdapter.data[i]
                media?.isChecked = false
                imageAdapter.data[i] = media
                imageAdapter.notifyDataSetChanged()
                selectImages.remove(i)
                createTopImagesLayout()

            }
            // The preview opens at the tapped image's place in sortedKeys; with keys [2, 5],
            // tapping the image at key 5 opens previewList at index 1.
            image.singleClickListener {
                // 预览已选图片，从点击的那张开始
                val previewList = sortedKeys.mapNotNull { selectImages[it] }
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(sortedKeys.indexOf(i), previewList)
            }
            GlideApp.with(this)
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(media?.path)
                .centerCrop()
                .into(image)
        }
        // The add tile is hidden once three images are selected, matching the three-image cap
        // enforced in the grid's select handler; tapping it acts like the photo tab.
        if (selectImages.size != 3) {
            val view = MyImageView(this)
            publish_image_flex.addView(view)
            view.requestWh(77.dp, 77.dp)
            view.setImageResource(R.mipmap.hd_ft_zp)
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.setOnClickListener {
                photo.performClick()
            }
        }
        // A single child means no thumbnails and only the add tile, so a hint follows it; the hint
        // wording depends on needAudit.
        if (publish_image_flex.childCount == 1) {
            val s = if (needAudit()) {
                "选填"
            } else {
                "选填，可添加手面相照片"
            }
            val view = MyTextView(this)
            view.text = s
            publish_image_flex.addView(view)
            val layoutParams = view.layoutParams
            layoutParams.height = 77.dp
            view.layoutParams = layoutParams
            view.setTextColor(ActivityCompat.getColor(this, R.color.c999))
            view.textSize = 13f
            view.gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Hides every bottom panel except showLayout and then shows that one; passing null hides all
     * three panels.
     */
    private fun resetBottomLayout(showLayout: View? = null) {
        if (showLayout != info_layout) {
            info_layout.gone()
        }
        if (showLayout != credit_layout) {
            credit_layout.gone()
        }
        if (showLayout != photo_layout) {
            photo_layout.gone()
        }
        showLayout?.visible()
    }


    /**
     * Wires the whole screen. inf is assigned first because createTopImagesLayout and the popup
     * builder inflate with it.
     */
    override fun initViews() {
        inf = LayoutInflater.from(this)

        // Restores the draft held in QUESTION_CONTENT, which the text watcher below keeps up to
        // date; a non-empty draft also lights the publish button straight away.
        content.setText(QUESTION_CONTENT)
        if (QUESTION_CONTENT.length > 0) {
            publish?.setBackgroundResource(R.drawable.publish_select)
            publish?.setTextColor(Color.WHITE)
        }
        // The soft keyboard is hidden first so the popup is not placed over a resizing layout.
        select_project.singleClickListener {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(content)
            }
            // The popup and its rows are built only on the first tap, so rows reflect
            // arrayListSelectProjects as it stands at that moment.
            if (selectProjectLinearLayout == null) {
                val popup = inf.inflate(R.layout.publish_popupwindow_root, null)
                selectProjectLinearLayout = popup.findViewById(R.id.l)

                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        cardView.elevation = 10F

                    }
                } catch (e: Exception) {

                }
                //演示或者正式 过滤梦一事一占卜
                if (needAudit()) {
                    // In audit mode, projects whose names contain any of the listed keywords are
                    // dropped from the list itself, not just from the popup; null names count as
                    // empty strings.
                    arrayListSelectProjects = arrayListSelectProjects.filter {
                        !(it.name ?: "").contains("梦") && !(it.name ?: "").contains("一事") && !(it.name ?: "").contains("一断") && !(it.name ?: "")
                            .contains("占卜")
                    }.toMutableList()
                }
                val popwidth = 117.dp
                val popHeight = 32.dp
                val divider = 0.5.dp
                // Height covers one row plus one divider slot per project; for example, 4 projects
                // give 4 × (32dp + 0.5dp) = 130dp.
                val popUpWindowHeight = (popHeight + divider) * arrayListSelectProjects.size

                for (i in 0 until arrayListSelectProjects.size) {
                    val d = arrayListSelectProjects[i]
                    val textView = MyTextView(this)
                    textView.text = d.name
                    textView.setBackgroundColor(Color.WHITE)
                    selectProjectLinearLayout?.addView(textView)
                    textView.requestWh(popwidth, popHeight)
                    textView.gravity = Gravity.CENTER
                    textView.textSize = 14f
                    textView.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    // The bean is kept in the view tag, and the click handler reads it back, after
                    // a type check, to set selectProjectBean.
                    textView.tag = d
                    textView.setOnClickListener {
                        val tag = it.tag
                        if (tag != null && tag is SelectProjectBean) {
                            selectProjectBean = it.tag as SelectProjectBean
                            setProjectText()
                            popupWindow?.dismiss()
                        }
                    }

                    // Dividers go only between rows, so the last row has none.
                    if (i != arrayListSelectProjects.size - 1) {
                        val dividerView = View(this)
                        selectProjectLinearLayout?.addView(dividerView)
                        dividerView.requestWh(popwidth, divider)
                        dividerView.setBackgroundColor(0xfff0f0f0.toInt())
                    }
                }

                if (popupWindow == null) {
                    selectProjectLinearLayout?.requestWh(popwidth, popUpWindowHeight)
                    // The window is 5dp wider and 10dp taller than the list, leaving room around
                    // the card.
                    popupWindow = PopupWindow(popup, 5.dp + popwidth, popUpWindowHeight + 10.dp)
                    popupWindow?.isOutsideTouchable = true
                    popupWindow?.isFocusable = true
                    popupWindow?.setOnDismissListener {
                        select_j.setImageResource(R.mipmap.hd_gd1)
                    }
                }
            }
            // The x offset places the popup about 132dp in from the right screen edge, and the y
            // offset lifts it 5dp.
            PopupWindowCompat.showAsDropDown(
                popupWindow!!,
                this@QaPublishActivity.select_project,
                screenWidth - (15.dp + 117.dp),
                (-5).dp,
                Gravity.CENTER
            )
            // Each time the popup opens, the arrow icon flips and the row whose dpId matches the
            // current selection is recoloured; rows without a SelectProjectBean tag, such as
            // dividers, are skipped.
            if (selectProjectLinearLayout != null && popupWindow != null) {
                select_j.setImageResource(R.mipmap.hd_gd_2)
                if (selectProjectBean != null) {
                    for (i in 0 until (selectProjectLinearLayout?.childCount ?: 0)) {
                        val childAt = selectProjectLinearLayout?.getChildAt(i) ?: continue
                        if (childAt is MyTextView) {
                            val tv = childAt
                            val d = tv.tag
                            if (d == null || d !is SelectProjectBean) {
                                continue
                            }
                            if (d.dpId == selectProjectBean?.dpId) {
                                childAt.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            } else {
                                childAt.setTextColor(ContextCompat.getColor(this, R.color.black333))
                            }
                        }
                    }

                }
            }

        }
        // Opens master search with request code 110; the chosen master comes back in
        // onActivityResult.
        select_master_project.singleClickListener { gotoSelectMasterActivity() }

        createTopImagesLayout()
        // These panels share onTouch, so dragging on them moves the bottom card.
        info_layout.setOnTouchListener(this)
        credit_layout.setOnTouchListener(this)
        close.singleClickListener {
            finish()
        }
        publish.expandClickArea()

        // Each emission is one upload result. A null path only hides the loading indicator and is
        // not counted; a non-null path is added. With two compressed files, the second successful
        // result brings the count to 2 and triggers publishThis.
        imageUploadViewModel.liveData?.observe(this) {
            if (compressImages == null) {
                return@observe
            }
            if (it.path == null) {
                hideLoading2()
            } else {
                uploadImagePath.add(it.path!!)
            }
            if (uploadImagePath.size == compressImages?.size) {
                publishThis()
            }
        }

        // Clears valueParams left over from an earlier attempt and sends only the content to
        // vm.bbsCon; the real field checks run when the observer in initObserver sees bbsCon true.
        publish.singleClickListener {
            valueParams.clear()
            val map: MutableMap<String, String> = HashMap()
            map["content"] = content.text.toString()
            vm?.bbsCon(map)
        }


        // The card starts at its resting stop, with input mode marked as active.
        cardView.translationY = INIT_POSITION
        selectInput(true)

        open_input.expandClickArea(30.dp)
        // open_input's selected state tracks input mode, so a tap hides the keyboard when it is
        // selected and shows it otherwise.
        open_input.setOnClickListener {
            if (open_input.isSelected) {
                KeyboardUtils.hideSoftInput(content)
            } else {
                KeyboardUtils.showSoftInput(content)
            }
        }
        info.setOnClickListener(onBottomBtnClick)
        credit.setOnClickListener(onBottomBtnClick)
        photo.setOnClickListener(onBottomBtnClick)
        info.expandClickArea()
        credit.expandClickArea()
        photo.expandClickArea()
        // A positive height means the keyboard opened: MIDDLE_POSITION is recomputed as
        // INIT_POSITION minus that height (for example, −63dp − 280dp = −343dp) and the card moves
        // there with all tabs cleared. A zero height while in input mode returns the card to rest
        // and shows the photo panel with the photo tab selected.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 0) {
                keyBordHeight = it
                MIDDLE_POSITION = (INIT_POSITION - keyBordHeight)
                translateYAnim(MIDDLE_POSITION)
                open_input.isSelected = true
                resetBottomBtnTextStyle()
                resetBottomLayout()
            } else {
                if (open_input.isSelected) {
                    open_input.isSelected = false
                    translateYAnim(INIT_POSITION)
                    resetBottomLayout()
                    resetBottomBtnTextStyle(photo)
                    resetBottomLayout(photo_layout)
                }
            }
        }
        //是否自动弹出键盘
        content?.postDelayed({
            // The 210ms delayed keyboard request is skipped if the activity has already gone.
            if (ActivityUtils.isActivityAlive(this)) {
                KeyboardUtils.showSoftInput(content)
            }
        }, 210)



        // The scroll view's touches also feed onTouch.
        temp_scroll_view.setOnTouchListener(this)
        // Runs once top_layout has a measured size. The menu area fills the screen below it minus
        // 63dp, and MAX_POSITION lets the card rise until it meets top_layout; for example, a
        // 2000px screen with a 200px top bar gives MAX_POSITION = −1800. Until then MAX_POSITION
        // stays 0.
        SizeUtils.forceGetViewSize(top_layout) {
            topHeight = it.height
            menuContentHeight = screenHeight - topHeight - 63.dp
            menu_content.requestHeight(menuContentHeight)
            MAX_POSITION = -(screenHeight - topHeight).toFloat()
        }
        // While the text can still scroll, the parents are told not to intercept, and ACTION_UP
        // releases that again. Returning false lets the EditText handle the event as usual.
        content.setOnTouchListener { v, event ->
            if (canVerticalScroll(content)) {
                // 告诉父控件，由content来处理拖动事件
                content.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            if (!KeyboardUtils.isSoftInputVisible(this)) {

                KeyboardUtils.showSoftInput(content)

            }
            return@setOnTouchListener false
        }
        // Runs on every edit: it restyles the publish button, updates the n/300 counter, replaces
        // any banned fragment found by isIllegal1 and saves the draft. setText here fires this
        // watcher again, so the rewritten text is checked once more before the draft is stored.
        content.textChange {
            if (it.isNotEmpty()) {
                publish?.setBackgroundResource(R.drawable.publish_select)
                publish?.setTextColor(Color.WHITE)
            } else {
                publish?.setBackgroundResource(R.drawable.qa_publish_bg)
                publish?.setTextColor(0xff333333.toInt())
            }
            can_input_num?.text = "${it.length}/300"
            var s = RegularUtils.isIllegal1(content.text.toString())
            if (s.isNotEmpty()) {
                s = it.replace(s, "我爱示例社区")
                content.setText(s)
                // Moves the cursor to the end, because setText would otherwise reset it to the
                // start.
                content.setSelection(s.length)

            }
            QUESTION_CONTENT = content.text.toString()
        }
        initMenuViews()
        initInfoViews()

        //选择黑名单
        select_black_list?.singleClickListener {
            ActivityUtils.startActivityForResult(this, SearchMasterActivity::class.java, 999)
        }

        // The keyword result arrives in initObserver and is passed on to EaseUI.
        vm?.abuseKeyword()

    }

    /**
     * Server paths of uploaded images, in arrival order; publishThis sends them as a JSON array.
     */
    var uploadImagePath = arrayListOf<String>()
    /**
     * Returns the live map itself, so callers that change it also change what the strip and the
     * grid rely on.
     */
    fun getSelectImages(): HashMap<Int, LocalMedia> {
        return selectImages
    }

    /**
     * Key is the item's index in imageAdapter.data (index 0 is the camera tile) and the value is
     * that item; the select handler caps it at three entries.
     */
    internal val selectImages = hashMapOf<Int, LocalMedia>()

    /**
     * Returns early when the card is already at toY, so repeated calls for the same stop start no
     * animator. Moving anywhere other than MIDDLE_POSITION hides the keyboard as the animation
     * starts. Moving to MIDDLE_POSITION with all info empty clicks the male option, which sets sex
     * to "1".
     */
    private fun translateYAnim(toY: Float) {
        if (toY == cardView.translationY) {
            return
        }
        val translateYAnim = ObjectAnimator.ofFloat(
            cardView,
            "translationY",
            cardView.translationY,
            toY
        )
        translateYAnim.duration = 250L
        translateYAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                if (toY != MIDDLE_POSITION) {
                    KeyboardUtils.hideSoftInput(content)
                } else if (toY == MIDDLE_POSITION) {
                    if (sex == null
                        && birthdayStr == null
                        && num1 == null && num2 == null && num3 == null
                    ) {
                        select_man_layout.performClick()
                    }
                }
            }
        })
        translateYAnim.addListener(TranslateYAnimListener(toY, this))


        translateYAnim.interpolator = LinearInterpolator()
        translateYAnim.start()
    }

    /**
     * Only sets open_input's selected flag, which onTouch and the keyboard listener read as input
     * mode.
     */
    private fun selectInput(b: Boolean = true) {
        open_input.isSelected = b
    }

    /**
     * Drag state: the down and up coordinates from onTouch, with slideUp recording whether the
     * latest move went upward on screen.
     */
    private var downRawY = 0F
    private var downY = 0F
    private var upRawY = 0F
    private var upY = 0F
    private var slideUp = false
    //是否到达边界

    var MAX_POSITION = 0F
    /**
     * Default middle stop, replaced by INIT_POSITION minus the keyboard height whenever the
     * keyboard opens.
     */
    var MIDDLE_POSITION = -300.dp.toFloat()
    val INIT_POSITION = -63.dp.toFloat()
    private var topHeight = 0
    var menuContentHeight = 0
    var keyBordHeight = 0

    /**
     * Request body assembled by publishThis; the publish click clears it first.
     */
    private val valueParams = hashMapOf<String, String>()
    /**
     * Consumes every event it receives. While in input mode with the keyboard up, dragging is
     * ignored. Moves under 10px of raw travel count as taps and do nothing. The card follows the
     * finger only while it lies between MAX_POSITION and INIT_POSITION, and checkBorder clamps any
     * overshoot.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (open_input.isSelected) {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                return true
            }
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {

                val newY = event.y
                if (abs((event.rawY - downRawY)) < 10f) {
                    return true
                }

                slideUp = (downRawY - event.rawY) > 0
                // Past the top bound an upward move is swallowed, and past the bottom bound a
                // downward move is swallowed.
                if (cardView.translationY < MAX_POSITION) {
                    if (newY < downY) {
                        return true
                    }
                } else if (cardView.translationY > INIT_POSITION) {
                    if (newY > downY) {
                        return true
                    }
                } else {
                    // The shift is the distance from the down point to the current point, both
                    // measured in the touched view's own coordinates.
                    cardView.translationY -= downY - event.y
                    checkBorder()
                }
            }
            MotionEvent.ACTION_UP -> {
                upY = event.y
                upRawY = event.rawY
                if (abs((upRawY - downRawY)) < 10f) {
                    return true
                }
                if (upRawY == downRawY) {
                    return true
                }
                // On release the card snaps in the direction of the last move. With INIT at −63dp
                // and MIDDLE at −300dp, releasing at −150dp after an upward move goes to MIDDLE,
                // while a downward move goes to INIT. Above MIDDLE, an upward move snaps to MAX
                // and a downward move snaps to MIDDLE.
                if (slideUp) {
                    if (cardView.translationY < MIDDLE_POSITION) {
                        translateYAnim(MAX_POSITION)
                    } else if (cardView.translationY < INIT_POSITION) {
                        translateYAnim(MIDDLE_POSITION)
                    }
                } else {
                    if (cardView.translationY < MIDDLE_POSITION) {
                        translateYAnim(MIDDLE_POSITION)
                    } else if (cardView.translationY < INIT_POSITION) {
                        translateYAnim(INIT_POSITION)
                    }
                }
                checkBorder()
            }
        }

        return true
    }

    /**
     * Balance parsed from the server's Credit field, with 0 when it is missing or not a number;
     * reward tiles and master designation compare against it.
     */
    private var myCredit = 0
    /**
     * Shared handler for the three bottom tabs. It raises a resting card to the middle stop.
     * Tapping an already selected tab does nothing more, except that photo retries
     * initFirstPageImage. Otherwise it shows the matching panel (photo's panel is shown inside
     * initFirstPageImage), leaves input mode, selects only the tapped tab and hides the keyboard.
     */
    private val onBottomBtnClick = View.OnClickListener {
        if (it == null) {
            return@OnClickListener
        }
        if (cardView.translationY == INIT_POSITION) {
            translateYAnim(MIDDLE_POSITION)
        }
        if (it?.isSelected == true) {
            if (it == photo) {
                initFirstPageImage()
            }
            return@OnClickListener
        }
        when {
            it == info -> {
                resetBottomLayout(info_layout)
            }
            it == credit -> {
                resetBottomLayout(credit_layout)
            }
            it == photo -> {
                initFirstPageImage()
            }
        }
        translateYAnim(MIDDLE_POSITION)

        open_input.isSelected = false
        credit.isSelected = false
        info.isSelected = false
        photo.isSelected = false
        it?.isSelected = true
        KeyboardUtils.hideSoftInput(content)

    }

    /**
     * These accessors hand out the live lists, so outside changes also affect the address picker's
     * data.
     */
    fun getAreaListData(): ArrayList<CitysBean> {
        return areaListData
    }

    fun setAreaListData(areaListData: ArrayList<CitysBean>) {
        this.areaListData = areaListData
    }


    fun getOptions1Items(): MutableList<String> {
        return this.options1Items
    }

    fun setOptions1Items(options1Items: MutableList<String>) {
        this.options1Items = options1Items
    }

    fun getOptions2Items(): MutableList<List<String>> {
        return this.options2Items
    }

    fun setOptions2Items(options2Items: MutableList<List<String>>) {
        this.options2Items = options2Items
    }

    fun getOptions3Items(): MutableList<List<List<String>>> {
        return this.options3Items
    }

    fun setOptions3Items(options3Items: MutableList<List<List<String>>>) {
        this.options3Items = options3Items
    }

    /**
     * Parallel picker data: options1Items holds province names, options2Items holds each
     * province's city names, and options3Items holds each city's area names, all aligned by index.
     */
    private var areaListData = arrayListOf<CitysBean>()
    private var options1Items: MutableList<String> = arrayListOf()
    private var options2Items: MutableList<List<String>> = arrayListOf()
    private var options3Items: MutableList<List<List<String>>> = arrayListOf()

    /**
     * Appends to the option lists rather than rebuilding them. Missing names become "" and a null
     * city list gives an empty entry. For example, a province P with cities A (areas a1, a2) and B
     * (no areas) yields [P], [[A, B]] and [[[a1, a2], []]].
     */
    private fun initAreaBean() {
        for (i in areaListData.indices) {//遍历省份

            options1Items.add(areaListData[i].name ?: "")
        }
        for (i in areaListData.indices) {//遍历省份

            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()
            for (c in 0 until (areaListData[i].city?.size ?: 0)) {//遍历城市列表

                val CityName = areaListData[i].city?.get(c)?.name ?: ""
                CityList.add(CityName)//添加城市

                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                val city = areaListData[i].city?.get(c)?.area ?: arrayListOf()
                City_AreaList.addAll(city)//添加该城市所有地区数据
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }
            options2Items.add(CityList)
            options3Items.add(Province_AreaList)
        }
    }


    private fun initInfoViews() {

        select_man_layout.setOnClickListener {
            sex = "1"
            select_man.isSelected = true
            select_woman.isSelected = false
            checkGoneAndVisible()

        }
        select_woman_layout.setOnClickListener {
            sex = "2"
            select_man.isSelected = false
            select_woman.isSelected = true
            checkGoneAndVisible()

        }

        //出生地点
        address.singleClickListener {
            if (areaListData.size == 0) {
                val data = JavaAreaUtil.getJson("area.json", this)
                areaListData = GsonUtils.fromJson(
                    data,
                    object : com.google.gson.reflect.TypeToken<ArrayList<CitysBean>>() {}.type
                )
                initAreaBean()
            }
            //条件选择器
            if (pvOptions == null) {
                pvOptions =
                    OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                        //返回的分别是三个级别的选中位置
                        addressStr = (if (options1Items.size > 0
                        ) options1Items[options1]
                        else "") +
                                "、" +
                                (if (options2Items.size > 0
                                    && options2Items[options1].size > 0
                                ) options2Items[options1][option2] else "") +
                                "、" +
                                (if (options2Items.size > 0
                                    && options3Items[options1].size > 0
                                    && options3Items[options1][option2].size > 0
                                ) options3Items[options1][option2][options3] else "")
                        address.text = addressStr
                        address.setTextColor(ContextCompat.getColor(this, R.color.black333))
                        checkGoneAndVisible()

                    })
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setTitleText("出生地")//标题
                        .setBgColor(0x01000000)
                        .setContentTextSize(14)
                        .setLabels("", "", "")
                        .setCyclic(false, false, false)
                        .setSelectOptions(0, 0, 0)
                        .setOutSideCancelable(true)
                        .isDialog(false)
                        .build<String>()

                pvOptions!!.setPicker(
                    options1Items,
                    options2Items,
                    options3Items
                )//三级选择器
            }
            // The picker keeps its last wheel positions between shows.
            pvOptions!!.show()
        }
        //选择农历
        birthday.singleClickListener {
            if (pvTime == null) {
                val startDate = Calendar.getInstance()
                startDate.set(1900, 1, 1)
                val endDate = Calendar.getInstance()
                endDate.add(Calendar.YEAR, 3) //后推的市场啊为当前日期3年后
                //时间选择器
                pvTime = TimePickerBuilder(
                    this,
                    OnTimeSelectListener { date: Date, _, v: View?, _ ->
                        //选中事件回调
                        val parseNSStringModel =
                            MyTimeUtils.getTimeByDate(date, pvTime!!.forgetHour())
                        if (pvTime!!.isLunarCalendar) {
                            birthdayStr = parseNSStringModel.solarCalendarString
                            birthday.text =
                                parseNSStringModel.solarCalendarString + "\n" + parseNSStringModel.lunarCalendarString
                            birthday.setTextColor(Color.parseColor("#333333"))
                            checkGoneAndVisible()
                        } else {
                            birthdayStr = parseNSStringModel.solarCalendarString
                            birthday.text =
                                parseNSStringModel.solarCalendarString + "\n" + parseNSStringModel.lunarCalendarString
                            birthday.setTextColor(Color.parseColor("#333333"))
                            checkGoneAndVisible()
                        }

                    }
                ).setRangDate(startDate, endDate)//起始终止年月日设定
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTimeSelectChangeListener { date1, date2 ->
                        val parseNSStringModel =
                            MyTimeUtils.getTimeByDate(date1, pvTime!!.forgetHour())
                        if (pvTime!!.isLunarCalendar) {
                            pvTime!!.setTitleText("农历：${parseNSStringModel.normalLunarCalendarString}")
                        } else {
                            pvTime!!.setTitleText("阳历：${parseNSStringModel.solarCalendarString}")
                        }
                    }
                    .setTitleText("阳历：${TimeUtils.date2String(Date(), TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))}")
                    .build()
            }
            // Resets the wheels to the current moment on every show.
            pvTime!!.setDate(Calendar.getInstance())
            pvTime!!.show()
        }
        //说认识的数字
        num_1.setOnClickListener { showNumSelect() }
        num_2.setOnClickListener { showNumSelect() }
        num_3.setOnClickListener { showNumSelect() }

    }

    /**
     * Filled once with the strings "0" to "99", which serve as the values of each of the three
     * wheels.
     */
    val numArray = arrayListOf<String>()

    /**
     * Builds the numbers picker once, with three independent wheels over numArray. Wheels at (3,
     * 0, 7) set num1, num2 and num3 to "3", "0" and "7", which publishThis sends as "3,0,7".
     */
    private fun showNumSelect() {
        if (numArray.isEmpty()) {
            for (it in 0 until 100) {
                numArray.add(it.toString())
            }
        }
        if (numOptions == null) {
            numOptions =
                OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    //说认识的数字
                    num_1.text = numArray[options1]
                    num_2.text = numArray[option2]
                    num_3.text = numArray[options3]
                    num1 = numArray[options1]
                    num2 = numArray[option2]
                    num3 = numArray[options3]
                    num_1.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    num_2.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    num_3.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    checkGoneAndVisible()


                })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("选择数字")//标题
                    .setBgColor(0x01000000)
                    .setContentTextSize(14)
                    .setLabels("", "", "")
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0)
                    .setOutSideCancelable(true)
                    .isDialog(false)
                    .build()

            numOptions!!.setNPicker(numArray, numArray, numArray)//三级选择器
        }
        numOptions!!.show()
    }

    /**
     * Hint visibility: p_credit shows until a reward is chosen, and p_info shows until all six
     * info fields are set.
     */
    private fun checkGoneAndVisible() {
        if (creditItemBean != null) {
            p_credit.gone()
        } else {
            p_credit.visible()
        }
        if (sex != null && birthdayStr != null && addressStr != null && num1 != null && num2 != null && num3 != null) {
            p_info.gone()
        } else {
            p_info.visible()
        }

    }

    /**
     * Fills valueParams. A missing project or credit becomes "", a missing sex becomes "0",
     * imagesurl is added only when uploads exist, and blacklist only when non-empty. industry
     * carries the designated master's uid. The server reply is handled by the publishSuccess
     * observer.
     */
    internal fun publishThis() {
        valueParams["dpid"] = selectProjectBean?.dpId ?: ""
        valueParams["credit"] = creditItemBean?.sendParams ?: ""
        valueParams["content"] = content.text.toString()
        if (uploadImagePath.size != 0) {
            valueParams["imagesurl"] = GsonUtils.toJson(uploadImagePath)
        }
        valueParams["sex"] = sex ?: "0"
        valueParams["birthday"] = birthdayStr ?: ""
        valueParams["birth_address"] = addressStr ?: ""
        valueParams["material"] = "$num1,$num2,$num3"
        valueParams["industry"] = mSelectedMasterUid ?: ""
        if (blackListStr != "") {
            valueParams["blacklist"] = blackListStr
        }
        vm?.publishTie(valueParams)
    }

    /**
     * Three observers watch the same liveData, and each reacts only to its own field, so a single
     * emission can reach all three.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            if (it != null) {
                // Banned keywords from the server are handed to EaseUI.
                if (it.abuseKeyword != null) {
                    EaseUI.getInstance().setIllegalKeyword(it.abuseKeyword?.illegalKeyword)
                }
            }
            // Validation runs in a fixed order: empty content, banned words, project, sex, birth
            // date, birthplace, reward. The first failure opens the relevant tab or picker, shows
            // a message and stops. Only a fully valid form reaches the confirm dialog, whose
            // buttons go to CompressedImageCallback.
            if (it != null && it.bbsCon == true) {
                if (content.text.isNullOrEmpty()) {
                    if (!KeyboardUtils.isSoftInputVisible(this)) {
                        KeyboardUtils.showSoftInput(content)
                    }
                    showShortMsg("请描述问题")
                    return@observe
                }
                //先检测是否敏感词
                val s = RegularUtils.isIllegal1(content.text.toString())
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.showShort("发帖失败，请检查内容是否含有不文明词汇")
                    return@observe
                }

                if (selectProjectBean == null) {
                    showShortMsg("请选择项目")
                    return@observe
                }
                if (sex == null) {
                    info.performClick()
                    showShortMsg("请选择性别")
                    return@observe
                }
                if (birthdayStr == null) {
                    info.performClick()
                    birthday.performClick()
                    showShortMsg("请选择出生年月日")
                    return@observe
                }
                if (addressStr == null) {
                    info.performClick()
                    address.performClick()
                    showShortMsg("请选择出生地")
                    return@observe
                }
                if (num1 == null || num2 == null || num3 == null) {
                }
                if (creditItemBean == null) {
                    credit.performClick()
                    showShortMsg("请选择悬赏积分")
                    return@observe
                }
                CommonDialog.instance.run {
                    showInActivity(this@QaPublishActivity)
                    title("发布成功后将无法修改是否确定发布？")

                    enterText("确定")
                    cancelText("取消")

                    setOnClick(CompressedImageCallback(this@QaPublishActivity))
                }
            }
        }
        vm?.liveData?.observe(this) {
            // On success, the post and user-count refresh events go out on EventBus, and the
            // screen closes after the toast.
            if (it != null && it.publishSuccess == true) {
                EventBus.getDefault().post(QaPublishEventBean())
                EventBus.getDefault().post(RefreshUserNumberBean())
                showShortMsg("帖子发布成功", this) {
                    finish()
                }
            }
        }
        // Handles account and category data. It sets the balance, replaces the project list with
        // server categories and reapplies any intent preselection. It builds the reward tiles only
        // while credit_flex is empty, so later emissions (onResume asks again) update the balance
        // without rebuilding the tiles.
        vm?.liveData?.observe(this) {
            if (it != null && it.publishQaBean != null) {
                val publishQaBean = it.publishQaBean
                myCredit = publishQaBean?.Credit?.toIntOrNull() ?: 0

                findViewById<MyTextView>(R.id.my_surplus_credit).text =
                    "剩余太极铢：$myCredit"
                val category = publishQaBean?.Category
                if (category != null && category.size > 0) {
                    arrayListSelectProjects.clear()
                    category.forEach { p ->
                        arrayListSelectProjects.add(
                            SelectProjectBean(
                                p?.Name.toString(),
                                p?.ID.toString()
                            )
                        )
                    }
                    refreshInitProjectStatus()
                }
                var creditViewWidth = 0
                if (credit_flex.childCount == 0) {
                    val rewardList = publishQaBean?.RewardList
                    // Two tiles per row: for example, a 1080px screen at density 3 gives (1080 −
                    // 123) / 2 = 478px per tile.
                    creditViewWidth = (screenWidth - 41.dp) / 2
                    // Server tiers replace the defaults, each as label, explanation and amount
                    // string.
                    creditData.clear()
                    rewardList?.forEach {
                        creditData.add(
                            CreditItemBean(
                                "${it?.Credit}太极铢",
                                it?.Explain.toString(),
                                "${it?.Credit}"
                            )
                        )
                    }
                    creditData.forEach { d ->
                        val view = inf.inflate(R.layout.publish_credit_item, null)
                        credit_flex.addView(view)
                        val params = view.layoutParams as FlexboxLayout.LayoutParams
                        params.width = creditViewWidth
                        params.height = 50.5.dp
                        view.layoutParams = params

                        val root = view.findViewById<MyFrameLayout>(R.id.root)
                        val left = view.findViewById<MyTextView>(R.id.left)
                        val right = view.findViewById<MyTextView>(R.id.right)
                        left.text = d.credit
                        right.text = d.replyCount
                        root.tag = d.sendParams
                        // Tile rules: once a master is designated, only the already selected tile
                        // is accepted, so the reward cannot change. If the balance is below the
                        // amount, a top-up dialog appears, unless free uses remain and the tile is
                        // worth 100; for example, balance 50 with BbsNumber 2 allows the 100 tile
                        // but not the 300 tile. Tapping a selected tile does nothing; otherwise
                        // every tile is reset and this one is highlighted in white.
                        root.setOnClickListener {
                            if (!(mSelectedMasterUid.isNullOrEmpty()) && !(root.isSelected)) {
                                showShortMsg("指定老师回答后不可更改悬赏")
                                return@setOnClickListener
                            }
                            if (myCredit < (d.sendParams?.toIntOrNull() ?: 0)) {
                                if (BbsNumber <= 0 || d.sendParams?.toIntOrNull() != 100) {
                                    CommonDialog.instance.run {
                                        showInActivity(this@QaPublishActivity)
                                        title("当前太极铢不足，是否前往充值？")

                                        enterText("充值")
                                        cancelText("取消")

                                        setOnClick(TopUpResultCallback(this@QaPublishActivity))
                                    }
                                    return@setOnClickListener
                                }

                            }
                            if (root.isSelected) {
                                return@setOnClickListener
                            }
                            credit_flex?.let {
                                for (i in 0 until it.childCount) {
                                    val view = it.getChildAt(i)
                                    val ddd =
                                        view.findViewById<MyFrameLayout>(R.id.root)
                                    ddd.isSelected = false
                                    val left = view.findViewById<MyTextView>(R.id.left)
                                    val right = view.findViewById<MyTextView>(R.id.right)
                                    left.setTextColor(0xff333333.toInt())
                                    right.setTextColor(0xffaeaeae.toInt())
                                }
                            }
                            creditItemBean = d
                            checkGoneAndVisible()
                            it.isSelected = true
                            val left = it.findViewById<MyTextView>(R.id.left)
                            val right = it.findViewById<MyTextView>(R.id.right)
                            left.setTextColor(0xffffffff.toInt())
                            right.setTextColor(0xffffffff.toInt())

                        }
                    }
                }

                //判断指定老师回复
                val masterUid = intent.getStringExtra("master_uid")
                // A master passed in the intent is designated only once, while none is selected
                // yet, and only if the balance covers the last tier, which gets auto-selected. A
                // blacklisted master is refused. Missing name, photo or resume stops after
                // updating the label, so no uid is stored in that case.
                if (masterUid != null && mSelectedMasterUid == null) {
                    if (myCredit >= (creditData.lastOrNull()?.sendParams?.toIntOrNull() ?: 0)) {
                        credit_flex.getChildAt(creditData.size - 1)
                            ?.findViewById<View>(R.id.root)
                            ?.performClick()
                        val masterName = intent.getStringExtra("master_name")
                        val masterPhotoUrl = intent.getStringExtra("master_photo_url")
                        val masterPhotoResume = intent.getStringExtra("master_photo_resume")
                        blackList.forEachIndexed { index, qaBlackMasterBean ->
                            if (qaBlackMasterBean.uid == masterUid) {
                                showShortMsg("已屏蔽该老师回复")
                                return@observe
                            }
                        }

                        findViewById<MyTextView>(R.id.zhiding).text =
                            "选择指定老师回复（仅限该老师回答）"
                        if (masterName.isNullOrEmpty() || masterPhotoUrl.isNullOrEmpty() || masterPhotoResume.isNullOrEmpty()) {
                            return@observe
                        }
                        //设置数据
                        mSelectedMasterUid = masterUid
                        selected_master_layout.visible()
                        head_image.loadRound(masterPhotoUrl.fullImageUrl())
                        item_title.text = masterName
                        item_desc.text = masterPhotoResume
                        to_order_btn.singleClickListener {
                            startMasterActivity(this, masterUid)
                        }
                    } else {
                        showShortMsg(
                            "选择指定老师需要${creditData.lastOrNull()?.sendParams}太极铢"
                        )
                    }
                }
            }
        }

    }

    /**
     * Assigned at the top of initViews; everything that inflates views depends on it.
     */
    lateinit var inf: LayoutInflater
    /**
     * Fallback tiers as label, reply-count text and amount; the tile builder replaces them with
     * the server's RewardList.
     */
    private var creditData = arrayListOf(
        CreditItemBean("100太极铢", "5次互动", "100"),
        CreditItemBean("300太极铢", "15次互动", "300"),
        CreditItemBean("500太极铢", "25次互动", "500"),
        CreditItemBean("900太极铢", "45次互动", "900")
    )

    /**
     * Default projects as name and dpId; server categories replace them, and
     * refreshInitProjectStatus matches the intent's MASTER_DPID against dpId.
     */
    private var arrayListSelectProjects = mutableListOf<SelectProjectBean>(
        SelectProjectBean("事业情感", "1"),
        SelectProjectBean("占卜断事", "2"),
        SelectProjectBean("周公解梦", "3"),
        SelectProjectBean("学术交流", "4")
    )

    /**
     * Returns the live request map rather than a copy.
     */
    fun getValueParams(): HashMap<String, String> {
        return valueParams
    }

    fun getCreditData(): ArrayList<CreditItemBean> {
        return creditData
    }

    fun setCreditData(creditData: ArrayList<CreditItemBean>) {
        this.creditData = creditData
    }


    /**
     * Holds the grid data; position 0 is the camera tile, marked by its path value, and gallery
     * items follow it.
     */
    val imageAdapter by lazy { ImageItemAdapter() }

    /**
     * Grid setup. Tapping the camera tile requests camera permission and passes success to
     * PermissionRequestAction. Tapping any other item previews the gallery without the camera
     * tile, so adapter position p opens at p − 1; for example, p = 3 opens at index 2.
     */
    private fun initMenuViews() {

        image_recycler.adapter = imageAdapter
        imageAdapter.setOnItemClickListener { a, v, p ->
            val media = imageAdapter.data[p]
            if (media?.path == "拍照") {
                var permissions = arrayOf(permission.CAMERA)
                showRequestPermissionTipDialog("", fail = {

                }, success = PermissionRequestAction(this, permissions), permissions = *permissions)
            } else {
                val list = arrayListOf<LocalMedia?>()
                list.addAll(imageAdapter.data)
                list.removeAt(0)
                PictureSelector.create(this@QaPublishActivity)
                    .themeStyle(R.style.picture_default_style)// xml设置主题
                    .isNotPreviewDownload(true)
                    .isAndroidQTransform(true)
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .openExternalPreview(p - 1, list)
            }
        }

        imageAdapter.addChildClickViewIds(R.id.select)
        // Toggles selection keyed by adapter position, refusing a fourth image; the grid and the
        // thumbnail strip are then redrawn.
        imageAdapter.setOnItemChildClickListener { a, v, p ->
            val media = imageAdapter.data[p]
            if (media == null || media.path == "拍照") {
                return@setOnItemChildClickListener
            }
            when (v.id) {
                R.id.select -> {

                    if (selectImages.containsKey(p)) {
                        selectImages.remove(p)
                        media.isChecked = false
                    } else {
                        if (selectImages.size == 3) {
                            showShortMsg("最多可选择3张图片")
                            return@setOnItemChildClickListener
                        }
                        media.isChecked = true
                        selectImages[p] = media
                    }
                    imageAdapter.data[p] = media
                    a.notifyDataSetChanged()
                    createTopImagesLayout()
                }
            }
        }
        // The camera tile is added before any gallery page, which keeps it at position 0; new
        // results are inserted at 1 and pages appended after.
        val media = LocalMedia()
        media.path = "拍照"

        imageAdapter.addData(media)
        image_recycler.layoutManager = GridLayoutManager(this, 3)
        image_recycler.addItemDecoration(RecycleGridDivider())

        image_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var isToUp = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling settles and the list cannot scroll further down, the next page is
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!image_recycler.canScrollVertically(1)) {

                        loadData()
                    } else {
                        image_recycler.canScrollVertically(-1)
                    }

                }


            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

        })
//设置点击事件
        p_info.setOnClickListener {
            info.performClick()
        }
        p_credit.setOnClickListener {
            credit.performClick()
        }
        p_photo.setOnClickListener {
            photo.performClick()
        }
    }

    /**
     * Compares the text layout height with the visible height inside compound padding. For
     * example, a 500px layout in a 300px viewport gives a difference of 200, and at scrollY 0 the
     * result is true because 0 < 199. When the content is shorter the difference is negative, so
     * scrollY 0 gives false.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent: Int =
            editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent
        return if (scrollDifference == 0) {
            false
        } else scrollY > 0 || scrollY < scrollDifference - 1

    }

    /**
     * Free-use count read from shared preferences on each resume; the 100 tier's balance check is
     * waived while it is above 0.
     */
    var BbsNumber = 0

    /**
     * Asks the view model for the balance again on every resume and shows or hides the free-use
     * label.
     */
    override fun onResume() {
        super.onResume()
        vm?.getSurplusTaijiPoint()
        BbsNumber = SPStaticUtils.getInt("BbsNumber")
        if (BbsNumber > 0) {
            tvFree.text = "专享免费${BbsNumber}次"
            tvFree.visible()
        } else {
            tvFree.gone()
        }

    }

    /**
     * Set on the first granted load, so later grants do not restart paging from page 1.
     */
    var isNotFirstOpenImage = false
    /**
     * Shows the photo panel, and only while the grid holds nothing but the camera tile asks for
     * storage permission. The first grant resets mPage to 0, so loadData fetches page 1. A denial
     * offers a dialog whose confirm button opens app settings.
     */
    fun initFirstPageImage() {
        resetBottomLayout(photo_layout)
        if (imageAdapter.data != null && imageAdapter.data.size <= 1) {
            val permissions = arrayOf(
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
            )
            showRequestPermissionTipDialog(
                "",
                fail = { },
                success = {
                    PermissionX.init(this)
                        .permissions(
                            *permissions
                        )
                        .onExplainRequestReason { scope, deniedList -> }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                if (isNotFirstOpenImage) {
                                    return@request
                                }
                                if (!isNotFirstOpenImage) {
                                    isNotFirstOpenImage = true
                                }
                                mPage = 0
                                loadData()
                            } else {
                                CommonDialog.instance.run {
                                    showInActivity(this@QaPublishActivity)
                                    title("您拒绝了打开相册权限，如需完整体验请重新赋予权限")
                                    enterText("去设置")
                                    cancelText("取消")
                                    setOnClick(OpenAppSettings)
                                }
                            }

                        }
                },
                permissions = *permissions
            )
        }
    }

    /**
     * Shows the loading indicator, then compresses. On Android Q and later the list passes through
     * an IO task whose success callback starts compression; below Q compression starts at once. A
     * null list starts nothing.
     */
    private fun compressImage1(result: List<LocalMedia>?) {
        showLoading2()
        if (SdkVersionUtils.isQ()) {
            PictureThreadUtils.executeByIo(
                object : PictureThreadUtils.SimpleTask<List<LocalMedia>?>() {
                    override fun doInBackground(): List<LocalMedia>? {
                        return result
                    }

                    override fun onSuccess(result: List<LocalMedia>?) {
                        PictureThreadUtils.cancel(this)
                        if (result != null) {
                            compressToLuban(result)
                        }
                    }
                }
            )

        } else {
            if (result != null) {
                compressToLuban(result)
            }
        }
    }

    /**
     * Uses androidQToPath when present, otherwise path. Luban's ignoreBy(1) leaves files at or
     * under 1KB as they are. Empty paths and GIFs are filtered out. Output goes to the app's
     * external pictures directory with a "catch_" prefix on each name.
     */
    internal fun compressToLuban(result: List<LocalMedia>) {
        val arrayList = arrayListOf<String?>()
        result.forEach { img ->
            img?.run {
                arrayList.add(this.androidQToPath ?: this.path)
            }
        }
        Luban.with(this)
            .load(arrayList)
            .ignoreBy(1)
            .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
            .filter {
                !(TextUtils.isEmpty(it) || it.lowercase(Locale.ROOT).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                }

                override fun onError(e: Throwable?) {
                }
            })
            .setRenameListener {
                return@setRenameListener "catch_$it"
            }
            .launch()

    }


    /**
     * Last requested gallery page; loadData increments it before each query.
     */
    private var mPage = 0
    /**
     * Clears the picture selector's cache directories first, then applies any project preselected
     * by the intent.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        PictureFileUtils.deleteAllCacheDirFile(this)
        refreshInitProjectStatus()
    }

    /**
     * A missing MASTER_DPID extra is treated as "-1", meaning no preselection; otherwise the
     * project with the matching dpId is selected. It runs again after server categories replace
     * the list.
     */
    private fun refreshInitProjectStatus() {
        var masterDpId = intent.getStringExtra("MASTER_DPID")
        if (masterDpId == null) {
            masterDpId = "-1"
        }
        if (masterDpId != "-1") {
            arrayListSelectProjects.forEachIndexed { index, p ->
                if (p.dpId == masterDpId) {
                    selectProjectBean = p
                    setProjectText()
                }
            }
        }
    }

    private fun setProjectText() {
        select_project_tv.text = selectProjectBean?.name
    }

    /**
     * A bucket_id of −1 queries all images. mPage is incremented first, so a reset to 0 fetches
     * page 1.
     */
    private fun loadData() {
        // 默认全部显示
        val bucketId = intent.getLongExtra("bucket_id", -1L)
        ++mPage
        val config = PictureSelectionConfig.getCleanInstance()
        config.chooseMode = PictureMimeType.ofImage()
        config.isCompress = true
        LocalMediaPageLoader(this, config).loadPageMediaData(
            bucketId, mPage, object : OnQueryDataResultListener<LocalMedia>() {
        override fun onComplete(result: List<LocalMedia?>, page: Int, isHasMore: Boolean) {
            LogUtils.eTag("DDDDD---$page", GsonUtils.toJson(result))
            // Results are dropped once the activity is finishing or gone.
            if (!this@QaPublishActivity.isFinishing && ActivityUtils.isActivityAlive(this@QaPublishActivity)) {
                this@QaPublishActivity.isHasMore = isHasMore
                if (isHasMore) {
                    var list = arrayListOf<LocalMedia>()
                    result.forEach {
                        // Keeps items under 5,120,000 bytes; if none pass, it requests the next
                        // page straight away.
                        if (it != null && it.size < 1024 * 5 * 1000) {
                            list.add(it)
                        }
                    }
                    if (list.size > 0 && imageAdapter != null) {
                        imageAdapter.addData(list)
                    } else {
                        loadData()
                    }
                }
            }
        }})

    }

    private var isHasMore = true

    /**
     * Clamps the card to its bounds; at the top it also resizes photo_layout to the menu area
     * height.
     */
    private fun checkBorder() {
        if (cardView.translationY < MAX_POSITION) {
            cardView.translationY = MAX_POSITION
            photo_layout.requestHeight(menuContentHeight)
        } else if (cardView.translationY > INIT_POSITION) {
            cardView.translationY = INIT_POSITION
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_qa_publish
    override fun needUseSoftInput() = false

    override fun fetchData() {

    }

    /**
     * 选择指定老师回复
     */
    private fun gotoSelectMasterActivity() {
        ActivityUtils.startActivityForResult(
            this,
            SearchMasterActivity::class.java,
            110
        )
    }


    /**
     * Designated master's uid; while it is non-empty, the reward tiles refuse changes and
     * publishThis sends it as industry.
     */
    private var mSelectedMasterUid: String? = null
    private var mSelectedMasterLayout: MyFrameLayout? = null
    private var mSelectedMasterHeaderIv: MyImageView? = null
    private var mSelectedMasterTitle: MyTextView? = null
    private var mSelectedMasterDesc: MyTextView? = null
    private var mSelectedMasterOrderBtn: MyTextView? = null

    /**
     * Applies the close animations after finishing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.activity_close_in_anim,
            R.anim.activity_close_out_anim
        )
    }

    /**
     * Leaves directly when no content or info has been entered; otherwise it asks first, and
     * button 0 finishes. Any exception falls back to a normal back.
     */
    private fun exitPage() {
        try {
            if ((content.text.isNullOrEmpty())
                && sex == null
                && birthdayStr == null
                && addressStr == null
                && num1 == null
                && num2 == null
                && num3 == null
            ) {

                super.onBackPressed()
            } else {
                CommonDialog.instance.run {
                    showInActivity(this@QaPublishActivity)
                    title("关闭后信息会被清空")
                    setOnClick {
                        when (it) {
                            0 -> {
                                ActivityUtils.finishActivity(this@QaPublishActivity, true)
                            }
                            1 -> {
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    override fun createVm() = MainViewModel()

    /**
     * Blacklisted masters, mirrored as a comma-joined uid string that publishThis sends.
     */
    private var blackList = arrayListOf<QaBlackMasterBean>()
    private var blackListStr = ""

    /**
     * Rebuilds the chips and blackListStr from blackList. Tapping a chip removes it by index and
     * rebuilds. For uids a and b the string becomes "a,b," and then "a,b". An add chip follows
     * only when the list is non-empty.
     */
    private fun refreshBlackUi() {
        flex_box_layout.removeAllViews()
        blackListStr = ""
        if (blackList.size > 0) {
            flex_box_layout?.visible()
        } else {
            flex_box_layout?.gone()
        }
        blackList.forEachIndexed { index, qaBlackMasterBean ->
            val inflate = inf.inflate(R.layout.item_qa_masterblack, null)
            flex_box_layout.addView(inflate)
            inflate.findViewById<MyImageView>(R.id.avatar)
                .loadRound(qaBlackMasterBean.avatar?.fullImageUrl())
            inflate.findViewById<MyTextView>(R.id.name).text = qaBlackMasterBean.name
            inflate.singleClickListener {
                blackList.removeAt(index)
                refreshBlackUi()
            }
            blackListStr += qaBlackMasterBean.uid + ","
        }
        if (blackListStr != "")
            blackListStr = blackListStr.dropLast(1)
        Log.e("xxxxx", "数据：：" + blackListStr)
        if (blackList.size != 0) {
            val view = inf.inflate(R.layout.item_qa_masterblack_add, null)
            flex_box_layout.addView(view)
            view.singleClickListener {
                ActivityUtils.startActivityForResult(
                    this,
                    SearchMasterActivity::class.java,
                    999
                )
            }
        }

    }

    /**
     * Appends a master built from the returned extras and redraws the chips; callers check for
     * duplicates before calling.
     */
    private fun refreshBlackList(uid: String?, name: String?, photo: String?, resume: String?) {
        val qaBlackMasterBean = QaBlackMasterBean()
        with(qaBlackMasterBean) {
            avatar = photo
            this.uid = uid
            this.name = name
        }
        blackList.add(qaBlackMasterBean)
        refreshBlackUi()
    }

    /**
     * Results that are not RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Master designation: needs the balance to cover the last tier, which is
            // auto-selected. A blacklisted uid is refused. Missing name, photo or resume stops
            // before the uid is stored.
            110 -> {
                if (data == null) {
                    return
                }
                val creditString = creditData.lastOrNull()?.sendParams
                if (myCredit >= (creditData.lastOrNull()?.sendParams?.toIntOrNull() ?: 0)) {
                    findViewById<FlexboxLayout>(R.id.credit_flex).getChildAt(creditData.size - 1)
                        ?.findViewById<View>(R.id.root)
                        ?.performClick()
                    val masterUid = data.getStringExtra("master_uid")
                    val masterName = data.getStringExtra("master_name")
                    val masterPhotoUrl = data.getStringExtra("master_photo_url")
                    val masterPhotoResume = data.getStringExtra("master_photo_resume")
                    blackList.forEachIndexed { index, qaBlackMasterBean ->
                        if (qaBlackMasterBean.uid == masterUid) {
                            showShortMsg("已屏蔽该老师回复")
                            return
                        }
                    }

                    findViewById<MyTextView>(R.id.zhiding).text =
                        "选择指定老师回复（仅限该老师回答）"
                    if (masterName.isNullOrEmpty() || masterPhotoUrl.isNullOrEmpty() || masterPhotoResume.isNullOrEmpty()) {
                        return
                    }
                    //设置数据
                    mSelectedMasterUid = masterUid
                    selected_master_layout.visible()
                    head_image.loadRound(masterPhotoUrl.fullImageUrl())
                    item_title.text = masterName
                    item_desc.text = masterPhotoResume
                    to_order_btn.singleClickListener {
                        startMasterActivity(this, masterUid!!)
                    }
                } else {
                    showShortMsg(
                        "选择指定老师需要${creditString}太极铢"
                    )
                }

            }
            // New images are inserted at position 1, right after the camera tile, so each selected
            // key moves up by result.size; for example, keys {1, 4} become {2, 5} after one new
            // image. If fewer than three are then selected and exactly one image came back, it is
            // selected at position 1.
            909 -> {
                val result = PictureSelector.obtainMultipleResult(data)
                imageAdapter.addData(1, result)
                //更新已经选择的
                val hashMapOf = hashMapOf<Int, LocalMedia>()
                selectImages.entries.forEach {
                    val newKey = it.key + result.size
                    val newVar = it.value
                    hashMapOf[newKey] = newVar
                }
                selectImages.clear()
                selectImages.putAll(hashMapOf)
                createTopImagesLayout()
                if (selectImages.size == 3) {


                } else if (result.size == 1 && imageAdapter.data.size > 1) {
                    val media = imageAdapter.data[1]
                    media?.isChecked = true
                    imageAdapter.data[1] = media
                    selectImages[1] = media ?: LocalMedia()
                    imageAdapter.notifyItemChanged(1)
                    createTopImagesLayout()
                }

            }
            // Blacklist pick: the designated master cannot be blacklisted, and a uid already on
            // the list is ignored.
            999 -> {
                val masterUid = data?.getStringExtra("master_uid")
                val masterName = data?.getStringExtra("master_name")
                val masterPhotoUrl = data?.getStringExtra("master_photo_url")
                val masterPhotoResume = data?.getStringExtra("master_photo_resume")
                if (masterUid == mSelectedMasterUid) {
                    showShortMsg("已指定该老师回复")
                    return
                }
                blackList.forEachIndexed { index, qaBlackMasterBean ->
                    if (qaBlackMasterBean.uid == masterUid) {
                        return
                    }
                }
                refreshBlackList(masterUid, masterName, masterPhotoUrl, masterPhotoResume)
            }

        }

    }

}
