/*
 * Shows a swipeable pager of talking-space posts, one fragment per id passed in the intent, and
 * builds the bottom bar, a text reply panel and a voice-reply recorder around whichever page is
 * current. Page selection and idle scroll states read the current fragment's detail bean, polling
 * while it loads, and pass it to updateUserBottom, which picks the bottom layout from IS_MASTER
 * and from whether the post is the viewer's own. currentTalkingId, parentReplyId and
 * isCommentReplyMode are shared state that the text and voice paths read when posting through the
 * view model. The voice path goes record, preview, upload, then posts the returned URL as a reply.
 * A successful reply clears the editor and refreshes the current fragment's replies.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.GlideApp
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.easeui.widget.EaseVoiceRecorderView
import com.lorraro.providence.easeui.widget.VoiceCallBack
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceReplyBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.question.TalkingSpaceDetailFragment
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import java.io.File

/**
 * Needs the intent extras "position" and "tieList". The page index, the post id and the fragment
 * for that page are tied together through ViewPagerAdapter.
 */
class TalkingSpaceDetailActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Set to true by openPublishComment and openCommentReply, and to false by the bottom_layout
     * click and after a successful reply. In this file it only picks which empty-content toast the
     * send button shows.
     */
    var isCommentReplyMode = false

    /**
     * Post ids, one per page. It also serves as the fallback id when a page's fragment has no bid
     * yet.
     */
    var tieList: List<String>? = null
    /**
     * Index of the page to open first. The fragment created at this index gets true as the second
     * argument of newInstance.
     */
    var position = 0
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Slides s_layout across the preview bar while a recording plays. It is cancelled on stop, on
     * clear and when a new playback starts.
     */
    private var objAnim: ObjectAnimator? = null
    /**
     * Only one slide animation runs on the reply panel at a time: each show or hide cancels the
     * previous one before starting its own.
     */
    private var replyPanelAnimator: ObjectAnimator? = null
    /**
     * Stops showReplyPanel from restarting the slide-in when the keyboard listener fires again
     * while the panel is already up.
     */
    private var replyPanelShowing: Boolean = false
    /**
     * Created on play and set to null on stop. HandlerRun reposts itself through this field, so
     * setting it to null ends the countdown chain.
     */
    private var voiceHandler: Handler? = null
    val markeValue = getDp(50)
    /**
     * Used only as the denominator of the edit_num counter text, for example "12/300".
     */
    private val MAX_EDIT_NUM = 300
    /**
     * Written only by updateUserBottom in non-master mode. It switches what toChat and toAskbtn do
     * and hides toChat while a page is being dragged.
     */
    private var isOwnTalking = false
    /**
     * Id of the post on screen, kept in step by page selection, updateUserBottom,
     * setToChatVisibility and resolvePostReplyHid.
     */
    var currentTalkingId: String? = null

    /**
     * Empty means the reply goes to the post itself. A non-empty value is sent as parent_id so the
     * reply attaches to that comment.
     */
    var parentReplyId = ""
    var credit = "0"
    /**
     * Upload model kept apart from vm. Its liveData returns the uploaded voice file's path, which
     * the observer in onCreateV posts as a reply.
     */
    val voiceUploadViewModel by lazy { ImageUploadViewModel() }

    override fun createVm() = MainViewModel()

    /**
     * Runs whenever insets are applied: it recolours the navigation bar and pads the toolbar by
     * the status-bar height.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        syncNavigationBarColor()
        applyStatusBarPaddingToToolbar(statusTop)
    }

    private val talkingPageBgColor: Int = Color.parseColor("#DFE4FF")

    /**
     * The bar is white while bottom_layout (the reply bar) is visible and matches the page
     * background otherwise. Call this again after every change to bottom_layout's visibility.
     */
    private fun syncNavigationBarColor() {
        val color = talkingPageBgColor
        val bottomBtnVisible = findViewById<android.widget.LinearLayout>(R.id.bottom_layout)?.visibility == View.VISIBLE
        window.navigationBarColor = if (bottomBtnVisible) Color.WHITE else color
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.ivLeftTop).singleClickListener { finish() }
        findViewById<ImageView>(R.id.ivRightTop)?.setOnClickListener {
            this.startWxAdmin()
        }
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)

        // The cast needs "tieList" to arrive as a serializable List<String>.
        position = intent.getIntExtra("position", 0)
        tieList = intent.getSerializableExtra("tieList") as List<String>
        // Keeps two pages on each side alive, so getFragment can reach neighbours when
        // onPageSelected stops their players.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 2
        tieList?.let {
            pagerAdapter = ViewPagerAdapter(it)
            findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
            // Jumps to the starting page without animating through the pages before it.
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
        }
        // With only one page no drag ever settles into the idle state, so the bottom bar would
        // never be loaded by onPageScrollStateChanged. Posting to the pager waits until it has
        // laid out its first page.
        tieList?.let {
            if (it.size == 1) {
                findViewById<ViewPager2>(R.id.viewPager).post {
                    getTieDetailBeanWithRetry()
                }
            }
        }

        // Replays the hug animation once, toggles the like on the current fragment, shows the new
        // count and sends type 2 with the post id. If there is no current fragment, hid is sent as
        // an empty string.
        findViewById<ImageView>(R.id.ivBaoBao).singleClickListener {
            val imageView = findViewById<ImageView>(R.id.ivBaoBao)
            val drawable = imageView.drawable

            // Stopping before start makes a running animation restart from its first frame instead
            // of being left alone.
            if (drawable is AnimatedImageDrawable) {
                drawable.repeatCount = 1
                if (drawable.isRunning) drawable.stop()
                drawable.start()
            }

            val currentFragment = pagerAdapter?.getFragment(findViewById<ViewPager2>(R.id.viewPager).currentItem)
            val talkingSpaceDetailBean = currentFragment?.toggleLike()
            setBaoBaoText(talkingSpaceDetailBean)
            val map = HashMap<String, String>()
            map["hid"] = talkingSpaceDetailBean?.ID ?: ""
            map["type"] = "2"
            vm?.like(map)
        }

        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Edge toasts need two settles at the same edge. The first settle at offset 0 on page
            // 0 only sets isFirst. A later drag that snaps back to page 0 shows the toast. Leaving
            // the edge page resets the flag.
            var isFirst = false
            var isLast = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // On the viewer's own post toChat is hidden during any drag; updateUserBottom
                // decides its visibility again once the scroll is idle.
                if (isOwnTalking) {
                    findViewById<MyTextView>(R.id.toChat).inVisible()
                }
                if (position != 0) isFirst = false
                if (position != (tieList?.size ?: 0) - 1) isLast = false
                if (position == 0 && positionOffset == 0f) {
                    if (isFirst) ToastUtils.showShort("已经是第一个了")
                    else isFirst = true
                } else if (position == (tieList?.size ?: 0) - 1 && positionOffset == 0f) {
                    if (isLast) ToastUtils.showShort("已经是最后一个了")
                    else isLast = true
                }
            }

            // Stops voice playback in every fragment except the selected one. When the adapter is
            // null the count is -1, the range is empty and nothing is stopped. Errors from
            // fragments that are not ready are ignored.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                syncCurrentTalkingIdFromPage(position)
                val count = pagerAdapter?.itemCount ?: -1
                (0..<count).forEach { current ->
                    if (position != current) try {
                        pagerAdapter?.getFragment(current)?.stopPlayer()
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Reloads the bottom bar for the page the pager settled on.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    getTieDetailBeanWithRetry()
                }
            }
        })

        // On the viewer's own post this opens the replies list for the current post; otherwise it
        // starts publishing a new post.
        findViewById<MyTextView>(R.id.toChat).singleClickListener {
            if (isOwnTalking) {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.CONFIDE_DETAIL_AUTHOR
                // Without a known post id the click does nothing.
                val id = currentTalkingId ?: return@singleClickListener
                this.startReplyMasterListActivity(this, id, "2")
            } else {
                startPublishTalking(this)
            }
        }
        // toTop moves to the previous page and toBtm to the next, the same as tvPrevious and
        // tvNext.
        findViewById<MyTextView>(R.id.toTop).singleClickListener {
            onSwipeLeft()
        }
        findViewById<MyTextView>(R.id.toBtm).singleClickListener {
            onSwipeRight()
        }
    }

    /**
     * Moves one page forward. On the last page, or when there are no pages, it shows a toast and
     * calls setCurrentItem with the unchanged index.
     */
    private fun onSwipeRight() {
        val nextIndex = findViewById<ViewPager2>(R.id.viewPager).currentItem.let {
            if (it < (pagerAdapter?.itemCount?.minus(1) ?: 0)) it + 1 else {
                ToastUtils.showShort("已经是最后一页")
                findViewById<ViewPager2>(R.id.viewPager).currentItem
            }
        }
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(nextIndex, true)
    }

    private fun onSwipeLeft() {
        val previousIndex = findViewById<ViewPager2>(R.id.viewPager).currentItem.let {
            if (it > 0) it - 1 else {
                ToastUtils.showShort("已经是第一页")
                findViewById<ViewPager2>(R.id.viewPager).currentItem
            }
        }
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(previousIndex, true)
    }

    /**
     * Shows the like count only when IsLike is above zero; for example IsLike 1 with LikeNum 12
     * shows "12". A null bean or IsLike 0 restores the default label.
     */
    fun setBaoBaoText(detailBean: TalkingSpaceDetailBean?) {
        if (detailBean == null || detailBean.IsLike <= 0) findViewById<MyTextView>(R.id.baobao_text).text = "抱抱"
        else findViewById<MyTextView>(R.id.baobao_text).text = "${detailBean.LikeNum}"
    }

    /**
     * Ignores a non-empty bid that belongs to a different page, so late calls from neighbouring
     * fragments cannot change the bar. When the viewer is neither the author nor in IS_MASTER
     * mode, toChat is always made visible and the visibility argument is not used.
     */
    fun setToChatVisibility(visibility: Int, bid: String?) {
        if (!bid.isNullOrEmpty() && !isBidForCurrentPage(bid)) return
        currentTalkingId = bid
        if (isOwnTalking) findViewById<MyTextView>(R.id.toChat)?.visibility = visibility
        else if (IS_MASTER) findViewById<MyTextView>(R.id.toChat)?.visibility = visibility
        else findViewById<MyTextView>(R.id.toChat)?.visible()
    }

    // 主页不同模式 底部样式
    fun updateUserBottom(detailBean: TalkingSpaceDetailBean?) {
        // Drops beans whose ID is for another page, since preloaded neighbours can report late. In
        // IS_MASTER mode it shows only the reply bar bottom_layout. Otherwise it shows
        // llUserBottom and sets the two buttons' text and style depending on whether the post is
        // the viewer's own.
        val bid = detailBean?.ID
        if (!bid.isNullOrEmpty() && !isBidForCurrentPage(bid)) return
        currentTalkingId = bid
        setBaoBaoText(detailBean)

        if (IS_MASTER) {
            findViewById<LinearLayout>(R.id.llUserBottom).gone()
            findViewById<LinearLayout>(R.id.bottom_layout).visible()
            syncNavigationBarColor()
            return
        } else {
            findViewById<LinearLayout>(R.id.llUserBottom).visible()
            findViewById<LinearLayout>(R.id.bottom_layout).gone()
            isOwnTalking = checkIsOwnTalking(detailBean)
            if (isOwnTalking) {
                findViewById<MyTextView>(R.id.toChat).text = "立即领券咨询"
                findViewById<MyTextView>(R.id.toChat).setBackgroundResource(R.drawable.qa_bottom_left_btn_bg)
                findViewById<MyTextView>(R.id.toAskbtn).text = "去倾诉"
                findViewById<MyTextView>(R.id.toAskbtn).setBackgroundResource(R.drawable.qa_bottom_right_btn_bg)

                // 作者自己的帖子：isShowBonus 为 1 时显示，否则隐藏
                val isShowBonus = detailBean?.IsShowBonus == 1
                // For the viewer's own post, toChat is shown only when IsShowBonus is 1. Otherwise
                // it is made invisible, which still holds its space in the layout.
                if (isShowBonus) findViewById<MyTextView>(R.id.toChat).visible()
                else findViewById<MyTextView>(R.id.toChat).inVisible()
            } else {
                // On someone else's post toChat becomes the publish button and toAskbtn becomes
                // the comment button; onCreateV's toAskbtn click follows the same split.
                findViewById<MyTextView>(R.id.toChat).visible()
                findViewById<MyTextView>(R.id.toChat).text = "去倾诉"
                findViewById<MyTextView>(R.id.toChat).setBackgroundResource(R.drawable.qa_bottom_right_btn_bg)
                findViewById<MyTextView>(R.id.toAskbtn).text = "发表评论"
                findViewById<MyTextView>(R.id.toAskbtn).setBackgroundResource(R.drawable.qa_bottom_left_btn_bg)
            }
        }
        syncNavigationBarColor()
    }

    /**
     * Uses the fragment's bid first, then the tieList entry at the current index, and returns an
     * empty string when neither is known.
     */
    private fun currentPageTalkingId(): String {
        val currentItem = findViewById<ViewPager2>(R.id.viewPager).currentItem
        val fromFragment = pagerAdapter?.getFragment(currentItem)?.bid?.trim().orEmpty()
        if (fromFragment.isNotEmpty()) {
            return fromFragment
        }
        return tieList?.getOrNull(currentItem)?.trim().orEmpty()
    }

    private fun isBidForCurrentPage(bid: String?): Boolean {
        val currentTalkingId = currentPageTalkingId()
        // An empty page id accepts any bid, so updates that arrive before the page knows its id
        // are not dropped.
        return currentTalkingId.isEmpty() || currentTalkingId == bid
    }

    /**
     * Takes the id from the fragment's bid, then tieList, then the loaded bean, in that order. The
     * bottom bar is refreshed only when the bean has no ID or its ID equals the resolved one. For
     * example, page 3 with tieList[3] "88" and a bean ID "88" updates; a bean ID "90" does not.
     */
    private fun syncCurrentTalkingIdFromPage(position: Int) {
        val fragment = pagerAdapter?.getFragment(position)
        val bid = fragment?.bid?.takeIf { it.isNotEmpty() }
            ?: tieList?.getOrNull(position)
            ?: fragment?.getTieDetailBean()?.ID
        if (!bid.isNullOrEmpty()) {
            currentTalkingId = bid
        }
        val detailBean = fragment?.getTieDetailBean() ?: return
        if (detailBean.ID.isNullOrEmpty() || detailBean.ID == currentTalkingId) {
            updateUserBottom(detailBean)
        }
    }

    /**
     * Prefers the current page's id and writes it back to currentTalkingId. It falls back to the
     * last known id, then to an empty string.
     */
    private fun resolvePostReplyHid(): String {
        val pageTalkingId = currentPageTalkingId()
        if (pageTalkingId.isNotEmpty()) {
            currentTalkingId = pageTalkingId
            return pageTalkingId
        }
        return currentTalkingId ?: ""
    }

    /**
     * A post counts as the viewer's own when IsSelf is 1 or when UID is non-empty and equals
     * G_UID. A null bean is never own.
     */
    private fun checkIsOwnTalking(detailBean: TalkingSpaceDetailBean?): Boolean {
        if (detailBean == null) return false
        if (detailBean.IsSelf == 1) return true
        val uid = detailBean.UID
        return !uid.isNullOrEmpty() && uid == G_UID
    }

    /**
     * Looks up the current fragment again on each try, so it follows page changes. It retries
     * every 50 ms until the fragment has a detail bean, up to 50 tries by default (about 2.5 s).
     * When it gives up, toChat is hidden for the viewer's own post.
     */
    private fun getTieDetailBeanWithRetry(maxRetries: Int = 50, currentRetry: Int = 0) {
        val currentFragment = pagerAdapter?.getFragment(findViewById<ViewPager2>(R.id.viewPager).currentItem)
        if (currentRetry >= maxRetries) {
            if (isOwnTalking) findViewById<MyTextView>(R.id.toChat).inVisible()
            return
        }
        val detailBean = currentFragment?.getTieDetailBean()
        if (detailBean != null) updateUserBottom(detailBean)
        else Handler(Looper.getMainLooper()).postDelayed({ getTieDetailBeanWithRetry(maxRetries, currentRetry + 1) }, 50)
    }

    private fun startWxAdmin() {
        this.startChatActivity(this, MyConstants.ADMIN)
    }

    /**
     * Wires the text reply panel, the voice recorder and the first bottom layout; updateUserBottom
     * adjusts that layout later once a detail bean arrives.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {

        findViewById<MyTextView>(R.id.toAskbtn).singleClickListener {
            // Viewers who are neither the author nor in IS_MASTER mode open the comment panel;
            // everyone else starts publishing a new post.
            if (!isOwnTalking && !IS_MASTER) openPublishComment()
            else startPublishTalking(this)
        }
        if (IS_SHOW_QA_SCROLL_BTN) {
            findViewById<MyTextView>(R.id.toTop).visible()
            findViewById<MyTextView>(R.id.toBtm).visible()
        }
        findViewById<TextView>(R.id.tvNext).singleClickListener { onSwipeRight() }
        findViewById<TextView>(R.id.tvPrevious).singleClickListener { onSwipeLeft() }
        // Resets to a plain reply to the post and opens the keyboard. The panel itself appears
        // through the soft-input listener below.
        findViewById<LinearLayout>(R.id.bottom_layout).singleClickListener {
            parentReplyId = ""
            isCommentReplyMode = false
            findViewById<MyTextView>(R.id.tv_reply_label)?.text = "回复用户"
            findViewById<MyEditText>(R.id.edit_text)?.hint = ""
            KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.edit_text))
        }
        // Tapping the dimmed backdrop hides the keyboard, and the soft-input listener then slides
        // the panel away.
        findViewById<View>(R.id.shadow)?.singleClickListener {
            KeyboardUtils.hideSoftInput(this)
        }

        // Keyboard height drives the panel: any height above zero shows it and zero hides it, so
        // the panel always follows the keyboard.
        KeyboardUtils.registerSoftInputChangedListener(this) { height: Int ->
            if (height > 0) showReplyPanel() else hideReplyPanel()
        }
        findViewById<MyEditText>(R.id.edit_text).textChange { it ->
            findViewById<MyTextView>(R.id.edit_num).text = "${it.length}/${MAX_EDIT_NUM}"
        }
        // Sends the trimmed text. Blank input shows a toast and returns. hid is resolved from the
        // page on screen, and parent_id is added only when replying to a comment.
        findViewById<MyTextView>(R.id.send).singleClickListener {
            val content = findViewById<MyEditText>(R.id.edit_text).text?.toString()?.trim().orEmpty()
            if (content.isEmpty()) {
                showShortMsg(if (isCommentReplyMode) "回复内容不能为空" else "请输入回复内容")
                return@singleClickListener
            }
            val map = HashMap<String, String>()
            map["hid"] = resolvePostReplyHid()
            map["content"] = content
            if (parentReplyId.isNotEmpty()) map["parent_id"] = parentReplyId
            vm?.postHeartShareReply(map)
        }
        findViewById<MyImageView>(R.id.closeReply)?.singleClickListener {
            KeyboardUtils.hideSoftInput(this@TalkingSpaceDetailActivity)
        }
        findViewById<MyImageView>(R.id.voice_btn)?.singleClickListener {
            // Voice replies always go to the post, never to a comment.
            parentReplyId = ""
            PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason { _, _ -> }
                .request { allGranted, _, deniedList ->
                    if (allGranted) showVoiceLayout()
                    else if (deniedList != null && deniedList.size > 0) {
                        // The dialog appears only if RECORD_AUDIO or READ_EXTERNAL_STORAGE is in
                        // the denied list, and the title gains one line for each of those that is.
                        // Choosing button 0 opens the app's system settings page.
                        val isRecordRefuse = !deniedList.contains(Manifest.permission.RECORD_AUDIO)
                        val isStorageRefuse = !deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (!isRecordRefuse || !isStorageRefuse) {
                            CommonDialog.instance.apply {
                                showInActivity(this@TalkingSpaceDetailActivity)
                                title("您拒绝了如下权限" + (if (!isRecordRefuse) "\n*录音权限" else "") + (if (!isStorageRefuse) "\n*存储权限" else "") + "\n如需完整体验请重新赋予权限")
                                enterText("去设置"); cancelText("取消")
                                setOnClick { position -> if (position == 0) try { PermissionUtils.launchAppDetailsSettings() } catch (ignored: Exception) { } }
                            }
                        }
                    }
                }
        }
        findViewById<View>(R.id.voice_shadow)?.singleClickListener { closeVoiceLayout() }
        // timeDown stores the seconds reported by the recorder in voiceLength; that value later
        // sets the label, the countdown, the slide duration and the reply content.
        findViewById<EaseVoiceRecorderView>(R.id.voice_recorder)?.setVoiceCallBack(object : VoiceCallBack {
            override fun totalTime(recoderTime: Int) {}
            override fun timeDown(second: Long) { voiceLength = second; findViewById<MyTextView>(R.id.press_speak).text = "${voiceLength}s" }
            override fun downEvent() { GlideApp.with(this@TalkingSpaceDetailActivity).asGif().load(R.mipmap.voice_gif).into(findViewById<MyImageView>(R.id.voice_png)) }
            override fun upEvent() { findViewById<MyImageView>(R.id.voice_png).setImageResource(R.mipmap.voice_gif); findViewById<MyTextView>(R.id.press_speak).text = "按住说话" }
            override fun cancelEvent() { clearVoiceStyle() }
        })
        // Touches go to the recorder. When a recording finishes, the view switches to preview
        // mode: it hides the mic, shows the play button, highlights both buttons and stores the
        // file path. When the recorder view is missing, the touch is not consumed.
        findViewById<MyImageView>(R.id.voice_png).setOnTouchListener { v, event ->
            findViewById<EaseVoiceRecorderView>(R.id.voice_recorder)?.onPressToSpeakBtnTouch(v, event) { voiceFilePath, voiceTimeLength ->
                findViewById<MyImageView>(R.id.voice_png).setImageResource(R.mipmap.yy_bf)
                findViewById<MyImageView>(R.id.voice_png)?.gone()
                findViewById<ConstraintLayout>(R.id.speed_layout)?.visible()
                findViewById<MyTextView>(R.id.press_speak)?.gone()
                changeLeftBtnStyle(true); changeRightBtnStyle(true)
                findViewById<MyImageView>(R.id.voice_bf)?.visible()
                voicePath = voiceFilePath; findViewById<MyTextView>(R.id.s_second).text = "${voiceLength}s"
            } ?: false
        }
        // Uploading needs a recorded path; the result comes back through voiceUploadViewModel's
        // liveData observer.
        findViewById<MyTextView>(R.id.voice_right_btn)?.singleClickListener {
            if (voicePath.isEmpty()) { showShortMsg("请先录制音频"); return@singleClickListener }
            voiceUploadViewModel.uploadVoice(File(voicePath))
        }
        findViewById<MyTextView>(R.id.voice_left_btn)?.singleClickListener { clearVoiceStyle() }
        // Toggles the preview. Stopping cancels the countdown and slide, resets the label to the
        // full length and moves the slider back to the start.
        findViewById<MyImageView>(R.id.voice_bf)?.setOnClickListener {
            findViewById<ConstraintLayout>(R.id.speed_layout)?.visible()
            if (EaseChatRowVoicePlayer.getInstance(this).isPlaying) {
                voiceHandler?.removeCallbacks(voiceRun); voiceHandler = null; objAnim?.cancel(); objAnim = null
                findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_bf)
                EaseChatRowVoicePlayer.getInstance(this).stop()
                findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0f
                findViewById<MyTextView>(R.id.s_second).text = "${voiceLength}s"; currentPlaySecond = 0
            } else {
                if (voiceHandler == null) voiceHandler = Handler()
                findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_zt)
                EaseChatRowVoicePlayer.getInstance(this).play(voicePath) { findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_bf) }
                // The countdown starts at the full length and HandlerRun lowers it once per
                // second.
                currentPlaySecond = voiceLength.toInt(); findViewById<MyTextView>(R.id.s_second).text = "${voiceLength}s"
                voiceHandler?.postDelayed(voiceRun, 0)
                // The slider moves 152 dp at constant speed over the clip's length; for example,
                // voiceLength 5 gives a 5000 ms animation.
                objAnim = ObjectAnimator.ofFloat(findViewById<MyLinearLayout>(R.id.s_layout), "translationX", 0f, getDp(152).toFloat())
                objAnim?.interpolator = LinearInterpolator(); objAnim?.duration = voiceLength * 1000; objAnim?.start()
                objAnim?.addListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(animation: Animator) { super.onAnimationEnd(animation); findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0f; findViewById<MyTextView>(R.id.s_second).text = "${voiceLength}s" } })
            }
        }
        // Runs only when the upload returns a path. It posts a reply whose content is the length
        // in seconds and whose audiourl is that path, then closes and resets the recorder.
        voiceUploadViewModel.liveData.observe(this@TalkingSpaceDetailActivity) { data ->
            data.path?.let { url ->
                val map = hashMapOf<String, String>()
                map["hid"] = resolvePostReplyHid(); map["content"] = voiceLength.toString(); map["audiourl"] = url
                vm?.postHeartShareReply(map); closeVoiceLayout(); clearVoiceStyle()
            }
        }
        // 主页不同模式 底部样式
        if (IS_MASTER) {
            // Sets a first layout before any detail bean has loaded; updateUserBottom replaces it
            // for the page on screen.
            findViewById<LinearLayout>(R.id.llUserBottom)?.gone()
            findViewById<LinearLayout>(R.id.bottom_layout).visible()
        } else {
            findViewById<LinearLayout>(R.id.llUserBottom).visible()
            findViewById<LinearLayout>(R.id.bottom_layout).gone()
        }
        syncNavigationBarColor()
    }

    /**
     * Last seconds value reported by the recorder, kept for preview and upload.
     */
    var voiceLength = 0L
    /**
     * Seconds still to show in the countdown; zero ends HandlerRun.
     */
    private var currentPlaySecond = 0

    /**
     * Shows the remaining seconds, posts itself again after one second, then counts down. With
     * voiceLength 3 it shows 3, 2 and 1 at 0 s, 1 s and 2 s, then stops.
     */
    inner class HandlerRun : Runnable {
        override fun run() {
            if (currentPlaySecond > 0) { findViewById<MyTextView>(R.id.s_second).text = "${currentPlaySecond}s"; voiceHandler?.postDelayed(voiceRun, 1000); currentPlaySecond-- }
        }
    }
    private val voiceRun = HandlerRun()
    /**
     * Empty means nothing has been recorded yet; clearVoiceStyle empties it again.
     */
    var voicePath: String = ""

    /**
     * Returns the recorder to its press-to-speak state: it clears the path, stops playback and the
     * countdown, cancels the slide and resets both buttons.
     */
    private fun clearVoiceStyle() {
        findViewById<MyImageView>(R.id.voice_png)?.visible()
        findViewById<MyImageView>(R.id.voice_png).setImageResource(R.mipmap.voice_gif)
        findViewById<MyImageView>(R.id.voice_bf)?.gone()
        findViewById<MyTextView>(R.id.press_speak).text = "按住说话"; findViewById<MyTextView>(R.id.press_speak)?.visible()
        findViewById<ConstraintLayout>(R.id.speed_layout)?.gone()
        changeLeftBtnStyle(false); changeRightBtnStyle(false); voicePath = ""
        findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0f
        findViewById<MyTextView>(R.id.s_second).text = "0s"; currentPlaySecond = 0
        voiceHandler?.removeCallbacks(voiceRun); voiceHandler = null; objAnim?.cancel()
        findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_bf)
        EaseChatRowVoicePlayer.getInstance(this).stop(); findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0f
    }
    /**
     * Both buttons are highlighted only while a recording is ready to preview or send.
     */
    private fun changeLeftBtnStyle(needChange: Boolean) { if (needChange) findViewById<MyTextView>(R.id.voice_left_btn).setBackgroundResource(R.drawable.round_voice_select) else findViewById<MyTextView>(R.id.voice_left_btn).setBackgroundResource(R.drawable.round_bf) }
    private fun changeRightBtnStyle(needChange: Boolean) { if (needChange) findViewById<MyTextView>(R.id.voice_right_btn).setBackgroundResource(R.drawable.round_red) else findViewById<MyTextView>(R.id.voice_right_btn).setBackgroundResource(R.drawable.round_bf) }
    private fun showVoiceLayout() { findViewById<MyLinearLayout>(R.id.voice_layout)?.visible(); findViewById<View>(R.id.voice_shadow)?.visible() }
    private fun closeVoiceLayout() { findViewById<MyLinearLayout>(R.id.voice_layout)?.gone(); findViewById<View>(R.id.voice_shadow)?.gone() }
    override fun getLayoutId(): Int { return R.layout.talking_space_detail_activity }

    override fun fetchData() {}

    override fun needUseSoftInput() = true
    override fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean { return false }

    /**
     * When talkingReplySuccess is true, the current fragment's replies are refreshed at once. The
     * editor, reply state and keyboard are reset in the toast's callback.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it.likeResult?.let { }
            val replySuccess = it.talkingReplySuccess
            if (replySuccess == true) {
                showShortMsg("回复成功", this@TalkingSpaceDetailActivity) {
                    clear()
                    parentReplyId = ""
                    isCommentReplyMode = false
                    KeyboardUtils.hideSoftInput(this@TalkingSpaceDetailActivity)
                }
                pagerAdapter?.getFragment(findViewById<ViewPager2>(R.id.viewPager).currentItem)?.refreshReplay()
            }
        }
    }

    /**
     * Opens the panel for a reply to the post itself. showReplyPanel is called directly, so the
     * panel does not wait for the keyboard listener.
     */
    fun openPublishComment() {
        parentReplyId = ""; isCommentReplyMode = true
        findViewById<MyTextView>(R.id.tv_reply_label)?.text = "回复倾诉空间"
        findViewById<MyEditText>(R.id.edit_text)?.hint = "请输入你要回复的内容"
        showReplyPanel(); KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.edit_text))
    }

    /**
     * Targets a specific comment; a null ID leaves parentReplyId empty, so the reply goes to the
     * post instead.
     */
    fun openCommentReply(replyBean: TalkingSpaceReplyBean) {
        parentReplyId = replyBean.ID ?: ""
        isCommentReplyMode = true
        findViewById<MyTextView>(R.id.tv_reply_label)?.text = "回复倾诉空间"
        findViewById<MyEditText>(R.id.edit_text)?.hint = "请输入你要回复的内容"
        showReplyPanel()
        KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.edit_text))
    }

    /**
     * When the panel is already up, only focus is restored. Otherwise the panel is shown and slid
     * up from its own height, read after layout so the height is measured. The 1 px floor keeps
     * the start offset above zero when the height is still 0.
     */
    private fun showReplyPanel() {
        if (replyPanelShowing && findViewById<MyLinearLayout>(R.id.input_layout).visibility == View.VISIBLE) {
            findViewById<MyEditText>(R.id.edit_text).rFocus(true)
            return
        }
        replyPanelShowing = true
        findViewById<View>(R.id.shadow).visible()
        findViewById<MyLinearLayout>(R.id.input_layout).visible()
        findViewById<MyEditText>(R.id.edit_text).rFocus(true)
        findViewById<MyLinearLayout>(R.id.input_layout).post {
            val startY = findViewById<MyLinearLayout>(R.id.input_layout).height.toFloat().coerceAtLeast(1f)
            replyPanelAnimator?.cancel()
            replyPanelAnimator = ObjectAnimator.ofFloat(findViewById<MyLinearLayout>(R.id.input_layout), "translationY", startY, 0f).apply {
                duration = 250L
                start()
            }
        }
    }

    /**
     * Slides the panel down by its height. Both the end and cancel handlers leave it gone, with
     * translation 0, the backdrop hidden and the flag cleared.
     */
    private fun hideReplyPanel() {
        if (findViewById<MyLinearLayout>(R.id.input_layout).visibility != View.VISIBLE) {
            replyPanelShowing = false
            return
        }
        findViewById<MyEditText>(R.id.edit_text).rFocus(false)
        val end = findViewById<MyLinearLayout>(R.id.input_layout).height.toFloat().coerceAtLeast(1f)
        replyPanelAnimator?.cancel()
        replyPanelAnimator = ObjectAnimator.ofFloat(findViewById<MyLinearLayout>(R.id.input_layout), "translationY", 0f, end).apply {
            duration = 250L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<MyLinearLayout>(R.id.input_layout).gone()
                    findViewById<MyLinearLayout>(R.id.input_layout).translationY = 0f
                    findViewById<View>(R.id.shadow).gone()
                    replyPanelShowing = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    findViewById<MyLinearLayout>(R.id.input_layout).gone()
                    findViewById<MyLinearLayout>(R.id.input_layout).translationY = 0f
                    findViewById<View>(R.id.shadow).gone()
                    replyPanelShowing = false
                }
            })
            start()
        }
    }

    /**
     * Empties the editor and resets the counter to "0/300".
     */
    fun clear() { findViewById<MyEditText>(R.id.edit_text).setText(""); findViewById<MyTextView>(R.id.edit_num).text = "0/$MAX_EDIT_NUM" }

    /**
     * Sets the app-level payPageSign each time this screen resumes.
     */
    override fun onResume() { super.onResume(); appInstance()?.payPageSign = "PAY_MASTER_ADD_REPLY_TIMES" }
    /**
     * Pausing or leaving the screen stops voice preview and the countdown; any error from the
     * player is ignored.
     */
    override fun onPause() { super.onPause(); stopPlayer() }
    override fun onDestroy() { super.onDestroy(); stopPlayer() }
    private fun stopPlayer() { try { EaseChatRowVoicePlayer.getInstance(this).stop(); if (voiceHandler != null) { voiceHandler?.removeCallbacks(voiceRun); voiceHandler = null } } catch (e: Exception) { } }

    /**
     * Item ids come from post ids: a numeric id is used as its value, for example "1024" gives
     * 1024, and any other id uses its hashCode. containsItem applies the same rule, so fragments
     * restored by the FragmentManager still match their pages.
     */
    inner class ViewPagerAdapter(private val beanList: List<String>) : FragmentStateAdapter(this@TalkingSpaceDetailActivity) {
        private val fragments = SparseArray<TalkingSpaceDetailFragment>()
        override fun getItemId(position: Int): Long {
            val bid = beanList[position]
            return bid.toLongOrNull() ?: bid.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return beanList.any { bid ->
                val stableId = bid.toLongOrNull() ?: bid.hashCode().toLong()
                stableId == itemId
            }
        }

        /**
         * Returns null for an index out of range. A cached fragment that is no longer added is
         * replaced by the one found under its tag; if none is found, the stale cached fragment is
         * returned as is.
         */
        fun getFragment(position: Int): TalkingSpaceDetailFragment? {
            if (position !in beanList.indices) return null
            val cached = fragments.get(position)
            if (cached != null && cached.isAdded) return cached

            // Fall back to the fragment the FragmentManager holds under the adapter's "f<itemId>" tag.
            val recreated = this@TalkingSpaceDetailActivity.supportFragmentManager.findFragmentByTag("f${getItemId(position)}") as? TalkingSpaceDetailFragment
            if (recreated != null) {
                fragments.put(position, recreated)
                return recreated
            }
            return cached
        }

        override fun getItemCount(): Int { return beanList.size }
        /**
         * Caches each new fragment by position, and only the starting page gets true as the second
         * argument.
         */
        override fun createFragment(position: Int): Fragment { val fragment = TalkingSpaceDetailFragment.newInstance(beanList[position], position == this@TalkingSpaceDetailActivity.position); fragments.put(position, fragment); return fragment }
    }
}
