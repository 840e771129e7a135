/*
 * Shows one question post and its replies in an Epoxy list, and lets the user play and transcribe
 * reply voice clips. refresh() sends bid to MainViewModel, and the observer stores the loaded post
 * in tieBean and hands it to QaProblemDetailController, or hands over the error instead. Numeric
 * click actions from the controller open a master page, toggle voice playback, or start
 * voice-to-text. Voice-to-text transcodes the reply audio with FFmpeg and posts it as base64
 * through EClassViewModel, using the token from the loaded post. The text comes back through that
 * model's LiveData and is written into the reply whose FBID matches.
 */
package com.lorraro.providence.ui.fragment.question

import android.os.Bundle
import android.util.Log
import android.view.View
import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonObject
import com.hyphenate.util.PathUtil
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.TaiJiZhuDescDialog
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.epoxy.controller.QaProblemDetailController
import com.lorraro.providence.ext.base64Encode
import com.lorraro.providence.ext.getFileContent
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.thisUidIsMe
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.activity.QaProblemDetailActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEpoxyRecyclerView

class QaProblemDetailFragment : BaseVmFragment<MainViewModel>() {

    /**
     * Shared by both observers and the click handlers; its currentPlayUrl tells the list which
     * reply to draw as playing, so each change is followed by requestModelBuild.
     */
    val controller: QaProblemDetailController by lazy { QaProblemDetailController() }
    /**
     * Post id sent as the "bid" parameter by refresh; it stays empty unless newInstance sets it.
     */
    var bid: String = ""
    /**
     * When true, each load result also sets the chat entry on the host, which is cast to
     * QaProblemDetailActivity.
     */
    var isSendMsg = false
    /**
     * Created on the first play click and reused after that; stopPlayer reads it too.
     */
    var voicePlayer: EaseChatRowVoicePlayer? = null
    /**
     * Last loaded post; updateVoiceText edits its replies, and voiceToText reads the recognition
     * token from it.
     */
    private var tieBean: TieDetailBean? = null

    val tieDetailBean: TieDetailBean?
        get() = tieBean

    companion object {
        fun newInstance(bid: String, isSendMsg: Boolean): QaProblemDetailFragment {
            val fragment = QaProblemDetailFragment()
            fragment.bid = bid
            fragment.isSendMsg = isSendMsg
            return fragment
        }
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Starts the post load as soon as the view is created.
        refresh()
    }

    override fun onShow(show: Boolean) {
        Log.e("QaProblemDetailFragment", "onShow: QaProblemDetailFragment")
    }

    override fun getLayoutId() = R.layout.fragment_qa_problem_detail

    override fun fetchData() {
    }

    override fun initViews() {
        // The non-null assertion throws if this runs before the fragment has a view.
        view!!.findViewById<MyEpoxyRecyclerView>(R.id.recyclerView).run {
            setControllerAndBuildModels(controller)
        }
        controller.setOnClickAdd {
            TaiJiZhuDescDialog.getInstance(mActivity).show()
        }
        // Only action codes 2, 4, 8 and 10 are handled, and each checks the payload type, so any
        // other code or payload does nothing.
        controller.setOnClick { action, data ->
            when (action) {
                // open the master's page from the question detail
                2 -> {
                    if (data is String) {
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.ASK_DETAIL_MASTER
                        startMasterActivity(mActivity, data)
                    }
                }
                // play the reply's voice, or stop it when the same one is already playing
                4 -> {
                    if (data is TieDetailBean.ReplyListBean) {
                        if (voicePlayer == null) {
                            voicePlayer = EaseChatRowVoicePlayer.getInstance(mActivity)
                        }
                        val imagesURL = data.ImagesURL
                        // A local copy lets the null check smart-cast, since the mutable property
                        // cannot be smart-cast.
                        val voicePlayer = this@QaProblemDetailFragment.voicePlayer
                        // Toggle rule: if reply A is playing and A is clicked again, playback
                        // stops, the highlight is cleared and nothing more happens; if B is
                        // clicked while A plays, A stops and B starts below.
                        if (voicePlayer != null && voicePlayer.isPlaying) {
                            val localUrl = voicePlayer.localUrl
                            voicePlayer.stop()
                            if (imagesURL == localUrl) {
                                controller.currentPlayUrl = ""
                                controller.requestModelBuild()
                                return@setOnClick
                            }
                        }
                        // Stored before play so a later click can compare against the clip now
                        // playing.
                        this@QaProblemDetailFragment.voicePlayer?.localUrl = imagesURL
                        // The completion callback clears the highlight when the clip ends on its
                        // own.
                        this@QaProblemDetailFragment.voicePlayer?.play(imagesURL ?: "") {
                            controller.currentPlayUrl = ""
                            controller.requestModelBuild()
                        }
                        // Marks the clicked reply as playing right away, before the clip finishes
                        // loading.
                        controller.currentPlayUrl = imagesURL ?: ""
                        controller.requestModelBuild()
                    }
                }
                // convert the reply's voice to text
                8 -> {
                    if (data is TieDetailBean.ReplyListBean) {
                        voiceToText(data)
                    }
                }
                // open the master's page from a reply
                10 -> {
                    if (data is String) {
                        startMasterActivity(mActivity, data)
                    }
                }
            }
        }
    }

    override fun initObserver() {
        // Uses only the first recognition result; an empty or missing list shows a failure toast,
        // and msgId routes the text to its reply.
        voice2textViewModel.liveData.observe(this@QaProblemDetailFragment) {
            val partainBean = it.baiduVoice2TextBean
            if (partainBean != null) {
                val list = partainBean.result
                var text = ""
                if (list != null && list.size > 0) {
                    text = list[0]
                }
                if (text != "") {
                    val msgId = partainBean.msgId
                    if (msgId != null) updateVoiceText(msgId, text)
                } else {
                    showShortMsg("转文字失败")
                }

            }
        }
        // Success and error are checked separately, so if both are set, both are applied in turn.
        vm?.liveData?.observe(this@QaProblemDetailFragment) { map ->
            if (map != null) {
                val tieDetailBean = map!!.tieDetailBean
                if (tieDetailBean != null) {
                    tieBean = tieDetailBean
                    controller.setData(tieDetailBean)
                    // The chat entry is shown only when the post's UID is the current user's;
                    // otherwise it is kept invisible and its space is still reserved.
                    if (isSendMsg) {
                        (mActivity as QaProblemDetailActivity).setToChatVisibility(
                            if (thisUidIsMe(tieDetailBean.UID)) View.VISIBLE else View.INVISIBLE,
                            tieDetailBean.BID
                        )
                    }

                }
            }
            if (map != null) {
                val tieDetailErrorBean = map!!.tieDetailErrorBean
                if (tieDetailErrorBean != null) {
                    controller.setError(tieDetailErrorBean)
                    if (isSendMsg) {
                        (mActivity as QaProblemDetailActivity).setToChatVisibility(
                            View.INVISIBLE,
                            ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Every reply whose FBID matches gets the text and the show flag, and the whole post is sent
     * to the controller again so the list rebuilds.
     */
    private fun updateVoiceText(msgId: String, resultStr: String = "") {
        tieBean?.ReplyList?.let {
            for (bean in it) {
                if (bean.FBID == msgId) {
                    bean.voice2textStr = resultStr
                    bean.isShowVoiceText = true
                    tieBean?.let { it1 -> controller.setData(it1) }
                }
            }
        }
    }

    /**
     * A separate model, so transcription results arrive on their own LiveData apart from post
     * loading.
     */
    private val voice2textViewModel: EClassViewModel by lazy {
        EClassViewModel()
    }

    /**
     * A null reply does nothing; otherwise the request is sent from FFmpeg's completion callback.
     */
    private fun voiceToText(replyBean: TieDetailBean.ReplyListBean?) {

        if (replyBean != null) {

            var imgPathStr = replyBean.ImagesURL
            val voiceLoginObject = JsonObject()
            val msgId = replyBean.FBID
            // The file name is the current time in milliseconds, so clicks less than a millisecond
            // apart would write to the same file.
            val newPath = PathUtil.getInstance().voicePath.absolutePath +
                    "/" + System.currentTimeMillis() + ".pcm"
            // convert the voice to 16 kHz mono raw PCM for the speech recognition service
            FFmpeg.executeAsync(
                arrayOf(
                    "-i", "$imgPathStr",
                    "-ar", "16000",
                    "-ac", "1",
                    "-f", "s16le",
                    newPath
                )
            ) { executionId, returnCode ->
                try {
                    // Runs after the conversion; if the PCM file cannot be read, no request is
                    // made.
                    val bd = getFileContent(newPath)
                    if (bd != null) {
                        val imgPathStr = base64Encode(bd)
                        // Null until a post has loaded, and then it is sent as a null token.
                        val m_token = tieBean?.baiduaiToken
                        voiceLoginObject.addProperty("dev_pid", 80001)
                        voiceLoginObject.addProperty("format", "pcm")
                        voiceLoginObject.addProperty("rate", 16000)
                        voiceLoginObject.addProperty("token", m_token)
                        voiceLoginObject.addProperty("cuid", G_UID)
                        voiceLoginObject.addProperty("channel", 1)
                        // The raw byte count before base64: one second of 16 kHz mono 16-bit audio
                        // is 16000 × 2 = 32000 bytes.
                        voiceLoginObject.addProperty("len", bd.size)
                        voiceLoginObject.addProperty("speech", imgPathStr)
                        // msgId travels with the request so the result can be matched back to its
                        // reply.
                        voice2textViewModel.voice2text(
                            "https://vop.baidu.com/pro_api",
                            voiceLoginObject,
                            msgId ?: ""
                        )
                        // The temporary PCM file is removed once the request has been issued.
                        FileUtils.delete(newPath)
                    }
                } catch (e: Exception) {

                }
            }


        }
    }

    /**
     * Playback stops whenever the fragment stops being visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            stopPlayer()
        }
    }

    /**
     * Does nothing if no player has been created or nothing is playing.
     */
    fun stopPlayer() {
        voicePlayer?.let {
            if (voicePlayer!!.isPlaying) {
                voicePlayer!!.stop()
            }
        }
    }

    fun refresh() {
        val params: HashMap<String, String> = HashMap()
        params["bid"] = bid
        // vm is nullable; if it is null, no load is made.
        vm?.getTieDetailData(params)
    }
}
