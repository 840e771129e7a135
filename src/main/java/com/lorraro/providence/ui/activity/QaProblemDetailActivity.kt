/*
 * Shows a swipeable list of question posts in a ViewPager2, with one QaProblemDetailFragment per
 * post ID, and hosts the shared reply bar, voice recorder and payment dialog for whichever page is
 * current. Each time the pager settles, getTieDetailBeanWithRetry polls the current fragment every
 * 100 ms until it exposes its TieDetailBean. It then stores that bean in tieBean, which the
 * reply-count checks read, and rebuilds the bottom bar from it. Text replies and voice replies
 * both end in vm.replyTie; a voice reply first uploads its file through voiceUploadViewModel.
 * Payment runs through payDialog and orderViewModel, and results are handled in initObserver;
 * paySuccess acts only while payPageSign still holds the value onResume sets.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.lorraro.providence.GlideApp
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.AddTimesDialog
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ReplyTimesUseUpDialog
import com.lorraro.providence.easeui.widget.EaseVoiceRecorderView
import com.lorraro.providence.easeui.widget.VoiceCallBack
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.fragment.question.QaProblemDetailFragment
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QaProblemDetailActivity : BaseVmActivity<MainViewModel>() {
    override fun createVm(): MainViewModel {
        return MainViewModel()
    }


    /**
     * Only statusTop is used, to pad the toolbar; navBottom is ignored. The navigation bar color
     * is resynced here because it depends on whether bottom_layout is visible.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        syncNavigationBarColor()
        applyStatusBarPaddingToToolbar(statusTop)
    }

    /**
     * The navigation bar is white while bottom_layout is visible and qaPageBgColor otherwise. A
     * missing bottom_layout counts as hidden. Call this again after any change to bottom_layout's
     * visibility, as onCreateV and setBottomView do.
     */
    private fun syncNavigationBarColor() {
        val bottomLayout = this.findViewById<MyLinearLayout>(R.id.bottom_layout)
        val hasInput = bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE
        window.navigationBarColor =
            if (hasInput) Color.WHITE else qaPageBgColor
    }

    /**
     * Wires the pager, keyboard handling, text reply, voice recording and playback, and the
     * payment callbacks. The master-versus-user choice for the bottom bar is made separately, in
     * onCreateV.
     */
    override fun initViews() {

        findViewById<ImageView>(R.id.ivLeftTop).singleClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivRightTop)?.setOnClickListener {

            startWxAdmin()
        }

        if (IS_SHOW_QA_SCROLL_BTN) {
            findViewById<MyTextView>(R.id.toTop).visible()
            findViewById<MyTextView>(R.id.toBtm).visible()
        }

        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)

        // bid is read once and paging never changes it; the reply and occupy requests below all
        // send this value.
        bid = intent.getStringExtra("KEY") ?: ""

        // 获取当前显示的ID和列表
        position = intent.getIntExtra("position", 0)
        // TieList holds the post IDs the pager pages through, in list order.
        TieList = intent.getSerializableExtra("tieList") as List<String>

        // 初始化ViewPager2和数据
        findViewById<ViewPager2>(R.id.viewPager).setOffscreenPageLimit(2) // 预加载相邻页面

        // One page is created per ID. The jump to bid's index is posted so that it runs after the
        // adapter is attached, and false makes it jump without animation. Example: with the list
        // [a, b, c] and bid b, the screen opens on page 1.
        TieList?.let {

            pagerAdapter = ViewPagerAdapter(it)

            findViewById<ViewPager2>(R.id.viewPager).setAdapter(pagerAdapter)

            findViewById<ViewPager2>(R.id.viewPager).post {

                // 设置初始显示的页面
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(TieList?.indexOf(bid) ?: 0, false)
            }
        }

        // 监听ViewPager2的滚动状态
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // Set once the pager has rested on page 0. A later rest there, such as a drag past
                // the start that bounces back, finds it already true and shows the toast.
                var isFirst: Boolean = false

                // Works like isFirst, for the last index. It is cleared as soon as any other
                // position is reported.
                var isLast: Boolean = false


                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Whenever a drag or a jump settles, the scroll-button flag is cleared and the
                    // bottom bar is rebuilt from the now-current fragment's detail.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        IS_SHOW_QA_SCROLL_BTN = false
                        getTieDetailBeanWithRetry()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Stops voice playback in every page except the selected one. With no adapter
                    // the count is -1, so the range 0..<-1 is empty. An exception from one
                    // fragment is swallowed so the remaining pages are still stopped.
                    val pageCount = pagerAdapter?.itemCount ?: -1

                    for (i in 0..<pageCount) {
                        if (i != position) {
                            try {
                                pagerAdapter?.getFragment(i)
                                    ?.stopPlayer()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                    // A single post never toasts at either edge, because both checks need more
                    // than one page.
                    val moreThanOnePage = (TieList?.size ?: 0) > 1

                    if (position != 0) isFirst = false

                    if (position != (TieList?.size ?: 0) - 1) isLast = false

                    // onPageScrolled reports offset 0 when the pager rests on a page. Example with
                    // 3 posts: resting on page 2 sets isLast; dragging past the end then reports 2
                    // with offset 0 again, and because isLast is already true the toast appears.
                    when {
                        position == 0 && positionOffset == 0f -> {
                            if (isFirst && moreThanOnePage) {
                                ToastUtils.showShort("已经是第一个了")
                            }
                            isFirst = true
                        }

                        position == (TieList?.size ?: 0) - 1 && positionOffset == 0f -> {
                            //则为 就是最后一个
                            if (isLast && moreThanOnePage) {
                                ToastUtils.showShort("已经是最后一个了")
                            }
                            isLast = true
                        }
                    }
                }
            })


        findViewById<MyTextView>(R.id.toChat).singleClickListener {
            // Records the analytics pay channel before opening the reply master list for
            // currentQaId. Nothing opens while currentQaId is null.
            MyConstants.PAY_CHANNEL = AnalyticsEvent.ASK_DETAIL_AUTHOR

            currentQaId?.let {
                startReplyMasterListActivity(this, it, "1")
            }
        }

        // 支付回调
        payDialog?.setCallback { it ->
            if (it) {
                // true from the dialog means paying from the balance. The ID and pay type come
                // from refreshRankingOrder, which one of the observers must already have filled.
                val map = java.util.HashMap<String, String>()
                map["doid"] = refreshRankingOrder?.ID.toString()
                map["type"] = refreshRankingOrder?.payType.toString()

                orderViewModel.payBalance(map)
            } else {
                // Every other choice goes through getPayMsg, which builds the request for the
                // selected channel.
                this.getPayMsg()
            }
        }

        // 快捷支付结果查询
        payDialog?.setQuickPayCheckListener { tokenNo: String ->
            showLoading2()
            // The quick-pay token is checked on the server. The answer arrives as quickPayResult
            // in orderViewModel's observer, which also hides the loading shown here.
            orderViewModel.getQuickPayResult(tokenNo)
        }

        // Waits until the toolbar has been measured. Then it gives qa_common_back_layout the same
        // height and pads its top by barHeight.
        SizeUtils.forceGetViewSize(findViewById<ConstraintLayout>(R.id.toolbar)) { view ->
            findViewById<MyFrameLayout>(R.id.qa_common_back_layout).requestHeight(view.height)
            findViewById<MyFrameLayout>(R.id.qa_common_back_layout).setPadding(0, barHeight, 0, 0)
        }

        // When the keyboard opens (height > 0), the input and its shadow are shown and the hint
        // names the reply target; dataBean is checked second, so it wins over replayBean. When it
        // closes, they are hidden, the default hint returns and occupyTieReplyNum is sent with act
        // 1. This pairs with the act 0 call made when the bottom bar is tapped.
        KeyboardUtils.registerSoftInputChangedListener(this@QaProblemDetailActivity) { height: Int ->
            if (height > 0) {
                findViewById<MyLinearLayout>(R.id.input_layout).visible()
                findViewById<View>(R.id.shadow).visible()

                if (replayBean != null) {
                    findViewById<MyEditText>(R.id.edit_text).hint =
                        "回复@" + replayBean?.NickName + ":"
                }
                if (dataBean != null) {
                    findViewById<MyEditText>(R.id.edit_text).hint = "回复@" + dataBean?.NickName + ":"
                }
                findViewById<MyEditText>(R.id.edit_text).rFocus(true)
            } else {
                findViewById<MyEditText>(R.id.edit_text).rFocus(false)

                findViewById<MyLinearLayout>(R.id.input_layout).gone()
                findViewById<View>(R.id.shadow).gone()
                findViewById<MyEditText>(R.id.edit_text).hint = hint
                val map = HashMap<String, String>()
                map["act"] = "1"
                map["bid"] = bid
                vm?.occupyTieReplyNum(map)
            }
        }

        // Keeps the counter at typed length over MAX_EDIT_NUM, for example 12/300.
        findViewById<MyEditText>(R.id.edit_text).textChange { it ->
            findViewById<MyTextView>(R.id.edit_num).text = "" + it.length + "/" + MAX_EDIT_NUM
        }
        findViewById<MyEditText>(R.id.edit_text).hint = hint
        findViewById<MyTextView>(R.id.send).singleClickListener {

            val content = findViewById<MyEditText>(R.id.edit_text).text

            // A null Editable becomes an empty string, which the next check rejects.
            val edittextStr = content?.toString()?.trim()?.toString() ?: ""

            if (TextUtils.isEmpty(edittextStr)) {
                showShortMsg("请输入回复内容")
                return@singleClickListener
            }

            // Sending is blocked and a paid top-up is offered when the post still has replies
            // overall but MasteSurplusReplyNumber is exactly "0". A missing count is read as "0".
            // Example: "5" and "0" open the dialog; "0" and "0" pass on. toBigDecimal throws on
            // text that is not a number.
            val surplusReplyNumber = tieBean?.SurplusReplyNumber ?: "0"
            if (surplusReplyNumber.toBigDecimal() > BigDecimal.ZERO && tieBean?.MasteSurplusReplyNumber == "0") {
                showPayOfReplyTimesZero()
                return@singleClickListener
            }

            val map = HashMap<String, String>()
            map["bid"] = bid

            // pid selects the reply target. replayBean's FBID is set first, then dataBean's PID
            // overwrites it when both exist. With neither set, no pid is sent.
            if (replayBean != null) {

                map["pid"] = replayBean?.FBID ?: ""

            }

            if (dataBean != null) {

                map["pid"] = dataBean?.PID ?: ""

            }
            map["content"] = "" + edittextStr.trim()

            // The result comes back to initObserver as replyStatus.
            vm?.replyTie(map)
        }
        findViewById<MyImageView>(R.id.closeReply)?.singleClickListener {
            KeyboardUtils.hideSoftInput(this)
        }
        findViewById<MyTextView>(R.id.toAskbtn).singleClickListener {
            startQaPublishActivity(this)
        }

        // Enlarges the label's touch target by 30.dp on each side handled by expandClickArea.
        findViewById<MyTextView>(R.id.SurplusReplyNumber0).expandClickArea(
            30.dp
        )
        findViewById<MyTextView>(R.id.SurplusReplyNumber0)?.singleClickListener {
            // BID is null until tieBean has loaded.
            startAddQAReplyNumberActivity(this, tieBean?.BID)
        }
        findViewById<MyImageView>(R.id.voice_btn)?.singleClickListener {
            // Uses the same top-up check as the send button. A master on a post with no replies
            // left is then refused before any permission prompt.
            val surplusReplyNumber = tieBean?.SurplusReplyNumber ?: "0"
            if (surplusReplyNumber.toBigDecimal() > BigDecimal.ZERO && tieBean?.MasteSurplusReplyNumber == "0") {
                showPayOfReplyTimesZero()
                return@singleClickListener
            }
            if (IS_MASTER && this.tieBean?.SurplusReplyNumber == "0") {
                showShortMsg("本帖回复次数已用完")
                return@singleClickListener
            }
            // The explain callback is empty, so no rationale is shown. The voice panel opens only
            // when all three permissions are granted.
            PermissionX.init(this as FragmentActivity)
                .permissions(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope: ExplainScope?, deniedList: MutableList<String?>? -> }
                .request { allGranted: Boolean, grantedList: MutableList<String?>?, deniedList: MutableList<String?>? ->
                    if (allGranted) {
                        showVoiceLayout()
                    } else {
                        if (deniedList != null && deniedList.size > 0) {
                            // The settings dialog appears only when RECORD_AUDIO or
                            // READ_EXTERNAL_STORAGE is denied. Denying only WRITE_EXTERNAL_STORAGE
                            // shows nothing.
                            val isRecordAudioOK = !deniedList.contains(Manifest.permission.RECORD_AUDIO)
                            val isWirteOK = !deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                            if (!isRecordAudioOK || !isWirteOK) {
                                // 用户拒绝了指定权限
                                val builder = StringBuilder()
                                builder.append("您拒绝了如下权限")
                                if (!isRecordAudioOK) {
                                    builder.append("\n*录音权限")
                                }
                                if (!isWirteOK) {
                                    builder.append("\n*存储权限")
                                }
                                builder.append("\n如需完整体验请重新赋予权限")
                                // The shared CommonDialog instance is shown first and then filled
                                // in. Its confirm action is OpenAppSettings.
                                val dialog = CommonDialog.instance
                                dialog.showInActivity(this)
                                dialog.title(builder.toString())
                                dialog.enterText("去设置")
                                dialog.cancelText("取消")
                                dialog.setOnClick(OpenAppSettings)
                            }
                        }
                    }
                }
        }

        findViewById<View>(R.id.voice_shadow)?.singleClickListener {
            closeVoiceLayout()
        }
        // downEvent shows the animated hint and upEvent resets the image and label. timeDown keeps
        // voiceLength in step with the seconds the recorder reports.
        findViewById<EaseVoiceRecorderView>(R.id.voice_recorder)?.setVoiceCallBack(object : VoiceCallBack {
                override fun downEvent() {
                    GlideApp.with(this@QaProblemDetailActivity)
                        .asGif()
                        .load(R.mipmap.voice_gif)
                        .into(findViewById<MyImageView>(R.id.voice_png))
                }

                override fun upEvent() {
                    findViewById<MyImageView>(R.id.voice_png)
                        .setImageResource(R.mipmap.voice_gif)
                    findViewById<MyTextView>(R.id.press_speak).text = "按住说话"
                }

                override fun cancelEvent() {
                    clearVoiceStyle()
                }

                override fun totalTime(time: Int) {
                }

                // voiceLength becomes the voice reply's content and sets how long the playback
                // animation lasts.
                override fun timeDown(time: Long) {
                    voiceLength = time
                    findViewById<MyTextView>(R.id.press_speak).text = "" + voiceLength + "s"
                }
            })
        findViewById<MyImageView>(R.id.voice_png).setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Touches on the mic image go to the recorder. The lambda runs when a
                    // recording is finished; it switches the panel to playback mode and keeps
                    // voiceFilePath. A missing recorder view leaves the touch unhandled (false).
                    return findViewById<EaseVoiceRecorderView>(R.id.voice_recorder)?.onPressToSpeakBtnTouch(
                        v,
                        event
                    ) { voiceFilePath, timelength ->
                        findViewById<MyImageView>(R.id.voice_png).setImageResource(R.mipmap.yy_bf)
                        findViewById<MyImageView>(R.id.voice_png)?.gone()
                        findViewById<ConstraintLayout>(R.id.speed_layout)?.visible()
                        findViewById<MyTextView>(R.id.press_speak)?.gone()
                        changeLeftBtnStyle(true)
                        changeRightBtnStyle(true)
                        findViewById<MyImageView>(R.id.voice_bf)?.visible()
                        LogUtils.e("timelength", timelength.toString())
                        LogUtils.e("voiceFilePath", voiceFilePath.toString())
                        voicePath = voiceFilePath
                        findViewById<MyTextView>(R.id.s_second).text = "" + voiceLength + "s"
                    } ?: false
                }
            })

        // A finished recording is required. The reply itself is sent from the voiceUploadViewModel
        // observer once the upload returns a path.
        findViewById<MyTextView>(R.id.voice_right_btn)?.singleClickListener {
            if (TextUtils.isEmpty(voicePath)) {
                showShortMsg("请先录制音频")
            } else {
                voiceUploadViewModel.uploadVoice(File(voicePath))
            }
        }
        findViewById<MyTextView>(R.id.voice_left_btn)?.singleClickListener {
            clearVoiceStyle()
        }
        // Toggles playback. Stopping cancels the countdown and the slide animation and resets the
        // label and the slider. Starting plays voicePath, counts down once per second, and slides
        // s_layout 152 dp across over voiceLength seconds.
        findViewById<MyImageView>(R.id.voice_bf)?.setOnClickListener {
            findViewById<ConstraintLayout>(R.id.speed_layout)?.visible()
            if (EaseChatRowVoicePlayer.getInstance(this@QaProblemDetailActivity).isPlaying) {
                if (voiceHandler != null) {
                    voiceHandler?.removeCallbacks(voiceRun)
                    voiceHandler = null
                }
                if (objAnim != null) objAnim?.cancel()
                objAnim = null
                findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_bf)
                EaseChatRowVoicePlayer.getInstance(this@QaProblemDetailActivity).stop()
                findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0.0f
                findViewById<MyTextView>(R.id.s_second).text = "" + voiceLength + "s"
                currentPlaySecond = 0
            } else {
                // Created inside a click, so the Handler binds to the main looper.
                if (voiceHandler == null) voiceHandler = Handler()
                findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_zt)
                EaseChatRowVoicePlayer.getInstance(this@QaProblemDetailActivity)
                    .play(
                        voicePath,
                        MediaPlayer.OnCompletionListener { mediaPlayer: MediaPlayer? ->
                            findViewById<MyImageView>(
                                R.id.voice_bf
                            ).setImageResource(R.mipmap.yy_bf)
                        })

                // The countdown starts at the full length. HandlerRun shows the value, then
                // decrements it. Example: a 5 s clip shows 5s, 4s, 3s, 2s, 1s.
                currentPlaySecond = voiceLength.toInt()
                findViewById<MyTextView>(R.id.s_second).text =
                    "" + voiceLength + "s"

                voiceHandler?.postDelayed(voiceRun, 0)

                objAnim = ObjectAnimator.ofFloat(
                    findViewById<MyLinearLayout>(R.id.s_layout),
                    "translationX",
                    0f,
                    152.dp.toFloat()
                )
                objAnim?.interpolator = LinearInterpolator()
                // The duration is in milliseconds, so 5 s gives 5000.
                objAnim?.setDuration(voiceLength * 1000)?.start()
                objAnim?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // A natural end resets the same state as a manual stop. onAnimationCancel is
                    // empty, so the stop branch and clearVoiceStyle do their own cleanup.
                    override fun onAnimationEnd(animation: Animator) {
                        if (voiceHandler != null) {
                            voiceHandler?.removeCallbacks(voiceRun)
                            voiceHandler = null
                        }
                        objAnim?.removeAllListeners()
                        findViewById<MyImageView>(R.id.voice_bf).setImageResource(
                            R.mipmap.yy_bf
                        )

                        EaseChatRowVoicePlayer.getInstance(this@QaProblemDetailActivity).stop()

                        findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0.0f

                        findViewById<MyTextView>(R.id.s_second).text =
                            "" + voiceLength + "s"
                        currentPlaySecond = 0
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
        }


        // A successful upload returns the server path. It becomes imagesurl in a reply whose
        // content is the length in seconds, and the panel is then closed and reset. A null path
        // does nothing.
        voiceUploadViewModel.liveData.observe(this) {
            it.path?.let {
                val map = HashMap<String, String>()
                map["bid"] = bid
                map["content"] = voiceLength.toString()
                map["imagesurl"] = it
                vm?.replyTie(map)

                closeVoiceLayout()

                clearVoiceStyle()

            }
        }
    }

    /**
     * Keeps each fragment it creates, keyed by position, so the activity can reach live pages. An
     * entry is replaced only when createFragment runs again for that position.
     */
    inner class ViewPagerAdapter(private val beanList: List<String>) : FragmentStateAdapter(this@QaProblemDetailActivity) {
        // 使用SparseArray缓存Fragment
        private val fragments = SparseArray<QaProblemDetailFragment?>()

        override fun getItemCount(): Int {
            return beanList.size
        }

        fun getFragment(position: Int): QaProblemDetailFragment? {
            return fragments.get(position)
        }

        override fun createFragment(position: Int): Fragment {
            val aid = beanList.get(position)

            // The second argument is true only for the page of the post the screen was opened
            // with.
            val singleFragment = QaProblemDetailFragment.newInstance(aid, TieList?.indexOf(bid) == position)

            fragments.put(position, singleFragment)
            return singleFragment
        }
    }

    /**
     * Sets toChat's visibility and currentQaId, then re-reads the current page's detail, which may
     * change both again.
     */
    fun setToChatVisibility(visibility: Int, bid: String?) {
        findViewById<MyTextView>(R.id.toChat)?.visibility = visibility

        currentQaId = bid

        getTieDetailBeanWithRetry()
    }

    /**
     * Polls the current page's fragment for its tieDetailBean up to maxRetries times, 100 ms
     * apart. With the defaults it waits about one second, then hides toChat and stops. Every
     * attempt first makes the bottom bar unclickable, and only setBottomView makes it clickable
     * again.
     */
    private fun getTieDetailBeanWithRetry(maxRetries: Int = 10, currentRetry: Int = 0) {
        val singleFragment =
            pagerAdapter?.getFragment(findViewById<ViewPager2>(R.id.viewPager).currentItem)

        //先禁用底部的布局
        findViewById<MyLinearLayout>(R.id.bottom_layout).isClickable = false
        findViewById<MyImageView>(R.id.voice_btn).isClickable = false

        if (currentRetry >= maxRetries) {

            findViewById<MyTextView>(R.id.toChat).inVisible()
            return
        }

        val fromFragment = singleFragment?.tieDetailBean
        // 缓存中没有，启动新的请求重试
        if (fromFragment != null) {
            // Masters get their bottom bar built from the bean. Other users see toChat only on
            // their own post when ReplyNum is not "0".
            tieBean = fromFragment

            if (IS_MASTER) {
                setBottomView(fromFragment)
            } else {

                this.currentQaId = fromFragment.BID

                if (thisUidIsMe(fromFragment.UID) && fromFragment.ReplyNum != "0") {
                    findViewById<MyTextView>(R.id.toChat).visible()
                } else {
                    findViewById<MyTextView>(R.id.toChat).inVisible()
                }
            }
        } else {
            // 0.1秒后重试
            Handler(Looper.getMainLooper())
                .postDelayed({
                    getTieDetailBeanWithRetry(maxRetries, currentRetry + 1)
                }, 100)

            return
        }
    }


    /**
     * Requires a non-null list with non-null beans; a null one throws. A null photo shows the
     * placeholder avatar.
     */
    private fun getFlipperView(list: List<MasterListBean.ListBean?>?): List<View> {

        Log.e("######################", "getFlipperView: " + list!!.size)

        val images: MutableList<View> = ArrayList()

        for (bean in list) {
            val view = View.inflate(this, R.layout.item_recently, null)

            view.findViewById<MyImageView>(R.id.iv_avatar)?.loadAvatar(bean!!.m_photo?.fullImageUrl())

            view.findViewById<MyTextView>(R.id.content)?.text = bean!!.con

            view.findViewById<MyTextView>(R.id.time)?.text = bean!!.time

            view.singleClickListener {
                startMasterActivity(this@QaProblemDetailActivity, bean?.muid!!)
            }

            images.add(view)
        }

        return images
    }


    /**
     * Leaving the screen stops the shared voice player and the countdown.
     */
    override fun onPause() {
        super.onPause()

        stopPlayer()
    }


    override fun onDestroy() {
        super.onDestroy()

        stopPlayer()
    }


    /**
     * Exceptions from the player are swallowed so that they don't propagate out of onPause or
     * onDestroy.
     */
    private fun stopPlayer() {
        try {
            EaseChatRowVoicePlayer.getInstance(this).stop()

            if (voiceHandler != null) {
                voiceHandler?.removeCallbacks(voiceRun)
                voiceHandler = null
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun startWxAdmin() {
        startChatActivity(this, MyConstants.ADMIN)
    }

    /**
     * Path of the last finished recording. Empty means there is nothing to send or play.
     */
    var voicePath = ""
    /**
     * Returns the voice panel to its press-to-talk state and drops the recording. It also stops
     * the player, the countdown and the slide animation, and resets the labels to 0s.
     */
    private fun clearVoiceStyle() {
        findViewById<MyImageView>(R.id.voice_png)?.visible()
        findViewById<MyImageView>(R.id.voice_png).setImageResource(R.mipmap.voice_gif)
        findViewById<MyImageView>(R.id.voice_bf)?.gone()
        findViewById<MyTextView>(R.id.press_speak).text = "按住说话"
        findViewById<MyTextView>(R.id.press_speak)?.visible()
        findViewById<ConstraintLayout>(R.id.speed_layout)?.gone()
        changeLeftBtnStyle(false)
        changeRightBtnStyle(false)
        voicePath = ""
        findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0.0f
        findViewById<MyTextView>(R.id.s_second).text =
            "0s"
        currentPlaySecond = 0
        if (voiceHandler != null) {
            voiceHandler?.removeCallbacks(voiceRun)
            voiceHandler = null
        }
        if (objAnim != null) objAnim?.cancel()
        findViewById<MyImageView>(R.id.voice_bf).setImageResource(R.mipmap.yy_bf)

        EaseChatRowVoicePlayer.getInstance(this@QaProblemDetailActivity).stop()

        findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0.0f
    }

    /**
     * true marks the button as active once a recording exists; false restores the neutral
     * background.
     */
    private fun changeLeftBtnStyle(b: Boolean) {

        if (b) {
            findViewById<MyTextView>(R.id.voice_left_btn)
                .setBackgroundResource(R.drawable.round_voice_select)
        } else {
            findViewById<MyTextView>(R.id.voice_left_btn)
                .setBackgroundResource(R.drawable.round_bf)
        }
    }

    /**
     * Same rule as changeLeftBtnStyle, using a different active background.
     */
    private fun changeRightBtnStyle(b: Boolean) {

        if (b) {
            findViewById<MyTextView>(R.id.voice_right_btn)
                .setBackgroundResource(R.drawable.round_red)
        } else {
            findViewById<MyTextView>(R.id.voice_right_btn)
                .setBackgroundResource(R.drawable.round_bf)
        }
    }

    private fun showVoiceLayout() {
        findViewById<MyLinearLayout>(R.id.voice_layout)?.visible()
        findViewById<View>(R.id.voice_shadow)?.visible()
    }

    private fun closeVoiceLayout() {
        findViewById<MyLinearLayout>(R.id.voice_layout)?.gone()
        findViewById<View>(R.id.voice_shadow)?.gone()
    }

    /**
     * Empties the reply input and resets the counter to 0/MAX_EDIT_NUM.
     */
    fun clear() {
        findViewById<MyEditText>(R.id.edit_text).setText("")
        findViewById<MyTextView>(R.id.edit_num).text = "0/" + MAX_EDIT_NUM
    }

    private var bid: String = "" //当前帖子ID
    /**
     * Used by toChat. It is set from setToChatVisibility and from the detail read in
     * getTieDetailBeanWithRetry.
     */
    var currentQaId: String? = null //当前帖子ID
    /**
     * Filled by getTieDetailBeanWithRetry and by the tieDetailBean result in initObserver. Every
     * reply-count check reads it.
     */
    private var tieBean: TieDetailBean? = null //当前帖子信息

    var TieList: List<String>? = null //帖子ID列表

    private var pagerAdapter: ViewPagerAdapter? = null

    /**
     * Wires the previous and next buttons and the bottom reply bar, then shows either the master's
     * reply bar or the user's ask bar.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        findViewById<MyTextView>(R.id.toTop).singleClickListener {
            onSwipeLeft()
        }
        findViewById<MyTextView>(R.id.toBtm).singleClickListener {
            onSwipeRight()
        }
        findViewById<TextView>(R.id.tvNext).singleClickListener {
            onSwipeRight()
        }
        findViewById<TextView>(R.id.tvPrevious).singleClickListener {
            onSwipeLeft()
        }

        // Tapping the bar clears any floor target so no pid is sent. It refreshes the count and
        // hint, then asks for a reply slot with act 0. If the result does not carry
        // occupyTieReplyNumStatus true, initObserver closes the input.
        findViewById<MyLinearLayout>(R.id.bottom_layout).singleClickListener {
            if (tieBean?.SurplusReplyNumber == "0") {
                showShortMsg("")
                return@singleClickListener
            }
            replayBean = null
            dataBean = null
            findViewById<MyTextView>(R.id.reply_count)
                ?.text = tieBean?.SurplusReplyNumber + "次"
            if (tieBean?.replyPlaceholderText!=null)
            {
                hint = tieBean?.replyPlaceholderText.toString()
            }
            findViewById<MyEditText>(R.id.edit_text).hint = hint
            val map = HashMap<String, String>()
            map["act"] = "0"
            map["bid"] = bid
            vm?.occupyTieReplyNum(map, ShowKeyboardOnTrue(this@QaProblemDetailActivity))
        }
        // The navigation bar color is synced right after because it follows bottom_layout.
        if (IS_MASTER) {
            findViewById<LinearLayout>(R.id.llUserBottom).gone()
            findViewById<MyLinearLayout>(R.id.bottom_layout).visible()
        } else {
            findViewById<LinearLayout>(R.id.llUserBottom).visible()
            findViewById<MyLinearLayout>(R.id.bottom_layout).gone()
        }

        syncNavigationBarColor()
    }

    override fun fetchData() {
        refresh()
    }

    fun refresh() {
        val map = HashMap<String?, String?>()
        map.put("bid", bid)
    }

    override fun onRestart() {
        super.onRestart()
        refresh()
    }

    /**
     * A single observer handles every MainViewModel result, checking each field in turn. An
     * accepted answer returns early, which skips the later branches for that emission.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this@QaProblemDetailActivity) {
                if (it.tieReplyLikeStatus == true) {
                    ToastUtils.showShort("操作成功")
                    refresh()
                }

                // This runs for every emission whose occupyTieReplyNumStatus is not true, not only
                // for occupy responses.
                if (it.occupyTieReplyNumStatus != true) {
                    KeyboardUtils.hideSoftInput(this@QaProblemDetailActivity)
                    findViewById<MyEditText>(R.id.edit_text).rFocus(false)
                    findViewById<MyLinearLayout>(R.id.input_layout).gone()
                    findViewById<View>(R.id.shadow).gone()
                }

                if (it.acceptStatus == true) {
                    refresh()

                    // After an accept with a non-empty acceptUid, a dialog offers to go on with
                    // the master through OpenMasterOnZero.
                    if (!TextUtils.isEmpty(it.acceptUid)) {

                        val dialog = CommonDialog.instance
                        dialog.showInActivity(this@QaProblemDetailActivity)
                        dialog.title("采纳成功，是否赞赏/下单老师，进行深度沟通？")
                        dialog.enterText("确定")
                        dialog.cancelText("取消")
                        dialog.setOnClick(OpenMasterOnZero(this@QaProblemDetailActivity, it))
                    }
                    return@observe
                }

                if (it.tieReplyPay != null) {
                    // The reply-pay order becomes the order that payDialog's callbacks pay. Its
                    // balance sets G_BALANCE, defaulting to "0".
                    refreshRankingOrder = it.tieReplyPay
                    G_BALANCE = it.tieReplyPay?.balance ?: "0"
                    MyConstants.PAY_SERVICE_TYPE = "帖子"
                    payDialog?.show()
                    payDialog?.setPrice(it.tieReplyPay?.amount)
                }

                if (it.taiPay != null) {
                    // A credit order is paid right away using type BM and its doid.
                    val map = HashMap<String, String>()

                    map["type"] = "BM"
                    map["doid"] = it.taiPay!!.doid
                    vm?.creditOrderPay(map)
                }

                if (it.taiPaySuccess == true) {
                    addTimesDialog?.dismiss()
                    ToastUtils.showShort("追加成功")
                    refresh()
                }

                if (it.tieDetailBean != null) {
                    // A new detail replaces tieBean and refreshes the avatar, name, credit and
                    // remaining count shown in the header.
                    tieBean = it.tieDetailBean!!

                    credit = tieBean?.UserCredit ?: "0"
                    hint = tieBean?.replyPlaceholderText!!
                    findViewById<MyEditText>(R.id.edit_text).hint = hint

                    findViewById<MyImageView>(R.id.icon)?.loadAvatar(
                        it.tieDetailBean?.PhotoURL?.fullImageUrl()
                    )
                    // 昵称
                    findViewById<MyTextView>(R.id.nickname)?.text = tieBean?.NickName
                    // 身份
                    findViewById<MyTextView>(R.id.type)?.text = "" + tieBean?.Credit + "太极钢"

                    // 剩余回复次数
                    findViewById<MyTextView>(R.id.reply_count)
                        ?.text = tieBean?.SurplusReplyNumber + "次"

                    // Owner only. With no replies left, SurplusReplyNumber0 is shown. If
                    // DesignatedTeacher is set, its click is replaced with an empty one and its
                    // text changes; otherwise it keeps the purchase click from initViews.
                    if (thisUidIsMe(tieBean?.UID)) {
                        // 判断回复次数是否为0
                        if (tieBean?.SurplusReplyNumber == "0") {
                            findViewById<MyTextView>(R.id.SurplusReplyNumber0)?.visible()
                            if (tieBean?.DesignatedTeacher != null && tieBean?.DesignatedTeacher != "") {
                                findViewById<MyTextView>(R.id.SurplusReplyNumber0)
                                    .setOnClickListener() {}
                                findViewById<MyTextView>(R.id.SurplusReplyNumber0)
                                    .setBackgroundResource(R.drawable.gray_bg_2f5)
                                findViewById<MyTextView>(R.id.SurplusReplyNumber0)
                                    .text = "回复次数已用完"
                            }
                        } else {
                            findViewById<MyTextView>(R.id.SurplusReplyNumber0)?.gone()
                        }
                    }
                }

                if (it.replyStatus == true) {
                    // refresh runs now and runs again from the toast's callback.
                    showShortMsg("回复成功", this@QaProblemDetailActivity) {

                        refresh()
                    }
                    refresh()
                }
                if (it.replyFloorStatus == true) {
                    showShortMsg("回复成功", this@QaProblemDetailActivity) {

                        refresh()
                    }
                    refresh()
                }

                // Any non-null replyTimesUseUp opens the top-up dialog.
                it.replyTimesUseUp?.let {
                    showPayOfReplyTimesZero()
                }
                hideViewLoadSir {
                }

                if (it.tieDetailBean != null && it.tieDetailBean?.ReplyNum != "0") {
                    val itemCount = if (it.tieDetailBean?.ReplyList != null) {
                        it.tieDetailBean?.ReplyList?.size
                    } else {
                        0
                    }

                    if (itemCount != null && it.tieDetailBean != null) {
                        it.tieDetailBean?.ReplyList?.size
                    }
                }
        }

        // Drives payDialog from order and payment results. The loading shown for quick-pay and
        // new-style payloads is hidden when they arrive.
        orderViewModel.liveData.observe(this) {
            if (it.payResultDataHpj != null) {
                hideLoading2()
                payDialog?.payHpj(it.payResultDataHpj!!.url!!)
            }
            
            if (it.hideCommentOrderBean != null) {
                // The delete-post order becomes the current order, just as a reply-pay order does
                // in initObserver.
                refreshRankingOrder = it.hideCommentOrderBean
                G_BALANCE = it.hideCommentOrderBean?.balance ?: "0"

                MyConstants.PAY_SERVICE_TYPE = "删帖"

                payDialog?.show()

                payDialog?.setPrice(it.hideCommentOrderBean!!.amount)
            }

            if (it.payBalanceSuccess == true) {
                // A balance payment is routed through paySuccess as if it were an EventBus event,
                // with platform YE.
                val success = PaySuccess()
                success.platform = "YE"
                paySuccess(success)
            }

            if (it.payResultDataVoNew != null) {
                hideLoading2()
                try {
                    payDialog?.payNew(it.payResultDataVoNew!!)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }


            if (it.payResultDataVo != null) {
                try {
                    payDialog?.pay(it.payResultDataVo!!)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }



            if (it.fastPayResultDataVo != null) {
                hideLoading2()

                payDialog?.fastPay(it.fastPayResultDataVo!!)
            }

            if (it.quickPayResult != null) {
                val quickPayResult = it.quickPayResult!!

                hideLoading2()
                payDialog?.dismiss()

                // Only true counts as paid; false just closes the dialog.
                if (quickPayResult) {
                    paySuccess(null)
                }
            }
        }
    }

    /**
     * Moves one page forward. On the last page it keeps the same index and shows a toast, but only
     * when there is more than one page.
     */
    private fun onSwipeRight() {
        val moreThanOnePage = (TieList?.size ?: 0) > 1
        // 跳转到下一页
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
            if (findViewById<ViewPager2>(R.id.viewPager).currentItem < (pagerAdapter?.itemCount
                    ?: 0) - 1
            ) {
                findViewById<ViewPager2>(R.id.viewPager).currentItem + 1
            } else {
                if (moreThanOnePage) ToastUtils.showShort("已经是最后一页")
                findViewById<ViewPager2>(R.id.viewPager).currentItem // 保持在最后一页
            }
        )
    }

    /**
     * Mirror of onSwipeRight: moves back one page, or toasts on page 0.
     */
    private fun onSwipeLeft() {
        val moreThanOnePage = (TieList?.size ?: 0) > 1
        // 跳转到上一页
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
            if (findViewById<ViewPager2>(R.id.viewPager).currentItem > 0) {
                findViewById<ViewPager2>(R.id.viewPager).currentItem - 1
            } else {
                if (moreThanOnePage) ToastUtils.showShort("已经是第一页")
                findViewById<ViewPager2>(R.id.viewPager).currentItem // 保持在第一页
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qa_problem_detail
    }

    override fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        return false
    }


    override fun needUseSoftInput(): Boolean {
        return true
    }

    var position = 0
    val markeValue = 50.dp
    /**
     * The limit shown in the character counter.
     */
    private val MAX_EDIT_NUM = 300
    private val qaPageBgColor: Int = Color.parseColor("#F5EBF9")
    var credit: String = "0"

    /**
     * IsReply "1" enables the reply bar. Otherwise a master sees a disabled bar marked as used up,
     * and a user sees the ask bar. Does nothing for a null bean, and sets loadSuccess once done.
     */
    private fun setBottomView(it: TieDetailBean?) {
        if (it == null) {
            return
        }

        if (it.IsReply == "1") {
            findViewById<LinearLayout>(R.id.llUserBottom).gone()
            findViewById<MyLinearLayout>(R.id.bottom_layout).visible()

            findViewById<MyLinearLayout>(R.id.bottom_layout).isClickable = true
            findViewById<MyImageView>(R.id.voice_btn).isClickable = true

            findViewById<MyEditText>(R.id.edit_text).hint = hint
            findViewById<MyTextView>(R.id.hf_0).text = "点击输入文字回答"
        } else {

            if (IS_MASTER) {
                findViewById<LinearLayout>(R.id.llUserBottom).gone()
                findViewById<MyLinearLayout>(R.id.bottom_layout).visible()

                findViewById<MyLinearLayout>(R.id.bottom_layout).isClickable = false
                findViewById<MyImageView>(R.id.voice_btn).isClickable = false

                findViewById<MyEditText>(R.id.edit_text).hint = "本帖回复次数已用完"
                findViewById<MyTextView>(R.id.hf_0).text = "本帖回复次数已用完"
            } else {
                findViewById<LinearLayout>(R.id.llUserBottom).visible()
                findViewById<MyLinearLayout>(R.id.bottom_layout).gone()

                findViewById<MyTextView>(R.id.toAskbtn).text = "立即提问"

                findViewById<MyTextView>(R.id.toAskbtn).singleClickListener {
                    startQaPublishActivity(this)
                }
            }
        }

        syncNavigationBarColor()
        loadSuccess = true
    }

    private var dataBean: TieDetailBean.ReplyListBean.DataBean? = null

    //子楼层传来的对象
    private var replayBean: TieDetailBean.ReplyListBean? = null

    /**
     * Default hint. It is replaced by the post's replyPlaceholderText when present and restored
     * when the keyboard closes.
     */
    private var hint = "老师请认真回复，回复详细更有机会被采纳哦!"
    /*--变量部分--*/
    var voiceLength = 0L
    private var loadSuccess = false
    val voiceUploadViewModel: ImageUploadViewModel by lazy {
        ImageUploadViewModel()
    }

    var addTimesDialog: AddTimesDialog? = null


    private var refreshRankingOrder: HideCommentOrderBean? = null

    /**
     * 支付组件
     */
    private val payDialog by lazy {
        PayDialog.getInstance(
            this
        )
    }

    private val orderViewModel by lazy {
        OrderViewModel()
    }

    /**
     * Shows the current second and re-posts itself every 1000 ms until currentPlaySecond reaches
     * 0. It re-posts through voiceHandler, so nulling that handler ends the chain.
     */
    inner class HandlerRun : Runnable {
        override fun run() {
            if (currentPlaySecond > 0) {
                findViewById<MyTextView>(R.id.s_second)
                    .setText("" + currentPlaySecond + "s")
                voiceHandler?.postDelayed(voiceRun, 1000)
                currentPlaySecond--
            }
        }
    }

    /**
     * EventBus delivers on the main thread. The event is ignored once the activity is gone or when
     * payPageSign no longer holds the value onResume sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) return

        val channel = appInstance()?.payPageSign

        if (channel != "PAY_MASTER_ADD_REPLY_TIMES") return

        showShortMsg("操作成功", this@QaProblemDetailActivity) {

            payDialog?.dismiss()
            refresh()
        }
    }

    /**
     * Uses the same test the voice button applies before refusing a master.
     */
    fun masterNotReply(): Boolean {
        return IS_MASTER && this.tieBean?.SurplusReplyNumber == "0"
    }

    /**
     * 支付开始
     */
    private
    /**
     * Builds the pay request for refreshRankingOrder using payDialog's chosen channel. When
     * G_WEBVIEW_PAY_URL contains one of the two channel names and isWeChatMiniAvailable is true,
     * the amount is sent unchanged and the channel is overridden. Otherwise the amount is
     * multiplied by 100, so 9.90 becomes 990.00. Any exception, such as a price that is not a
     * number, is swallowed.
     */
    fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = refreshRankingOrder?.ID.toString()
            val formerPrice =
                (payDialog?.getFormerPayPrice().toString()).toBigDecimal()
            val price = formerPrice

            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = refreshRankingOrder?.payType.toString()

            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }

            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = price.multiply(BigDecimal.valueOf(1L)).toString()
                    map["channel"] = "ada_wx_lite"
                    orderViewModel?.getPayMsg(map)
                    return
                }
            }

            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = price.multiply(BigDecimal.valueOf(1L)).toString()
                    map["channel"] = "xunhupay_wechat"
                    orderViewModel?.getPayMsg(map)
                    return
                }
            }

            // 金额计算
            map["amount"] = price.multiply(BigDecimal.valueOf(100L)).toString()

            // The x100 amount is stored for setPaypalPayBean before the request is sent.
            payDialog?.setPaypalPayBean(PaypalPayBean(
                refreshRankingOrder?.ID.toString(),
                refreshRankingOrder?.payType.toString(),
                map["amount"] ?: ""
            ))

            // The server request goes out only when neither isWeChatMiniAvailable nor
            // isSumaPaySelect is true.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                orderViewModel.getPayMsg(map)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 回复次数用完处理
     */
    private fun showPayOfReplyTimesZero() {

        // Confirming creates an order of type "24". It comes back as hideCommentOrderBean, which
        // opens payDialog.
        ReplyTimesUseUpDialog({

            orderViewModel.createOrderOfDeletePosts(
                mutableMapOf("type" to "24")
            )
        }).showInActivity(this)
    }

    private
    /**
     * Seconds left in the playback countdown. At 0, HandlerRun stops re-posting.
     */
    var currentPlaySecond = 0

    private
    var voiceHandler: Handler? = null
    private var objAnim: ObjectAnimator? = null

    private val voiceRun = HandlerRun()

    override fun onResume() {
        super.onResume()

        // Set on every resume, so paySuccess acts only for this screen until another screen
        // changes the value.
        appInstance()?.payPageSign = "PAY_MASTER_ADD_REPLY_TIMES"
    }
}
