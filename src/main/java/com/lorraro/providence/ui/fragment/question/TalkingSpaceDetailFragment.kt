/*
 * Shows one post and its paged replies. refresh() asks MainViewModel for the post by bid. The
 * observer stores the post, hands it to the Epoxy controller and tells the host activity when this
 * page is resumed; only when IsShowReply is 1 does it request reply page 1. Reply responses
 * replace replyList and the controller's rows on page 1 and append to both on later pages, while
 * pull-to-refresh and load-more move replyPage. Voice replies play through one player whose URL is
 * mirrored in controller.currentPlayUrl, and voice-to-text converts audio with FFmpeg to raw PCM,
 * posts it through EClassViewModel and writes the text back into the matching reply.
 */
package com.lorraro.providence.ui.fragment.question

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonObject
import com.hyphenate.util.PathUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.TaiJiZhuDescDialog
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceReplyBean
import com.lorraro.providence.epoxy.controller.TalkingSpaceDetailController
import com.lorraro.providence.ext.base64Encode
import com.lorraro.providence.ext.getFileContent
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.activity.TalkingSpaceDetailActivity
import com.lorraro.providence.util.AnalyticsEvent
import kotlinx.android.synthetic.main.fragment_talking_space_detail.*

class TalkingSpaceDetailFragment : BaseVmFragment<MainViewModel>() {

    // Argument keys are shared by newInstance, onCreate and refresh, so the Bundle written here is
    // what restores bid and isSendMsg after the fragment is recreated.
    companion object {
        private const val ARG_BID = "bid"
        private const val ARG_IS_SEND_MSG = "isSendMsg"

        /**
         * 创建新的 Fragment 实例
         * @param bid 帖子 ID
         * @param isSendMsg 是否发送消息（用于显示聊天入口）
         */
        fun newInstance(bid: String, isSendMsg: Boolean): TalkingSpaceDetailFragment {
            val fragment = TalkingSpaceDetailFragment()
            val args = Bundle()
            args.putString(ARG_BID, bid)
            args.putBoolean(ARG_IS_SEND_MSG, isSendMsg)
            fragment.arguments = args
            // The fields are also set directly, so refresh has a bid even if it runs before
            // onCreate copies it from the arguments.
            fragment.bid = bid
            fragment.isSendMsg = isSendMsg
            return fragment
        }
    }

    // Only when true does notifyActivityIfCurrentPage change the host's chat entry.
    var isSendMsg = false
    // Last post accepted by the observer; toggleLike swaps in a copy, and refreshReplay and
    // onLoadMore read IsShowReply from it, so before the first response they act as if there are
    // no replies.
    private var detailBean: TalkingSpaceDetailBean? = null
    internal val controller: TalkingSpaceDetailController by lazy { TalkingSpaceDetailController() }
    // Created directly rather than through createVm and observed separately in initObserver, so
    // voice-to-text results never pass through MainViewModel.
    private val voice2textViewModel: EClassViewModel by lazy { EClassViewModel() }
    var voicePlayer: EaseChatRowVoicePlayer? = null
    var bid = ""
    // Replaced only by a non-empty token from a reply response, so an empty token keeps the
    // previous one; voiceToText sends whatever is held, which is null before any reply page
    // arrives.
    private var baiduaiToken: String? = null
    // Mirrors the controller's reply rows so updateVoiceText can rebuild the full list with one
    // changed item.
    private var replyList = mutableListOf<TalkingSpaceReplyBean>()
    // Page 1 means replace and anything greater means append; onLoadMore increments it before
    // requesting and refreshReplay resets it.
    private var replyPage = 1

    override fun createVm(): MainViewModel = MainViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing bid becomes an empty string, which makes refresh and loadReply skip their
            // requests.
            bid = it.getString(ARG_BID) ?: ""
            isSendMsg = it.getBoolean(ARG_IS_SEND_MSG, false)
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // 加载数据
        refresh()
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // 确保 bid 已经设置
        if (bid.isEmpty()) {
            arguments?.getString(ARG_BID)?.let { bid = it }
        }

        Log.e("TalkingSpaceDetailFragment", "id:$bid")
        // With an empty bid no request is made and the page stays blank.
        if (bid.isNullOrEmpty()) {
            return
        }
        val param = mutableMapOf<String, String>()
        param["id"] = bid
        vm?.getHeartShare(param)
    }

    // Holds the bid that the last reply request was made for; the reply observer drops a response
    // when bid has changed since then and clears this value once a response is accepted.
    private var pendingReplyHid: String? = null

    /**
     * 加载评论
     */
    private fun loadReply() {
        if (bid.isEmpty()) return
        val param = mutableMapOf<String, String>()
        param["hid"] = bid
        param["p"] = replyPage.toString()

        pendingReplyHid = bid

        vm?.getHeartShareReply(param)
    }


    /**
     * 仅当本页面处于 resumed 状态时才通知 Activity 更新 UI
     */
    private fun notifyActivityIfCurrentPage(detail: TalkingSpaceDetailBean) {
        // Both the host type and the resumed state must hold, otherwise nothing happens; onResume
        // sends the stored post again, so a skipped update is not lost.
        val act = mActivity as? TalkingSpaceDetailActivity ?: return
        if (!isResumed) return
        act.updateUserBottom(detail)
        if (isSendMsg) {
            // INVISIBLE keeps the chat entry's space when IsShowBonus is not 1.
            act.setToChatVisibility(
                if (detail.IsShowBonus == 1) View.VISIBLE else View.INVISIBLE,
                detail.ID
            )
        }
    }

    override fun initObserver() {
        vm?.liveData?.observe(this, Observer {
            // A post is dropped only when its trimmed ID and bid are both non-empty and differ:
            // with bid "12", an ID of " 12 " is accepted and "13" is ignored, and an empty ID is
            // always accepted.
            it.heartShareBean?.let { bean ->
                val reqBid = bean.ID?.trim()?.toString() ?: ""
                // 仅接受与当前页 bid 一致的详情回调
                if (bid.isNotEmpty() && reqBid.isNotEmpty() && reqBid != bid) {
                    return@let
                }
                // Stored before anything else so getTieDetailBean, toggleLike and the reply logic
                // see the new post.
                detailBean = bean
                // 直接通知 Activity 更新
                notifyActivityIfCurrentPage(bean)
                controller.setData(bean)

                /**
                 * 获取回复
                 */
                if (detailBean?.IsShowReply == 1) {
                    // 有回复则加载回复
                    loadReply()
                } else {
                    // 没回复直接显示
                    replyList.clear()
                    // Passing null clears the reply rows, so a post without replies shows none
                    // left over from an earlier post.
                    controller.setReplyData(null)
                }
                // 在下一帧滚动到顶部
                recyclerView?.post {
                    // Posted so the scroll runs after the current layout pass instead of against
                    // the old rows.
                    recyclerView.scrollToPosition(0)
                }
            }

            it.heartShareReplyBean?.let { replyD ->
                // 仅接受与当前 bid 一致的回复回调
                val reqHid = pendingReplyHid
                // With no pending request (null) the response is accepted; it is dropped only when
                // it belongs to a different bid.
                if (reqHid != null && reqHid != bid) {
                    return@let
                }
                pendingReplyHid = null
                // Both indicators are checked because one response type answers both refresh and
                // load-more.
                refreshLayout.apply {
                    if (isRefreshing) {
                        finishRefresh()
                    }
                    if (isLoading) {
                        finishLoadMore()
                    }
                }
                if (!TextUtils.isEmpty(replyD.baiduaiToken)) {
                    baiduaiToken = replyD.baiduaiToken
                }
                // After two load-mores replyPage is 3, so the rows are appended; on page 1 they
                // replace both replyList and the controller's data.
                if (replyPage > 1) {
                    // 加载更多
                    controller.addReplyData(replyD.list)
                    replyD.list?.let { replyList.addAll(it) }
                } else {
                    // 刷新数据
                    replyList.clear()
                    replyD.list?.let { replyList.addAll(it) }
                    controller.setReplyData(replyD.list)
                    // The 500 ms delay gives the replaced rows time to lay out before scrolling to
                    // the top.
                    recyclerView?.postDelayed({
                        recyclerView?.scrollToPosition(0)
                    }, 500)
                }
            }

            it.talkingDeleteReplySuccess?.let { success ->
                if (success) {
                    showShortMsg("删除成功")
                    // A successful delete reloads replies from page 1 rather than removing the row
                    // locally.
                    refreshReplay()
                }
            }
        })

        // Only the first recognition result is used; an empty or missing list shows the failure
        // toast, and a result without msgId is dropped without a message.
        voice2textViewModel.liveData.observe(this) {
            it.baiduVoice2TextBean?.let { wrap ->
                val voiceText: String = wrap.result?.takeIf { it.size > 0 }?.get(0) ?: ""
                if (voiceText != "") {
                    wrap.msgId?.let { id ->
                        updateVoiceText(id, voiceText)
                    }
                } else {
                    showShortMsg("转文字失败")
                }
            }
        }
    }

    /**
     * 获取帖子详情
     */
    fun getTieDetailBean(): TalkingSpaceDetailBean? {
        return detailBean
    }

    /**
     * 切换点赞，返回更新后的 bean
     */
    fun toggleLike(): TalkingSpaceDetailBean? {
        // Only the local copy changes and no request is made; the caller receives the updated
        // bean.
        val current = detailBean ?: return null
        val newLike = if (current.IsLike == 0) 1 else 0
        // Any IsLike other than 0 counts as liked: IsLike 0 with LikeNum 5 gives 1 and 6, and
        // IsLike 1 with LikeNum 0 gives 0 and 0 because of the clamp.
        val newLikeNum = if (newLike == 1) (current.LikeNum ?: 0) + 1 else maxOf(0, (current.LikeNum ?: 0) - 1)
        val updated = current.copy(IsLike = newLike, LikeNum = newLikeNum)
        detailBean = updated
        return updated
    }

    override fun initViews() {
        recyclerView.setControllerAndBuildModels(controller)

        controller.setOnClickAdd {
            TaiJiZhuDescDialog.getInstance(mActivity).show()
        }
        // Handled click types are 1, 2, 4, 8, 10 and 11; any other type is ignored.
        controller.setOnClick { type, data ->
            when (type) {
                1 -> {// 回复人
                    if (data is TalkingSpaceReplyBean) {
                        // 委托给 Activity 的 openCommentReply 处理
                        val act = mActivity as? TalkingSpaceDetailActivity
                        act?.openCommentReply(data)
                    }
                }

                2 -> { // 回复的@人
                    if (data is String) {
                        // The global pay channel is set before opening the master page so the
                        // visit is attributed to this screen.
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.CONFIDE_DETAIL_MASTER
                        startMasterActivity(mActivity, data)
                    }
                }

                4 -> {// 点击语音
                    if (data is String) {
                        if (voicePlayer == null) {
                            // The player is fetched once and reused for later taps.
                            voicePlayer = EaseChatRowVoicePlayer.getInstance(mActivity)
                        }
                        // 如果当前有语音正在播放
                        if (voicePlayer != null && voicePlayer!!.isPlaying) {
                            // 记录当前播放语音的本地url路径
                            val localUrl = voicePlayer!!.localUrl
                            // 停止播放
                            voicePlayer!!.stop()

                            // A playing voice is always stopped first; tapping the same URL only
                            // clears the highlight and returns, while a different URL goes on to
                            // play.
                            when (data) {
                                localUrl -> {// 如果点击是同一条语音，则退出
                                    controller.currentPlayUrl = ""
                                    controller.requestModelBuild()
                                    return@setOnClick
                                }
                            }
                        }

                        // 设置新播放语音的url路径
                        voicePlayer?.localUrl = data
                        // 开始播放
                        voicePlayer?.play(data) {
                            controller.currentPlayUrl = ""
                            controller.requestModelBuild()
                        }
                        // The highlight is set right after playback starts, and the completion
                        // callback above clears it again.
                        controller.currentPlayUrl = data
                        controller.requestModelBuild()
                    }
                }

                8 -> {// 点击转语音
                    if (data is TalkingSpaceReplyBean) {
                        voiceToText(data)
                    }
                }

                10 -> { // 打赏人
                    if (data is String) {
                        MyConstants.PAY_CHANNEL = "app-bbs-details"
                        startMasterActivity(mActivity, data)
                    }
                }

                11 -> { // 删除回复
                    if (data is TalkingSpaceReplyBean) {
                        val param = mutableMapOf<String, String>()
                        // A reply without an ID sends an empty id.
                        param["id"] = data.ID ?: ""
                        vm?.deleteHeartShareReply(param)
                    }
                }
            }
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshReplay()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances even when no request follows, and refreshReplay resets it to
                // 1.
                replyPage++
                if (detailBean?.IsShowReply == 1) {
                    // 有回复则加载回复
                    loadReply()
                } else {
                    // 没回复直接结束加载
                    refreshLayout.finishLoadMore()
                }
            }

        })
    }

    /**
     * 更新语音转文字的结果
     */
    private fun updateVoiceText(msgId: String, content: String = "") {
        // The whole list is rebuilt with copies, and only rows whose ID equals msgId get the new
        // text before the controller is reset with it.
        replyList = replyList.map {
            if (it.ID == msgId) {
                it.copy(voice2textStr = content)
            } else {
                it
            }
        }.toMutableList()
        controller.setReplyData(replyList)
    }

    /**
     * 语音转文字
     */
    private fun voiceToText(dataBean: TalkingSpaceReplyBean?) {
        if (dataBean != null) {
            val audioUrl = dataBean.AudioUrl
            val msgId = dataBean.ID
            // The PCM file is named by the current time in milliseconds inside the voice
            // directory.
            val voicePcmPath = PathUtil.getInstance().voicePath.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
            // Converts the reply audio to 16 kHz mono signed 16-bit little-endian raw PCM, which
            // matches the format and rate fields sent later.
            val ffmpegArgs = arrayOf(
                "-i", audioUrl.toString(),
                "-ar", "16000",
                "-ac", "1",
                "-f", "s16le",
                voicePcmPath
            )
            // The completion callback reads the converted file and sends nothing if getFileContent
            // returns null.
            FFmpeg.executeAsync(ffmpegArgs) { _, _ ->
                try {
                    val content = getFileContent(voicePcmPath) ?: return@executeAsync
                    val base64Str = base64Encode(content)
                    val jsonObj = JsonObject()
                    jsonObj.addProperty("dev_pid", 80001)
                    jsonObj.addProperty("format", "pcm")
                    jsonObj.addProperty("rate", 16000)
                    jsonObj.addProperty("token", baiduaiToken)
                    jsonObj.addProperty("cuid", G_UID)
                    jsonObj.addProperty("channel", 1)
                    // len is the raw PCM byte count before encoding, while speech carries the
                    // Base64 text.
                    jsonObj.addProperty("len", content.size)
                    jsonObj.addProperty("speech", base64Str)
                    voice2textViewModel.voice2text("https://vop.baidu.com/pro_api", jsonObj, msgId ?: "")
                    // The temporary PCM file is deleted once the request has been issued.
                    FileUtils.delete(voicePcmPath)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun refreshReplay() {
        replyPage = 1
        // Without replies only the refresh indicator is finished and no request is made.
        if (detailBean?.IsShowReply == 1) {
            // 有回复则加载回复
            loadReply()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // 页面恢复时更新 Activity UI
        detailBean?.let { notifyActivityIfCurrentPage(it) }
    }

    // When the page is hidden, any playing voice is stopped so it does not keep playing behind
    // another page.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 当 Fragment 不可见时停止语音播放
        if (!isVisibleToUser) {
            stopPlayer()
        }
    }

    /**
     * 停止语音播放
     */
    fun stopPlayer() {
        // Stops playback only when a player exists and is playing; otherwise nothing happens.
        if (voicePlayer != null && voicePlayer!!.isPlaying) {
            voicePlayer!!.stop()
        }
    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_talking_space_detail
    }

    override fun onShow(show: Boolean) {
    }
}
