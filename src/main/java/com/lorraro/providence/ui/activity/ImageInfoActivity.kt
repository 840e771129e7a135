/*
 * Shows a paged lesson made of chat-style image, text and voice entries, with a lesson directory
 * overlay, continuous voice playback and a comment box. initViews reads the lesson id and sets up
 * the list, refresh and keyboard handling, then calls load, which asks the view model for the next
 * page. initObserver receives each page: it updates the title, paging state and directory, then
 * fills the Epoxy controller and chatList. currentPage, chatList, cid and paySuccess are shared
 * between these steps, and the observer sets cid and paySuccess. A review sent before the first
 * page arrives therefore carries an empty cid.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.hyphenate.util.PathUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.controller.ChatHistoryController
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.pauseOtherMp3
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startClassImageTextFinishThis
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.HttpManagerKotlin
import com.lorraro.providence.util.setClassVoiceStatusRead
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RefreshFooterView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ImageInfoActivity : BaseVmActivity<MessageViewModel>() {
    /**
     * Only used as the denominator of the character counter; nothing in the shown code stops input
     * longer than this.
     */
    private val MAX_EDIT_NUM = 300
    private val inf: LayoutInflater by lazy { LayoutInflater.from(this) }
    /**
     * Read once from G_UID on first use; continuousPlay compares it, case-insensitively, with the
     * UID of the item that just played.
     */
    private val userId: String? by lazy { G_UID }
    /**
     * Assigned in initViews; finish and onPlayBtnClick stop it only if it is playing.
     */
    private var voicePlayer: EaseChatRowVoicePlayer? = null

    val controller: ChatHistoryController by lazy {
        ChatHistoryController()
    }

    /**
     * Comes from the "KID" intent extra and is sent with every page request and review; directory
     * entries with the same KID are shown as the current lesson.
     */
    var kid = ""
    /**
     * Overwritten by every page response from info.CID, with null becoming ""; stays empty until
     * the first response arrives.
     */
    private var cid = ""//圈ID
    /**
     * Stays 0 until the first load; load increments it before requesting, so the first request is
     * p=1, and refresh resets it to 0 so its load also asks for page 1.
     */
    private var currentPage = 0
    /**
     * Stays null until a response carries info.directory; once set, the directory menu is not
     * rebuilt on later pages or refreshes.
     */
    private var directory: ArrayList<OnLineVideoBean.DirectoryBean>? = null

    /**
     * The player is stopped after super.finish; any exception from the player is swallowed so
     * finishing cannot fail here.
     */
    override fun finish() {
        super.finish()
        try {
            if (null != voicePlayer && voicePlayer!!.isPlaying) {
                voicePlayer!!.stop()
            }
        } catch (e: Exception) {
        }
    }

    private val isMaster: Boolean by lazy {
        IS_MASTER
    }

    /**
     * Back first closes the lesson menu overlay if it is showing; only when it is hidden does back
     * leave the screen.
     */
    override fun onBackPressed() {
        if (findViewById<MyFrameLayout>(R.id.hide_menu).visibility == View.VISIBLE) {
            findViewById<MyFrameLayout>(R.id.hide_menu).gone()
        } else
            super.onBackPressed()
    }

    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    protected override fun getLayoutId(): Int = R.layout.activity_image_info

    override fun needUseSoftInput(): Boolean = true

    /**
     * kid must be read before the load() below, because load puts it in the request map.
     */
    override fun initViews() {
        kid = intent.getStringExtra("KID") ?: ""

        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refreshFooter as RefreshFooterView).setBgColor(R.color.e9)
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        // The loading state covers the refresh layout until the observer calls hideViewLoadSir on
        // the first response.
        showViewLoadSir(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        load()

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }

        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        controller.setNeedMosaic(false)
        controller.isImageInfoFrom = true
        // Event codes from list items: 0 opens a link string, 1 opens the image viewer with just
        // that image, 2 pauses other audio and this screen's audio, and 111 continues playback
        // after the given item; any other code does nothing.
        controller.setBlock { type, any ->
            when (type) {
                0 -> {//跳转链接
                    if (any is String) {
                        startWebViewActivity(this, any)
                    }
                }
                1 -> {//查看图片
                    if (any is ChatHistoryBean) {
                        // A null ImagesURL is passed as an empty string, both as the single list
                        // entry and as the selected image.
                        startImageLookActivity(this, arrayListOf(any.ImagesURL ?: ""), any.ImagesURL
                                ?: "")
                    }
                }
                2 -> {//语音播放
                    pauseOtherMp3()
                    pauseMyMp3()
                }
                3 -> {
                    isMaster
                }
                111 -> {//语音播放后要连播
                    this.continuousPlay(any)
                }
            }
        }

        // Recomputed on every text change, for example "12/300" after twelve characters.
        findViewById<MyEditText>(R.id.edit_text).textChange { str ->
            //输入框输入的时候显示字数
            findViewById<MyTextView>(R.id.edit_num).text = "${str.length}/$MAX_EDIT_NUM"
        }

        // Trimmed empty input is refused with a short message; otherwise kid, cid and the text are
        // posted, and the observer's postCollegeReview branch reports success.
        findViewById<MyTextView>(R.id.send).singleClickListener {
            val content = findViewById<MyEditText>(R.id.edit_text).text?.toString()?.trim()
                    ?: ""
            if (content.isEmpty()) {
                showShortMsg("请填写评价内容")
                return@singleClickListener
            }
            val map = HashMap<String, String>()
            map["kid"] = kid
            map["cid"] = cid
            map["content"] = content

            vm?.postCollegeReview(map)
        }

        findViewById<MyTextView>(R.id.close_list).setOnClickListener {
            findViewById<MyFrameLayout>(R.id.hide_menu).gone()
        }

        findViewById<MyFrameLayout>(R.id.hide_menu).setOnClickListener {
            findViewById<MyFrameLayout>(R.id.hide_menu).gone()
        }

        findViewById<MyLinearLayout>(R.id.class_list_btn).setOnClickListener {
            findViewById<MyFrameLayout>(R.id.hide_menu).visible()
        }

        findViewById<MyLinearLayout>(R.id.ask_btn).setOnClickListener {
            KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.edit_text))
        }

        // The input panel and shadow are shown only while the keyboard is open (height > 0);
        // closing the keyboard hides them again, so ask_btn opening the keyboard is what reveals
        // the input.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height > 0) {
                findViewById<MyFrameLayout>(R.id.input_layout).visible()
                findViewById<View>(R.id.shadow).visible()
            } else {
                findViewById<MyFrameLayout>(R.id.input_layout).gone()
                findViewById<View>(R.id.shadow).gone()
            }
        }

        // Tapping the shadow closes the keyboard, and the listener above then hides the input
        // panel.
        findViewById<View>(R.id.shadow).singleClickListener {
            KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.edit_text))
        }

        // Receives the next directory entry stored in the observer. Paid users always move on;
        // unpaid users move on only if the entry has IsFree == "1", otherwise they get a message.
        // paySuccess is false until the directory has loaded.
        controller.onlyImageInfoNextBlock = {
            if (paySuccess) {
                startClassImageTextFinishThis(this, it)
            } else {
                if (it?.IsFree == "1") {
                    startClassImageTextFinishThis(this, it)
                } else {
                    showShortMsg("请购买课程")
                }
            }
        }
    }

    /**
     * Removes the keyboard-height listener registered in initViews; exceptions are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        } catch (e: Exception) {
        }
    }

    /**
     * Finds d in chatList by DOFID, scans forward for the next "audio" entry, downloads it, marks
     * it read and plays it, then calls itself with that entry when playback ends. Example: list [A
     * text, B audio, C text, D audio] with d=B scans C, then plays D; when D ends, D is the last
     * index, so the chain stops. If d belongs to the current user, nothing further is played. If
     * several entries share d's DOFID, each match starts its own scan.
     */
    private fun continuousPlay(d: Any?) {
        if (chatList?.size == 0) return
        if (d is ChatHistoryBean) {
            // If both userId and d.UID are null, both sides are null and the item counts as the
            // user's own.
            val isMe = userId?.toLowerCase() == d.UID?.toLowerCase()
            val id = d.DOFID ?: return
            this.chatList?.forEachIndexed { index, data ->
                //从当前项的下一项开始比较
                if (data.DOFID == id) {
                    //找到跟当前对象相同的数据后判断是不是最后一项 是就直接跳出循环
                    if (index == chatList?.lastIndex ?: return@forEachIndexed) return@forEachIndexed
                    //找到跟当前对象相同的数据后从中继续往下遍历
                    for (i in index + 1..(chatList?.size ?: 0)) {
                        //这里的判断是防止下标越界的情况
                        if (index == chatList?.lastIndex) break
                        // The range runs up to size inclusive, so this break stops before reading
                        // past the last element.
                        if (i == chatList?.size) break
                        val nextData = chatList?.get(i) ?: break
                        //如果下一项是语音就直接播放
                        if (nextData.msg_type == "audio" && !isMe) {
                            // The file name is the text after the last "/", for example
                            // ".../voice/abc.amr" gives "abc.amr"; with no slash, lastIndexOf is
                            // -1, so the whole string is used.
                            val url = nextData.ImagesURL?.fullImageUrl() ?: ""//下载地址
                            val fileName =
                                    nextData.ImagesURL?.substring(nextData.ImagesURL!!.lastIndexOf("/") + 1)
                                            ?: ""//文件名
                            val filePath = PathUtil.getInstance().getVoicePath().toString() +
                                    "/$fileName"//路径
                            // If getInstance returns null, nothing is downloaded or played. In the
                            // callback, i is the entry's position in chatList and is used as the
                            // highlighted voice index; the read key is userId followed by DOFID;
                            // on completion the highlight is cleared to -1 before the chain
                            // continues.
                            HttpManagerKotlin.getInstance(this)
                                    ?.downLoadFile(fileName, url, filePath) {
                                        controller.selectPlayVoiceIndex = i
                                        controller.requestModelBuild()
                                        //设置已读
                                        setClassVoiceStatusRead("$userId${nextData.DOFID}")
                                        //播放
                                        EaseChatRowVoicePlayer.getInstance(this).play(filePath) {
                                            controller.selectPlayVoiceIndex = -1
                                            controller.requestModelBuild()
                                            continuousPlay(nextData)
                                        }
                                    }
                            // Ends only this element's lambda; later elements are still visited
                            // but match only if they share the same DOFID.
                            return@forEachIndexed//找到下一项并进行播放操作后不再往下遍历
                        }
                    }
                }
            }
        }
    }

    /**
     * After the base handling, this screen's own voice player is stopped if it is playing.
     */
    override fun onPlayBtnClick() {
        super.onPlayBtnClick()
        try {
            if (null != voicePlayer && voicePlayer!!.isPlaying) {
                voicePlayer!!.stop()
            }
        } catch (e: Exception) {
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("")
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            // Only responses that carry the lesson content are handled here; a response with only
            // postCollegeReview skips to the review branch.
            it.collegeImageInfoBean?.let { data ->
                //布局显示
                hideViewLoadSir {
                    ObjectAnimator.ofFloat(findViewById<MyEpoxyRecyclerView>(R.id.recycler_view), "alpha", 0f, 1f).apply {
                        duration = 300
                        start()
                    }
                    findViewById<MyLinearLayout>(R.id.bottom_layout).visible()
                }

                //顶部标题显示
                data.info?.let { it1 ->
                    //设置title
                    if (!TextUtils.isEmpty(it1.subject))
                        sTitle(it1.subject.toString())
                    //设置置顶区域
                    if (!TextUtils.isEmpty(it1.title)) {
                        findViewById<MyTextView>(R.id.top_alert).visible()
                        findViewById<MyTextView>(R.id.top_alert).text = it1.title.toString()
                    } else {
                        findViewById<MyTextView>(R.id.top_alert).gone()
                    }
                    cid = it1.CID ?: ""
                }

                //底部刷新
                if (currentPage >= data.pages) {//没有更多
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setNoMoreData(true)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMoreWithNoMoreData()
                    controller.isLastPageShow = true
                } else {//有更多
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setNoMoreData(false)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
                }
                //顶部刷新
                if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null && findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                }

                //目录
                if (directory == null) {
                    //目录
                    directory = data.info?.directory
                    //移除子控件
                    if (findViewById<MyLinearLayout>(R.id.class_list).childCount > 0)
                        findViewById<MyLinearLayout>(R.id.class_list)?.removeAllViews()
                    //处理目录
                    directory?.let { dir ->
                        if (dir.size > 0) {
                            //支付状态
                            paySuccess = data.info?.payStatus == "200"
                            dir.forEachIndexed { index, data ->
                                val itemView = inf.inflate(R.layout.epoxy_online_video_item_view, null)
                                findViewById<MyLinearLayout>(R.id.class_list).addView(itemView)

                                val tagFree = itemView.findViewById<View>(R.id.free_tag)
                                val itemTitle = itemView.findViewById<MyTextView>(cn.smssdk.R.id.title)
                                val tvTime = itemView.findViewById<MyTextView>(cn.smssdk.R.id.time)
                                val icon = itemView.findViewById<MyImageView>(R.id.time_icon)
                                val line = itemView.findViewById<View>(R.id.class_line)

                                (line?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                                    this.leftMargin = 0
                                    this.rightMargin = 0
                                }
                                line?.layoutParams = line?.layoutParams

                                // The free tag shows only for unpaid users on entries with IsFree
                                // == "1".
                                if (paySuccess) {
                                    tagFree?.gone()
                                } else {
                                    if (data.IsFree == "1") {
                                        tagFree?.visible()
                                    } else {
                                        tagFree?.gone()
                                    }
                                }
                                itemTitle?.text = data?.title ?: ""
                                tvTime?.text = data.AVTime + "条记录"
                                icon?.setImageResource(R.mipmap.yxt_jd_bj)

                                // The current lesson is coloured orange, and the entry after it is
                                // given to the controller as the next lesson; for the last entry,
                                // null is stored.
                                if (kid == data.KID) {
                                    itemTitle?.setTextColor(0xffff8935.toInt())
                                    if (index < dir.lastIndex) {
                                        controller.onlyImageInfoNextDireData = dir[index + 1]
                                    } else {
                                        controller.onlyImageInfoNextDireData = null
                                    }
                                } else {
                                    itemTitle?.setTextColor(0xff333333.toInt())
                                }

                                // Tapping the current lesson does nothing; other rows use the same
                                // paid-or-free check as the next-lesson block.
                                itemView.singleClickListener {
                                    if (kid == data.KID) return@singleClickListener
                                    if (paySuccess) {
                                        startClassImageTextFinishThis(this, data)
                                    } else {
                                        if (data.IsFree == "1") {
                                            startClassImageTextFinishThis(this, data)
                                        } else {
                                            showShortMsg("请购买课程")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //设置布局数据
                if (currentPage == 1) {
                    controller.setData(data.list)
                } else {
                    controller.addData(data.list, false)
                }

                // chatList holds every page received since the last refresh, so continuous play
                // searches all of them. A null list keeps the previous one.
                data.list?.let { listData ->
                    if (currentPage == 1 || chatList == null) {
                        chatList = ArrayList(listData)
                    } else {
                        chatList?.addAll(listData)
                    }
                }
            }

            // Only a code-200 result shows the success message; other results are silent.
            it.postCollegeReview?.let { review ->
                if (review.code200()) {
                    showShortMsg("操作成功！")
                }
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and returns epoch milliseconds; on a
     * parse error, date keeps its initial value, so the current time is returned.
     */
    fun getStringToDate(dateString: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date = Date()
        try {
            date = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date.time
    }

    /**
     * Null until the first page that has a list; continuousPlay reads it to find the next voice
     * entry.
     */
    private var chatList: ArrayList<ChatHistoryBean>? = null


    /**
     * Resetting to 0 makes load request page 1, and the observer then replaces the list instead of
     * appending.
     */
    private fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * Pre-increments, so after page 2 has been shown, the next load-more requests p=3.
     */
    private fun load() {
        currentPage += 1
        val map = HashMap<String, String>()
        map["kid"] = kid
        map["p"] = currentPage.toString()
        vm?.getCollegeImageInfo(map)
    }

    override fun fetchData() {

    }

    /**
     * Decided from payStatus == "200" when the directory is first built; false before that.
     */
    var paySuccess = false
}
