/*
 * Shows a waiting screen for a live room, built from a live-list item passed in the launching
 * Intent. initViews checks that item and wires the master-detail and follow buttons. onResume then
 * asks LiveViewModel for room details by the item's LID on every resume. The liveData observer
 * fills the avatar, name, theme and start time, stores the room info, and sets the follow button's
 * visibility. Both click handlers read liveRoomInfo, so before the first response they send empty
 * strings.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class LiveRoomAlertActivity : BaseVmActivity<LiveViewModel>() {

    /**
     * Set only in initViews when the "KEY" extra has the right type; otherwise it stays null.
     */
    var liveItemData: OpenLuckBean.LiveListBean? = null
    /**
     * Filled by the liveData observer; null until a response carries a liveInfoBean.
     */
    var liveRoomInfo: LiveRoomInfoBean? = null

    override fun createVm(): LiveViewModel = LiveViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
        //Do Nothing
    }

    override fun initViews() {
        val obj = intent.getSerializableExtra("KEY")
        // The is check also rejects a different Serializable under the same key, which shows the
        // toast and finishes the activity.
        if (obj != null && obj is OpenLuckBean.LiveListBean) {
            liveItemData = obj
            val rootView = findViewById<ConstraintLayout>(R.id.rootView)
            // The loading placeholder covers the root until the observer calls hideViewLoadSir
            // with room data.
            showViewLoadSir(rootView)
            //老师详情
            val goMasterDetail = findViewById<MyTextView>(R.id.goMasterDetail)
            goMasterDetail?.singleClickListener {
                startMasterActivity(this, liveRoomInfo?.masterInfo?.UID.orEmpty())
            }
            //关注老师
            val follow = findViewById<MyTextView>(R.id.follow)
            follow?.singleClickListener {
                val params = HashMap<String, String>()
                // act takes the room's isFans string unchanged, for example "1" after a response
                // that marked the user as a fan.
                params["act"] = liveRoomInfo?.isFans.orEmpty()
                params["type"] = "99"
                params["did"] = liveRoomInfo?.masterInfo?.UID.orEmpty()
                vm?.postFans(params)
            }
        } else {
            showShortMsg("参数传递出现异常")
            ActivityUtils.finishActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        val params = HashMap<String, String>()
        // Runs on each resume, so coming back from the master page refreshes the room and follow
        // state.
        params["lid"] = liveItemData?.LID.orEmpty()
        vm?.getLiveInfo(params)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            if (it != null) {
                val isFans = it.fans
                // fans is a nullable Boolean, so only an explicit true hides the button here.
                if (isFans != null && isFans) {
                    val follow = findViewById<MyTextView>(R.id.follow)
                    follow?.gone()
                }
            }
            val bean = it.liveInfoBean
            if (bean != null) {
                liveRoomInfo = bean
                hideViewLoadSir()
                val masterInfo = bean.masterInfo
                //头像
                val avatar = findViewById<MyImageView>(R.id.avatar)
                avatar?.loadAvatar(masterInfo?.masterHeaderUrl?.fullImageUrl())
                //老师名称
                val nickName = findViewById<MyTextView>(R.id.nickName)
                nickName?.text = masterInfo?.byName.toString()
                //提示文字
                val alertInfo = findViewById<MyTextView>(R.id.alert_info)
                alertInfo?.text = buildString {
                    append(masterInfo?.byName)
                    append("老师正在赶来...")
                }
                //直播主题
                val alertTitle = findViewById<MyTextView>(R.id.alert_title)
                alertTitle?.text = "直播主题：" + bean.theme
                //开播时间
                val startTime = findViewById<MyTextView>(R.id.startTime)
                startTime?.text = "开播时间：" + bean.startDate
                // This runs after the fans check and can override it: with fans true but isFans
                // "0", the button ends up visible.
                if (bean.isFans == "1") {
                    val follow = findViewById<MyTextView>(R.id.follow)
                    follow?.gone()
                } else {
                    val follow = findViewById<MyTextView>(R.id.follow)
                    follow?.visible()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_live_room_alert

    override fun fetchData() {
        //Do Nothing
    }
}
