/*
 * Plays one audio item from a course directory, and lets the user seek, switch items, change
 * speed, change play mode and set a sleep timer. initViews reads the "KEY" course and "BEAN" item
 * extras, then either builds a new ExoUserPlayer and registers it with appInstance() or reattaches
 * the one appInstance() already holds to mPlayerControlView. It then wires every button, and
 * setData fills the header and the Epoxy list. Every switch of item goes through canPlay, which
 * updates currentVideo, the app-level data source, the player URI, the title and the list
 * highlight together. Play mode and speed live in the shared MP3_PLAY_MODE and MP3_PLAY_SPEED
 * values, so they carry over between screens.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.CollegeStudyBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.controller.OnLineMp3Controller
import com.lorraro.providence.ext.MP3_PLAY_MODE
import com.lorraro.providence.ext.MP3_PLAY_SPEED
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.DateUtilsNew
import com.lorraro.providence.util.Mp3Util
import com.lorraro.providence.util.Mp3Worker
import com.lorraro.providence.view.MyTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_mp3_player.*

import org.greenrobot.eventbus.EventBus

class Mp3PlayerActivity:BaseActivity() {

    /**
     * Whole course from the "KEY" extra; its directory becomes arrayVideo, and its status, oid,
     * CID and MUID drive purchase checks, study records and the master link.
     */
    var allBean:OnLineVideoBean?= null
    var arrayVideo:ArrayList<OnLineVideoBean.DirectoryBean>?= null
    /**
     * Item now playing; the rest of the class finds it in arrayVideo and in the list by comparing
     * AVUrl, not by reference or index.
     */
    var currentVideo:OnLineVideoBean.DirectoryBean?= null
    /**
     * Either created in initViews or taken from appInstance(), so it can belong to a player that
     * outlives this screen.
     */
    var exoPlayerManager:ExoUserPlayer?= null
    /**
     * Written by the progress listener from its first and third arguments; timeStep reads both as
     * the seek position and the upper bound.
     */
    var currentLongTime:Long = 0
    var totalTime:Long = 0
    private var currentMode = ""
    /**
     * Order sets the player_mode cycle: each press moves one step right and wraps from the last
     * entry to the first.
     */
    private val allMode = listOf(Mp3Util.XUNHUAN, Mp3Util.SHUNXU, Mp3Util.DANQU)
    val controller by lazy {
        OnLineMp3Controller()
    }

    //当前播放的分集index
    private var currentVideoIndex = 0

    override fun getLayoutId():Int {
        return R.layout.activity_mp3_player
    }

    override fun onCreateV(savedInstanceState:Bundle?) {
    }

    override fun initViews() {
        try{
            // Any exception in setup is swallowed, and every early return leaves the screen shown
            // with none of its buttons wired.
            val keyBean = intent.getSerializableExtra("KEY")
            if(keyBean == null || keyBean !is OnLineVideoBean){
                return
            }
            allBean = keyBean
            val bean = intent.getSerializableExtra("BEAN")
            val lis= allBean?.directory ?:return
            if (bean == null) return
            if (bean is OnLineVideoBean.DirectoryBean) {
                currentVideo = bean
            }
            arrayVideo = lis
            if (currentVideo == null || lis.size == 0) return
            currentMode = MP3_PLAY_MODE //上次的循环模式
            // "-1" stands in when the app has no current item, so a real URL never matches it and
            // the release below runs.
            val playingUrl = appInstance()?.currentVideo?.AVUrl ?: "-1"
            // A different track from the app-level player releases it so the next branch builds a
            // new one; the same track keeps playback running uninterrupted.
            if (currentVideo != null && currentVideo?.AVUrl != playingUrl) {
                appInstance()?.releaseMp3Player(false)
            }
            if (appInstance()?.exoPlayerManager == null) {
                exoPlayerManager =  VideoPlayerManager.Builder(this@Mp3PlayerActivity, mPlayerControlView)
                        .setPlayUri(currentVideo?.AVUrl ?: "")
                        ?.addOnWindowListener { isFullscreen, isPortrait ->
                        }
                        ?.addUpdateProgressListener{currentTimeLong, progress, bufTimeLong ->
                            currentLongTime = currentTimeLong
                            totalTime = bufTimeLong
                        }
                        ?.create()
                        ?.startPlayer()
                appInstance()?.setPlayerMp3DataSource(currentVideo,allBean)
                appInstance()?.initPlayerManager(exoPlayerManager)
            }else{
                // Reuse path: the existing player is bound to this screen's control view, and a
                // new progress listener keeps currentLongTime and totalTime fresh for timeStep.
                exoPlayerManager = appInstance()?.exoPlayerManager
                mPlayerControlView.setPlayer(exoPlayerManager?.player)
                mPlayerControlView.addUpdateProgressListener{currentTimeLong, progress, bufTimeLong ->
                    currentLongTime = currentTimeLong
                    totalTime = bufTimeLong
                }
            }
            appInstance()?.setPlayerMp3DataSource(currentVideo,allBean)
            mPlayerControlView?.findViewById<View>(R.id.exit15)?.setOnClickListener {
                timeStep(false)
            }
            mPlayerControlView?.findViewById<View>(R.id.go15)?.setOnClickListener {
                timeStep()
            }
            // Opens the item overlay and scrolls to the entry whose AVUrl matches the current
            // item; if several match, the last one wins because each match scrolls again.
            mPlayerControlView?.findViewById<View>(R.id.select_project)?.setOnClickListener {
                select_layout.visible()
                val layoutManager = recycler_view?.layoutManager as LinearLayoutManager?
                arrayVideo?.forEachIndexed { index, directoryBean ->
                    if(currentVideo?.AVUrl == directoryBean.AVUrl){
                        layoutManager?.scrollToPositionWithOffset(index, 0)
                    }
                }
            }
            select_layout.setOnClickListener {
                select_layout.gone()
            }
            mPlayerControlView?.findViewById<View>(R.id.previous)?.setOnClickListener {
                funNext(false)
            }
            mPlayerControlView?.findViewById<View>(R.id.next)?.setOnClickListener {
                funNext(true)
            }
            speed_select?.setOnClickListener {
                val list = arrayListOf(
                        ItemBean("正常倍速", 0),
                        ItemBean("1.25x", 1),
                        ItemBean("1.5x", 2),
                        ItemBean("2x", 3)
                )
                // Built once per activity; the isInitialized check stops a second dialog from
                // being created on later taps.
                if (!::speedDialog.isInitialized) {
                    ItemSelectDialog.getInstance(this@Mp3PlayerActivity)?.let { speedDialog = it }
                }
                speedDialog.let {
                    it.show()
                    // Row index maps to a speed, for example row 2 gives 1.5f, and
                    // resetSpeedStatus then relabels and applies it.
                    it.setItems(list) { p, s ->
                        when (p) {
                            0 -> MP3_PLAY_SPEED = 1f
                            1 -> MP3_PLAY_SPEED = 1.25f
                            2 -> MP3_PLAY_SPEED = 1.5f
                            3 -> MP3_PLAY_SPEED = 2f
                        }
                        resetSpeedStatus()
                    }

                    // Tints the first row, the normal-speed entry, with colorPrimary.
                    val rootLayoutView = it.rootLayoutView
                    if(rootLayoutView != null && rootLayoutView.childCount > 0){
                        val childAt = rootLayoutView.getChildAt(0)
                        if(childAt is MyTextView){
                            childAt.setTextColor(ContextCompat.getColor(this@Mp3PlayerActivity, R.color.colorPrimary))
                        }
                    }
                }
            }
            player_mode.setOnClickListener {
                // If currentMode matches no entry, mode_index stays 0 and the press selects
                // allMode[1].
                var mode_index = 0
                allMode.forEachIndexed { index, mode ->
                    if (currentMode == mode)
                        mode_index = index
                }
                if (mode_index == allMode.size - 1)
                    mode_index = 0
                else
                    mode_index++
                val mp3_mode = allMode[mode_index]
                resetSelectTvAndIcon(mp3_mode)
                currentMode = mp3_mode
            }
            down_count_close?.setOnClickListener {
                // Shares the same lazy, create-once pattern as the speed dialog.
                if (!::countDownDialog.isInitialized) {
                    ItemSelectDialog.getInstance(this@Mp3PlayerActivity)?.let { countDownDialog = it }
                }

                val list = arrayListOf(
                        ItemBean("15分钟后", 0),
                        ItemBean("30分钟后", 1),
                        ItemBean("60分钟后", 2),
                        ItemBean("关闭倒计时", 3)
                )
                countDownDialog.let {
                    it.show()
                    it.setItems(list) { p, s ->
                        var time = when (p) {
                            0 -> 15L
                            1 -> 30L
                            2 -> 60L
                            else -> 0L
                        }
                        // Earlier timers are cancelled first, so only the latest choice stands;
                        // row 3 leaves no timer scheduled. Row 1, for example, enqueues Mp3Worker
                        // with a 30-minute delay.
                        WorkManager.getInstance(this@Mp3PlayerActivity).cancelAllWorkByTag("MP3_COUNT")
                        if (time != 0L) {
                            val mc = OneTimeWorkRequest.Builder(Mp3Worker::class.java)
                                    .setInitialDelay(time, TimeUnit.MINUTES)
                                    .addTag("MP3_COUNT")
                                    .build()
                            WorkManager.getInstance(this@Mp3PlayerActivity).enqueue(mc)
                        }
                    }
                }
            }
            master_layout_v?.singleClickListener {
                // An existing MasterActivity is finished along with everything above it before a
                // new one is started with the course MUID.
                if (ActivityUtils.isActivityExistsInStack(MasterActivity::class.java)) {
                    ActivityUtils.finishToActivity(MasterActivity::class.java, true, true)
                }
                startMasterActivity(this@Mp3PlayerActivity, allBean?.MUID?:"")
            }
            // Positions the toast, shows the stored mode without the toast, fills the list, then
            // applies the stored speed.
            resetModeToastPosition()
            resetSelectTvAndIcon(currentMode, false)
            setData()
            resetSpeedStatus()
        }catch (e:Exception){
        }
    }

    private lateinit var speedDialog: ItemSelectDialog
    private lateinit var countDownDialog: ItemSelectDialog

    /**
     * Shows the speed in the label only when it differs from 1; applying it is posted to the view
     * queue so it runs in a later main-thread message.
     */
    public fun resetSpeedStatus() {
        val speed = MP3_PLAY_SPEED
        if (speed != 1f) {
            speed_select_tv.text = "倍速播放(${speed}x)"
        } else {
            speed_select_tv.text = "倍速播放"
        }
        speed_select_tv?.post {
            Mp3Util.resetSpeed(appInstance())
        }
    }

    /**
     * Next hands the choice to xunhuan; previous picks the target itself, allowing any item when
     * status is "200" and otherwise only items whose IsFree is "1".
     */
    private fun funNext(next:Boolean = true){
        if(next){
            xunhuan()
        }else{
            //未购买时收集免费分集的下标
            val ary = arrayListOf<Int>()
            if(allBean?.status != "200"){
                arrayVideo?.forEachIndexed { index, mBean ->
                    if(mBean.IsFree == "1")ary.add(index)
                }
            }
            // Example: with status "200", size 10 and current index 0, the target is 9. When not
            // bought, with free indices [0,3,5] and current 0, the target is 5.
            arrayVideo?.forEachIndexed { index, videoBean ->
                if(videoBean.AVUrl == currentVideo?.AVUrl){
                    var currentIndex = -1
                    currentIndex = when{
                        index == 0 -> {
                            when{
                                allBean?.status == "200" -> (arrayVideo?.size ?:0) - 1
                                ary.size > 0 -> ary[ary.size - 1]
                                else -> index
                            }
                        }
                        else -> index - 1
                    }
                    if(currentIndex == -1 )return
                    LogUtils.e("Current_is", "${currentIndex} ${GsonUtils.toJson(ary)}")
                    if(allBean?.status == "200"){
                        xunhuanPlay(currentIndex)
                        return
                    }else{
                        if(arrayVideo?.get(currentIndex)?.IsFree == "1"){
                            xunhuanPlay(currentIndex)
                            return
                        }
                    }
                    LogUtils.e("Current_is_开始循环外层", "${currentIndex} ${GsonUtils.toJson(ary)}")
                    // Finds the nearest free index below the target; with free [0,3] and current 5
                    // (target 4, not free), it plays 3.
                    for(a in ary.indices.reversed()){
                        LogUtils.e("Current_is_开始循环111", "${a} ${ary[a]}")
                        if(ary[a] < currentIndex){
                            xunhuanPlay(ary[a])
                            return
                        }
                    }
                    // Reached when no free index lies below the target, so it wraps to the last
                    // free item: with free [1,4] and current 1 (target 0, not free), it plays 4.
                    arrayVideo?.size?.minus(1)?.let { it1 ->
                        for(a in it1 downTo 0){
                            LogUtils.e("Current_is_开始循环222", "${a}}")
                            if(arrayVideo?.get(a)?.IsFree == "1"){
                                xunhuanPlay(a)
                                return
                            }
                        }
                    }

                    // A bare return inside the inline forEachIndexed leaves funNext, so only the
                    // first item with a matching URL is handled.
                    return
                }
            }
        }
    }

    /**
     * Restarts the current item from position 0 through canPlay.
     */
    fun danqu(){
        canPlay(currentVideo ?:return)
    }
    /**
     * Mp3Util.xunhuan gets the app instance and isLooper, and calls back with the index to play.
     */
    fun xunhuan(isLooper:Boolean = true){
        Mp3Util.xunhuan(appInstance(), isLooper){
            xunhuanPlay(it)
        }
    }

    /**
     * Pauses by clicking the control view's own exo_pause button, so nothing happens while that
     * button is hidden or missing.
     */
    fun pauseMp3(){
        try{
            mPlayerControlView?.post {
                exoPlayerManager?.apply {
                    if(isPlaying()){
                        val btn = mPlayerControlView?.findViewById<View>(R.id.exo_pause)
                        if(btn != null && btn.visibility == View.VISIBLE ){
                            btn.performClick()
                        }
                    }
                }
            }
        }catch (e:Exception){

        }
    }

    /**
     * A mode with no match leaves the icon, the label and MP3_PLAY_MODE unchanged. When isShow is
     * true, the toast stays up for 1500 ms, and the earlier callback is removed so that repeated
     * taps restart the timer.
     */
    private fun resetSelectTvAndIcon(current:String? = null,isShow:Boolean = true) {
        var mode_icon: Int = -1
        var mode_tv: String = ""
        when (current) {
            Mp3Util.DANQU -> {
                mode_icon = R.mipmap.yxt_xh_dq
                mode_tv = "单曲循环"
            }
            Mp3Util.SHUNXU -> {
                mode_icon = R.mipmap.yxt_xh_sx
                mode_tv = "顺序播放"
            }
            Mp3Util.XUNHUAN -> {
                mode_icon = R.mipmap.yxt_xh_lb
                mode_tv = "列表循环"
            }
        }
        if(mode_icon != -1 && mode_tv != ""){
            mp3_mode_icon.setImageResource(mode_icon)
            mp3_mode_tv.text = mode_tv
            current?.let {
                MP3_PLAY_MODE = it
            }
            if(isShow){
                mode_toast_tv.text = mode_tv
                mode_toast_layout?.visible()
                mode_toast_layout?.removeCallbacks(modeToastRunnable)
                mode_toast_layout?.postDelayed(modeToastRunnable, 1500)
            }
        }
    }

    private val modeToastRunnable = Runnable {
        // Runs after a delay, so it checks that the activity is still alive before touching views.
        if(!ActivityUtils.isActivityAlive(this@Mp3PlayerActivity))return@Runnable
        mode_toast_layout?.gone()
    }

    private fun resetModeToastPosition(){
        // Waits for the menu to be measured. Example: screen 1080, widths 200+300+200 give a
        // middle of 190 and a margin of 400 minus 24.dp, which puts the toast over the mode
        // button.
        SizeUtils.forceGetViewSize(menu_layout) {
            val playWidth = player_mode.width
            val speedWidth = speed_select.width
            val timerWidth = down_count_close.width
            val middleDistance = (screenWidth - (playWidth + speedWidth + timerWidth) ) / 2
            val margin = (playWidth + middleDistance + 10) - 24.dp
            val layoutParams = (mode_toast_layout.layoutParams as ConstraintLayout.LayoutParams)
            layoutParams.leftMargin = margin
            mode_toast_layout.layoutParams = layoutParams
        }
    }

    /**
     * Before switching, posts a study record for the outgoing item with the live player position
     * (this local hides the field). Any null behind a !! throws, and the switch does not happen.
     */
    private fun xunhuanPlay(cIndex:Int):Unit{
        val currentLongTime =  exoPlayerManager?.currentPosition
        EventBus.getDefault().post(CollegeStudyBean(allBean?.oid!!,allBean?.CID!!,currentVideo?.KID!! , DateUtilsNew.toTime(currentLongTime!!.toInt()).toString(),"0"))
        arrayVideo?.get(cIndex)?.let {
            canPlay(it)
        }
    }

    /**
     * The data source is updated before the player restarts from 0 on the new URI. The second
     * alive check skips the UI updates when the screen has gone, and speed is reapplied for the
     * new media.
     */
    private fun canPlay(itemBean: OnLineVideoBean.DirectoryBean){
        if (!ActivityUtils.isActivityAlive(this)) return
        currentVideo = itemBean
        appInstance()?.setPlayerMp3DataSource(currentVideo,allBean)
        exoPlayerManager?.setPosition(0)
        exoPlayerManager?.setPlayUri(itemBean.AVUrl ?: "" )
        exoPlayerManager?.startPlayer()

        if (!ActivityUtils.isActivityAlive(this)) return
        m_title?.text = "${itemBean.title ?:"云听学堂"}"
        controller.setCurrentVideoUrl(itemBean.AVUrl ?: "")
        controller.requestModelBuild()
        Mp3Util.resetSpeed(appInstance())
    }

    override fun initToolbar() {
        super.initToolbar()
        // Passes true to finishActivity, which asks for the exit animation; finish below also sets
        // the close animations.
        commonBack?.setOnClickListener {
            ActivityUtils.finishActivity(this,true)
        }
    }

    override fun fetchData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun setData(){
        m_title.text = "${currentVideo?.title ?:"云听学堂"}"
        head_image?.loadNormal(allBean?.thumbnail?.fullImageUrl()) { _, _ ->
        }
        master_head?.loadRound(allBean?.photoURL?.fullImageUrl(),2.5.dp)
        master_name?.text = allBean?.byName.toString()
        master_resume?.text = allBean?.resume.toString()
        recycler_view.setControllerAndBuildModels(controller)
        allBean?.let { controller.setData(it) }
        controller.setCurrentVideoUrl(currentVideo?.AVUrl ?: "")
        // Taps on the item already playing are ignored. Status "200" allows any item, free items
        // are always allowed, and otherwise only statuses "40944" and "40044" show a message.
        controller.setOnClassClickListener { allBean, mOnLineVideoBean, i ->
            if(controller.videoUrl == mOnLineVideoBean.AVUrl) return@setOnClassClickListener
            if(allBean.status == "200" ){
                currentVideoIndex = i
                canPlay(mOnLineVideoBean)
            }else if(mOnLineVideoBean.IsFree == "1"){
                currentVideoIndex = i
                canPlay(mOnLineVideoBean)
            }else{
                when(allBean.status){
                    "40944" -> showShortMsg("未购买当前课程")
                    "40044" -> showShortMsg("未购买当前课程")
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim)
    }

    /**
     * 15 seconds in milliseconds, the step used by timeStep.
     */
    val TIME_STEP = 1000 * 15L

    /**
     * Forward from 50000 with a total of 60000 clamps 65000 to 60000, and does nothing while
     * totalTime is still 0. Back from 10000 clamps -5000 to 0.
     */
    private fun timeStep(isGo: Boolean = true) {
        if (isGo) {
            if (totalTime == 0L) return
            var time = currentLongTime + TIME_STEP
            time = if (time < totalTime) time else totalTime
            exoPlayerManager?.seekTo(time)
        } else {
            var time = currentLongTime - TIME_STEP
            time = if (time > 0) time else 0
            exoPlayerManager?.seekTo(time)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending toast callback so it cannot fire after the views are destroyed.
        mode_toast_layout?.removeCallbacks(modeToastRunnable)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object

}
