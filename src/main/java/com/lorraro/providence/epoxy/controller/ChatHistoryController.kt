/*
 * Turns a list of ChatHistoryBean messages into Epoxy rows for a chat history screen, picking a
 * send or receive view for each message type by comparing the message's UID with the current
 * user's id, ignoring case. Callers fill or extend the list through setData and addData, and each
 * of them calls requestModelBuild; buildModels then rebuilds every row from the whole list. Row
 * clicks all go to one callback set with setBlock, which gets an integer code and a payload. The
 * index of the voice message being played is shared state: a voice row reports its index, the
 * controller stores it and rebuilds so every voice row gets the new value. After the messages come
 * an optional next-lesson row and a spacer, and an empty list shows only an empty-data view.
 */
package com.lorraro.providence.epoxy.controller

import android.text.TextUtils
import com.airbnb.epoxy.EpoxyController
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.view.emptyDataView
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.epoxy.view.eclass.nextClassInfoItemView
import com.lorraro.providence.epoxy.view.message.history.chatEvaluateUserItemView
import com.lorraro.providence.epoxy.view.message.history.chatGoodsRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatGoodsSendItemView
import com.lorraro.providence.epoxy.view.message.history.chatImgRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatImgSendItemView
import com.lorraro.providence.epoxy.view.message.history.chatRecommendRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatRecommendSendItemView
import com.lorraro.providence.epoxy.view.message.history.chatRewardRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatRewardSendItemView
import com.lorraro.providence.epoxy.view.message.history.chatSysItemView
import com.lorraro.providence.epoxy.view.message.history.chatTxtRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatTxtSendItemView
import com.lorraro.providence.epoxy.view.message.history.chatUserInfoView
import com.lorraro.providence.epoxy.view.message.history.chatVoiceCall
import com.lorraro.providence.epoxy.view.message.history.chatVoiceRecvItemView
import com.lorraro.providence.epoxy.view.message.history.chatVoiceSendItemView
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.dp
import java.util.Locale

/**
 *@desc : 聊天历史记录适配
 */
class ChatHistoryController : EpoxyController() {

    /**
     * A null bean is dropped here, so the callback never gets code 1 with a null payload.
     */
    private fun imgClick(chatHistoryBean: ChatHistoryBean?) {
        if (chatHistoryBean == null) {
            return
        }
        myBlock?.invoke(1, chatHistoryBean)
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a click without a link is ignored;
     * otherwise the URL string itself is the code 0 payload.
     */
    private fun goodsClick(url: String? = null) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        myBlock?.invoke(0, url)
    }

    /**
     * Unlike imgClick, there is no null check, so code 2 can reach the callback with a null
     * payload.
     */
    private fun voiceClick(chatHistoryBean: ChatHistoryBean?) {
        myBlock?.invoke(2, chatHistoryBean)
    }

    private fun continuousPlay(chatHistoryBean: ChatHistoryBean?) {
        myBlock?.invoke(111, chatHistoryBean)
    }

    /**
     * The converted text is written into the bean's localPath before code 112 fires, so the
     * callback reads the text from the bean and not from a separate argument. If the bean is null,
     * nothing is stored, but the callback still fires with null.
     */
    private fun voice2textClick(string: String, chatHistoryBean: ChatHistoryBean?) {
        chatHistoryBean?.localPath = string
        myBlock?.invoke(112, chatHistoryBean)
    }

    private fun userInfoClick(chatHistoryBean: ChatHistoryBean?) {
        myBlock?.invoke(3, chatHistoryBean)
    }

    /**
     * Runs after each requestModelBuild and rebuilds every row from the current list. Nothing from
     * the previous build is kept apart from controller fields such as selectPlayVoiceIndex.
     */
    override fun buildModels() {
        if (list.isNotEmpty()) {
            list.forEachIndexed { index, chatHistoryBean ->
                if (chatHistoryBean == null || chatHistoryBean.msg_type == null || chatHistoryBean.msg_type == "cmd") {
                    return@forEachIndexed
                }
                // If the ids were "AbC" and "abc", the message counts as mine. If both uid and UID
                // are null, null == null is true, so the message is also shown as sent.
                val isMine = uid?.lowercase(Locale.getDefault()) == chatHistoryBean.UID?.lowercase(Locale.getDefault())
                // A msg_type that matches no branch below produces no row.
                when (chatHistoryBean.msg_type) {
                    "txt" -> {
                        if (isMine) {
                            chatTxtSendItemView {
                                // Row ids are list positions, so after addData inserts items at
                                // the front, an existing message gets a new id.
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                            }
                        } else {
                            chatTxtRecvItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                // Only received text rows get the mosaic flag; sent text rows
                                // never take it.
                                needMosaic(needMosaic)
                            }
                        }
                    }
                    "audio" -> {
                        if (isMine) {
                            chatVoiceSendItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, chatHistoryBean -> voiceClick(chatHistoryBean) }
                                currentIndex(index)
                                // Each voice row gets both its own index and the shared play
                                // index, so the row can compare the two.
                                currentPlayIndex(selectPlayVoiceIndex)
                                onSelectClickStyleChangeListener { itemIndex, _ ->
                                    selectPlayVoiceIndex = itemIndex
                                    // Storing the tapped index and rebuilding passes the new play
                                    // index to every voice row, including the row that held it
                                    // before.
                                    requestModelBuild()
                                }
                            }
                        } else {
                            chatVoiceRecvItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, chatHistoryBean -> voiceClick(chatHistoryBean) }
                                voice2textClickListener { string, chatHistoryBean ->
                                    voice2textClick(
                                        string,
                                        chatHistoryBean
                                    )
                                }
                                currentIndex(index)
                                currentPlayIndex(selectPlayVoiceIndex)
                                onSelectClickStyleChangeListener { itemIndex, _ ->
                                    selectPlayVoiceIndex = itemIndex
                                    requestModelBuild()
                                }
                                // The user id goes to the row only in replay mode; in every other
                                // case the row gets an empty string.
                                fromImageInfoFrom(isImageInfoFrom)
                                userId(if (isImageInfoFrom) userId else "")
                            }
                        }
                    }
                    "img" -> {
                        if (isMine) {
                            chatImgSendItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, chatHistoryBean -> imgClick(chatHistoryBean) }
                            }
                        } else {
                            chatImgRecvItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, chatHistoryBean -> imgClick(chatHistoryBean) }
                            }
                        }
                    }
                    "goods" -> {
                        if (isMine) {
                            chatGoodsSendItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, url ->
                                    goodsClick(
                                        url
                                    )
                                }
                            }
                        } else {
                            chatGoodsRecvItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                                onClickListener { _, url ->
                                    goodsClick(
                                        url
                                    )
                                }
                            }
                        }
                    }
                    "voicecall" -> {
                        // 语音通话记录
                        chatVoiceCall {
                            id(index)
                            chatHistoryBean(chatHistoryBean)
                        }
                    }
                    "userinfo" -> {
                        // 用户基本信息
                        chatUserInfoView {
                            id(index)
                            chatHistoryBean(chatHistoryBean)
                            onClickListener { _, chatHistoryBean ->
                                userInfoClick(
                                    chatHistoryBean
                                )
                            }
                        }
                    }
                    "system" -> {
                        chatSysItemView {
                            id(index)
                            chatHistoryBean(chatHistoryBean)
                        }
                    }
                    "reward" -> {
                        if (isMine) {
                            chatRewardSendItemView {
                                id(index)
                                // Reward, appointment and sent evaluation messages share the same
                                // reward views and differ only by the messageType string passed
                                // in.
                                messageType("reward")
                                chatHistoryBean(chatHistoryBean)
                            }
                        } else {
                            chatRewardRecvItemView {
                                id(index)
                                messageType("reward")
                                chatHistoryBean(chatHistoryBean)
                            }
                        }
                    }
                    "appointment" -> {
                        if (isMine) {
                            chatRewardSendItemView {
                                id(index)
                                messageType("appointment")
                                chatHistoryBean(chatHistoryBean)
                            }
                        } else {
                            chatRewardRecvItemView {
                                id(index)
                                messageType("appointment")
                                chatHistoryBean(chatHistoryBean)
                            }
                        }
                    }
                    "evaluation" -> {
                        if (isMine) {
                            chatRewardSendItemView {
                                id(index)
                                messageType("evaluation")
                                chatHistoryBean(chatHistoryBean)
                            }
                        } else {
                            // 用户端的样式
                            chatEvaluateUserItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                            }
                        }
                    }
                    "tuijianfuwu" -> {
                        if (isMine) {
                            chatRecommendSendItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                            }
                        } else {
                            chatRecommendRecvItemView {
                                id(index)
                                chatHistoryBean(chatHistoryBean)
                            }
                        }
                    }
                }
            }
            // The next-lesson row is added only when replay mode is on, lesson data is set and
            // isLastPageShow is true. Its click passes the row's DirectoryBean to
            // onlyImageInfoNextBlock.
            if (isImageInfoFrom && onlyImageInfoNextDireData != null && isLastPageShow) {
                nextClassInfoItemView {
                    id("nextClassInfoItemView")
                    direData(onlyImageInfoNextDireData)
                    myBlock {
                        onlyImageInfoNextBlock?.invoke(it)
                    }
                }
            }
            spaceView {
                // The id comes from the current time, so the 15dp bottom spacer gets a new id on
                // each build.
                id("1" + System.currentTimeMillis())
                viewHeight(15.dp)
            }
        } else {
            emptyDataView {
                // The empty view also gets a time-based id, so a new model is built each time.
                id(System.currentTimeMillis())
            }
        }

    }

    /**
     * setData stores the caller's list object itself, and getData returns it, so outside changes
     * to that list show up on the next build.
     */
    private var list: ArrayList<ChatHistoryBean> = arrayListOf()

    /**连续播放的index*/
    var selectPlayVoiceIndex = -1

    /**用户id*/
    private val userId by lazy { G_UID }

    /**uid 自己的*/
    private val uid by lazy { G_UID }

    /**是否是用户端*/
    private val isUser by lazy { IS_USER }

    /**是否是用大师端*/
    private val isMaster by lazy { IS_MASTER }

    /**下课回放课程的数据*/
    var onlyImageInfoNextDireData: OnLineVideoBean.DirectoryBean? = null

    /**下课回放课程的数据点击事件*/
    var onlyImageInfoNextBlock: ((OnLineVideoBean.DirectoryBean) -> Unit)? = null

    /**
     * This is one of three conditions for the trailing next-lesson row; buildModels only reads it,
     * so changing it takes effect on the next build.
     */
    var isLastPageShow = false

    /**是回放表情的聊天界面*/
    var isImageInfoFrom = false

    /**
     * Null or empty input is ignored, so this method can't clear the list or show the empty view.
     * Any other input replaces the list and starts a rebuild.
     */
    fun setData(list: ArrayList<ChatHistoryBean>? = null) {
        if (list != null && list.isNotEmpty()) {
            this.list = list
            requestModelBuild()
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getData(): ArrayList<ChatHistoryBean> {
        return list
    }

    /**
     * By default new items go in front, as for older history: [c, d] plus [a, b] becomes [a, b, c,
     * d]. With add2Previous false, they are added at the end. Null or empty input changes nothing
     * and does not rebuild.
     */
    fun addData(list: ArrayList<ChatHistoryBean>? = null, add2Previous: Boolean = true) {
        if (list != null && list.isNotEmpty()) {
            if (add2Previous) {
                this.list.addAll(0, list)
            } else {
                this.list.addAll(list)
            }
            requestModelBuild()
        }
    }

    /**
     * One callback serves every row click; the code selects the payload type (a URL String for 0,
     * a ChatHistoryBean otherwise).
     */
    private var myBlock: ((type: Int, data: Any?) -> Unit)? = null

    /**设置点击回调 0-点击商品 1-图片 2-语音 3-用户头像与昵称信息 111-连续播放 112-语音转文字*/
    fun setBlock(block: ((Int, Any?) -> Unit)? = null) {
        // Passing null, or calling with no argument, clears the callback, so all row clicks are
        // then dropped.
        myBlock = block
    }

    /**
     * Defaults to true and only affects received text rows.
     */
    private var needMosaic = true

    /**默认给我需要*/
    fun setNeedMosaic(needMosaic: Boolean = true) {
        // No rebuild starts here, so the new value shows on the next build, for example after
        // setData or addData.
        this.needMosaic = needMosaic
    }
}
