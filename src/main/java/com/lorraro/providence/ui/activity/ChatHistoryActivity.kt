/*
 * Shows a paged chat history for either one order or all of a user's chats, with a toggle between
 * the two when an order ID is supplied. The intent extras set the starting mode, and the tabs
 * switch it later. refresh() and load() build a page request that the MessageViewModel answers
 * through liveData: page 1 replaces the list, and later pages are appended. Row taps come back
 * from ChatHistoryController as integer codes that open links, images or user info, pause audio,
 * or transcribe a voice message. Transcription converts the audio to raw PCM with FFmpeg and sends
 * it through EClassViewModel, and the result is written back into the matching rows.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.hyphenate.util.PathUtil
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.easeui.utils.Base64Util
import com.lorraro.providence.easeui.utils.ConnUtil
import com.lorraro.providence.easeui.utils.DemoException
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.epoxy.controller.ChatHistoryController
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.pauseOtherMp3
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startEaseMasterLookUserInfoActivity
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.RefreshHeaderView
import kotlinx.android.synthetic.main.activity_chat_history.*
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ChatHistoryActivity : BaseVmActivity<MessageViewModel>() {
    /**
     * Page number of the last request: refresh() resets it to 0 and load() pre-increments it, so
     * the first request asks for page 1.
     */
    private var currentPage = 0
    private var voicePlayer: EaseChatRowVoicePlayer? = null
    /**
     * Filled from each history response in initObserver and sent with every transcription request,
     * so it stays empty until a page has loaded.
     */
    var baiduaiToken = ""
    private val voice2textViewModel by lazy { EClassViewModel() }
    val controller: ChatHistoryController by lazy {
        ChatHistoryController()
    }

    private var doid = ""                     //订单ID
    /**
     * Either CHAT_HISTORY_MODE_ORDER or CHAT_HISTORY_MODE_ALL; load() uses it to pick which
     * view-model request to make.
     */
    private var chatHistoryMode: String = CHAT_HISTORY_MODE_ORDER
    private var ouid = ""

    private val isMaster by lazy { IS_MASTER }

    /**
     * Stops any voice message still playing when the screen closes; errors from the player are
     * swallowed so closing still goes ahead.
     */
    override fun finish() {
        super.finish()
        try {
            //停止语音播放
            if (voicePlayer?.isPlaying == true) {
                voicePlayer?.stop()
            }
        } catch (e: Exception) {
        }
    }

    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * 是否开启加载加载状态页面
     */
    override fun openLoadSir(): Boolean {
        return true
    }


    override fun initViews() {
        showSearchChatBtn()

        doid = intent.getStringExtra("DOID") ?: ""                     //订单ID
        val type: String = intent.getStringExtra("type") ?: ""
        ouid = intent.getStringExtra("ouid") ?: ""
        // Order mode is chosen only when the caller did not ask for "allChat" and an order ID
        // exists; with no order ID, initChatHistoryTabs forces ALL anyway.
        chatHistoryMode = if (type != CHAT_HISTORY_MODE_ALL && doid.isNotEmpty()) {
            CHAT_HISTORY_MODE_ORDER
        } else {
            CHAT_HISTORY_MODE_ALL
        }

        (smartRefreshLayout.refreshHeader as RefreshHeaderView).setBgColor(R.color.e9)
        recycler_view.setControllerAndBuildModels(controller)
        // Shows the loading overlay until the first liveData result, success or error, calls
        // hideViewLoadSir.
        showViewLoadSir(smartRefreshLayout)
        initChatHistoryTabs()

        // Pull-to-refresh calls load() directly rather than refresh(), so each pull requests the
        // next page and the observer appends it with addData.
        smartRefreshLayout.setOnRefreshListener {
            load()
        }

        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        // The controller reports taps as (code, payload): 0 link URL, 1 image row, 2 pause audio,
        // 3 user info, 112 voice-to-text row; other codes are ignored.
        controller.setBlock { its: Int, any: Any? ->
            when (its) {
                // 链接
                0 -> {
                    if (any is String) {
                        val url: String = any
                        // A URL containing "/gid/123/abc" splits into a tail of "123/abc", whose
                        // first segment "123" is opened as a goods detail page; URLs without
                        // "/gid/" open in the web view.
                        val urlSplit = url.split("/gid/")
                        if (urlSplit.size > 1) {
                            val bUrl2 = urlSplit[1]
                            val bUrl2Split = bUrl2.split("/")
                            if (bUrl2Split.isNotEmpty()) {
                                startStoreGoodsDetailActivity(this, bUrl2Split[0])
                            } else {
                                startWebViewActivity(this, url)
                            }
                        } else {
                            startWebViewActivity(this, url)
                        }
                    }
                }

                // 图片
                1 -> {
                    val chatHistoryBean: ChatHistoryBean? = any as? ChatHistoryBean
                    if (chatHistoryBean != null) {
                        startImageLookActivity(this, arrayListOf(chatHistoryBean.ImagesURL ?: ""), chatHistoryBean.ImagesURL ?: "")
                    }
                }

                // 查看用户信息
                3 -> {
                    // User info opens only for masters and is looked up by the order ID, not by
                    // the tapped row.
                    if (isMaster) {
                        startEaseMasterLookUserInfoActivity(this, doid)
                    }
                }

                // 暂停音频
                2 -> {
                    pauseOtherMp3()
                    // Stops audio elsewhere and this screen's own player so that only one clip
                    // plays.
                    pauseMyMp3()
                }

                // 语音转文字
                112 -> {
                    val chatBean: ChatHistoryBean? = any as? ChatHistoryBean
                    if (chatBean != null) {
                        // A row that already holds transcribed text is just redisplayed, which
                        // skips a second conversion and network call.
                        if (!chatBean.voice2textStr.isNullOrEmpty()) {
                            chatBean.DOFID?.let { updateVoiceText(it, chatBean.voice2textStr!!) }
                        } else {
                            val amrFilePath = chatBean.localPath
                            val dofid: String = chatBean.DOFID ?: ""
                            // A millisecond timestamp names the PCM file, so repeated conversions
                            // do not overwrite each other's output.
                            val newFile = PathUtil.getInstance().voicePath.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
                            // 转换为16k单声道pcm
                            val arg = "-i $amrFilePath -ar 16000 -ac 1 -f s16le $newFile"
                            // The callback runs after FFmpeg finishes, and any failure inside it
                            // is swallowed, so a failed conversion shows no message.
                            FFmpeg.executeAsync(arg) { _, _ ->
                                try {
                                    // If the converted file is missing or unreadable the callback
                                    // returns and no request is sent.
                                    val pcmData = getFileContent(newFile) ?: return@executeAsync
                                    val base64Str = base64Encode(pcmData)
                                    val token = baiduaiToken
                                    val json = JsonObject()
                                    json.addProperty("dev_pid", 80001)
                                    json.addProperty("format", "pcm")
                                    json.addProperty("rate", 16000)
                                    json.addProperty("token", token)
                                    json.addProperty("cuid", G_UID)
                                    json.addProperty("channel", 1)
                                    // len is the PCM byte count before Base64 encoding, for
                                    // example 64000 for the two-second clip above.
                                    json.addProperty("len", pcmData.size)
                                    json.addProperty("speech", base64Str)
                                    // The row's DOFID goes with the request so the reply can be
                                    // matched back to its message through msgId.
                                    voice2textViewModel.voice2text("https://vop.baidu.com/pro_api", json, dofid)
                                    FileUtils.delete(newFile)

                                } catch (e: Exception) {

                                }
                            }
                        }
                    }
                }

                else -> {

                }
            }
        }
        // Only the first recognition result is used; an empty result triggers a failure toast,
        // while a response with no bean at all is ignored silently.
        voice2textViewModel.liveData.observe(this@ChatHistoryActivity, Observer {
            val voice2Baidu = it.baiduVoice2TextBean
            var voice2TextStr = ""
            if (voice2Baidu != null) {
                if (voice2Baidu.result?.isNotEmpty() == true) {
                    voice2TextStr = voice2Baidu.result?.get(0) ?: ""
                }

                if (voice2TextStr != "") {
                    voice2Baidu.msgId?.let { msgId -> updateVoiceText(msgId, voice2TextStr) }
                } else {
                    this@ChatHistoryActivity.showShortMsg("转文字失败")
                }
            }
        })
    }

    /**
     * Updates every row whose DOFID matches. Passing the list to controller.setData makes the controller
     * rebuild its models so the text appears.
     */
    private fun updateVoiceText(dofid: String, resultStr: String = "") {
        // Rows are changed in place and setData is called again for each match, which rebuilds the
        // models so the text becomes visible.
        val mData = controller.getData()
        mData?.forEachIndexed { index, chatHistoryBean ->
            if (chatHistoryBean.DOFID == dofid) {
                chatHistoryBean.voice2textStr = resultStr                                         //语音转文字字符串
                chatHistoryBean.isShowVoiceText = true                                            //显示语音转换文字内容
                mData[index] = chatHistoryBean
                controller.setData(mData)
            }
        }
    }

    /**
     * 编码，二进制byte[]->base64编码String
     * @param content 需要编码的byte[]
     * @return 编码后的String
     */
    fun base64Encode(content: ByteArray): String {
        // Turns the Base64Util output into a String so it can go in the JSON "speech" field.
        return String(Base64Util.encode(content))
    }

    @Throws(DemoException::class, IOException::class)
    private fun getFileContent(filename: String): ByteArray? {
        val file = File(filename)
        if (!file.canRead()) {
            LogUtils.e("TAGERROR", "文件不存在或者不可读: " + file.absolutePath)
            return null
        }
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            return ConnUtil.getInputStreamContent(fis)
        } finally {
            if (fis != null) {
                try {
                    // The PCM file is deleted as soon as it has been read, so it does not build up
                    // in the voice directory.
                    file.delete()
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Stops voice playback whenever the base class reports a play-button click.
     */
    override fun onPlayBtnClick() {
        super.onPlayBtnClick()
        try {
            //停止语音播放
            if (voicePlayer?.isPlaying == true) {
                voicePlayer?.stop()
            }
        } catch (e: Exception) {
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("聊天记录")
    }

    /**
     * With no order ID the tab bar is hidden and only all-chat history loads. With one, both tabs
     * are wired and the current mode loads first. Each path calls refresh() exactly once.
     */
    private fun initChatHistoryTabs() {
        // 有 doid：可切换订单聊天/全部聊天；无 doid：只有全部聊天
        if (doid.isEmpty()) {
            // 隐藏订单/全部切换
            chatHistoryTabBar.gone()
            chatHistoryMode = CHAT_HISTORY_MODE_ALL
            refresh()
            return
        }

        chatHistoryTabBar.visible()
        applyChatHistoryTabStyle()
        btnOrderChatHistory.singleClickListener {
            // A tap on the tab that is already selected returns early, so it does not reset paging
            // or send a duplicate request.
            if (chatHistoryMode == CHAT_HISTORY_MODE_ORDER) return@singleClickListener
            chatHistoryMode = CHAT_HISTORY_MODE_ORDER
            applyChatHistoryTabStyle()
            refresh()
        }
        btnAllChatHistory.singleClickListener {
            if (chatHistoryMode == CHAT_HISTORY_MODE_ALL) return@singleClickListener
            chatHistoryMode = CHAT_HISTORY_MODE_ALL
            applyChatHistoryTabStyle()
            refresh()
        }
        refresh()
    }

    private fun applyChatHistoryTabStyle() {
        // The two tabs always get opposite styles: the selected one has the selected background
        // and white text, the other the normal background and dark text.
        val selectedOrder = chatHistoryMode == CHAT_HISTORY_MODE_ORDER
        btnOrderChatHistory.setBackgroundResource(
            if (selectedOrder) R.drawable.bg_chat_history_tab_selected
            else R.drawable.bg_chat_history_tab_normal
        )
        btnOrderChatHistory.setTextColor(getColor(if (selectedOrder) R.color.white else R.color.black333))

        btnAllChatHistory.setBackgroundResource(
            if (selectedOrder) R.drawable.bg_chat_history_tab_normal
            else R.drawable.bg_chat_history_tab_selected
        )
        btnAllChatHistory.setTextColor(getColor(if (selectedOrder) R.color.black333 else R.color.white))
    }

    override fun initObserver() {
        super.initObserver()
        // Every response, including errors, hides the loading overlay and ends the refresh
        // animation, so the spinner never stays stuck.
        vm?.liveData?.observe(this@ChatHistoryActivity, Observer {
            val chatListHistoryBean = it.chatListHistoryBean
            if (chatListHistoryBean != null) {
                baiduaiToken = chatListHistoryBean.baiduaiToken ?: ""
                // These globals record the order's MUID and this order ID for use by screens
                // opened from here.
                MyConstants.GOODS_PAY_SOURCE = chatListHistoryBean.oinfo?.MUID ?: ""
                MyConstants.GOODS_PAY_SOURCE_DOID = doid
                hideViewLoadSir {
                    val animator = ObjectAnimator.ofFloat(recycler_view, "alpha", 0F, 1F)
                    animator.duration = 300
                    animator.start()
                }
                smartRefreshLayout.finishRefresh()
                // Page 1 replaces the list and, after a 50 ms delay that lets the adapter take the
                // new models, scrolls to the last item.
                if (currentPage == 1) {
                    controller.setData(chatListHistoryBean.list)
                    recycler_view.postDelayed({
                        recycler_view.scrollToPosition(controller.adapter?.itemCount!! - 1)
                    }, 50)
                } else {
                    controller.addData(chatListHistoryBean.list)
                }
            }
            if (it.chatHistoryError != null) {
                hideViewLoadSir {
                    val animator = ObjectAnimator.ofFloat(recycler_view, "alpha", 0F, 1F)
                    animator.duration = 300
                    animator.start()
                }
                smartRefreshLayout.finishRefresh()
            }
        })
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with the default locale and time zone; if parsing fails it
     * returns the current time instead of throwing.
     */
    fun getStringToDate(dateString: String): Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date = Date()
        try {
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date.time
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_history
    }

    /**
     * Resetting to 0 makes load() request page 1, which the observer treats as a full replacement.
     */
    private fun refresh() {
        currentPage = 0
        load()
    }

    private fun load() {
        currentPage++
        val paramMap = HashMap<String, String>().apply {
            // The request carries doid when an order ID exists and ouid otherwise, plus the page
            // number as "p".
            if (doid.isEmpty()) {
                this["ouid"] = ouid
            } else {
                this["doid"] = doid
            }
            this["p"] = currentPage.toString()                                                    //页数
        }
        // 订单聊天 / 全部聊天
        if (chatHistoryMode == CHAT_HISTORY_MODE_ORDER) {
            vm?.orderChatHistory(paramMap)
        } else {
            vm?.targetChatAll(paramMap)
        }
    }

    private fun showSearchChatBtn() {
        // Shows the toolbar search icon at a 1.2 scale; tapping it opens AdminOnlySearchChat.
        runOnUiThread {
            commonRightImageLayout?.visible()

            commonRightImageChild?.loadNormal(R.mipmap.sy_ss)
            commonRightImageChild?.scaleX = 1.2f
            commonRightImageChild?.scaleY = 1.2f

            commonRightImageLayout?.singleClickListener {
                Intent(this@ChatHistoryActivity, AdminOnlySearchChat::class.java).let {
                    ActivityUtils.startActivity(it)
                }
            }
        }

    }

    companion object {
        /**
         * The ORDER value "chat" is never compared with the intent's type extra; only "allChat"
         * is, in initViews.
         */
        private const val CHAT_HISTORY_MODE_ORDER = "chat"
        private const val CHAT_HISTORY_MODE_ALL = "allChat"
    }
}
