/*
 * Shows one live-stream application passed in the intent and offers a bottom button whose label,
 * colour and action come from that data. initViews reads the serializable extra under "KEY": if it
 * is missing, the activity shows a message and finishes, and otherwise setData fills the views.
 * The "startLive" action only asks the view model to change the live status. The observer in
 * initObserver opens the live room and finishes once setLiveStatus reports true. Other actions
 * open the room directly, start a new application or open chat with the admin.
 */
package com.lorraro.providence.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startLiveApplyForActivity
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.view.MyRoundCornerTextView
import com.lorraro.providence.view.MyTextView

/**
 *  说明：直播申请详情
 */
class LiveApplyForDetailActivity : BaseVmActivity<LiveViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_live_apply_for_detail
    }

    override fun createVm(): LiveViewModel {
        return LiveViewModel()
    }

    var liveDetail: LiveApplyDetailBean? = null

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        // The cast to a nullable type yields null when the extra is absent, but a value of another
        // type would throw ClassCastException instead.
        liveDetail = intent.getSerializableExtra("KEY") as LiveApplyDetailBean?
        if (liveDetail == null) {
            showShortMsg("申请详情数据异常")
            ActivityUtils.finishActivity(this)
        } else {
            setData()
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // Only a true setLiveStatus triggers navigation; null or false emissions are ignored,
            // so an unsuccessful start keeps the user on this page.
            it.setLiveStatus?.takeIf { setLive -> setLive }?.let {
                openLive()
                ActivityUtils.finishActivity(this)
            }
        })
    }

    fun openLive() {
        val context: Context = this
        startLiveRoomActivity(context, liveDetail?.LID)
    }

    private fun setData() {
        // A null property is shown as the literal text "null", because the safe-call result goes
        // through Kotlin's toString extension on nullable values.
        findViewById<MyTextView>(R.id.audit_status)?.text = liveDetail?.prompt.toString()
        findViewById<MyTextView>(R.id.live_title)?.text = liveDetail?.theme.toString()
        findViewById<MyTextView>(R.id.live_type)?.text = liveDetail?.category.toString()
        findViewById<MyTextView>(R.id.liveTime)?.text = liveDetail?.startDate.toString()
        findViewById<MyTextView>(R.id.live_price)?.text = liveDetail?.priceStr.toString()
        findViewById<MyTextView>(R.id.notice_content)?.text = liveDetail?.notice.toString()
        findViewById<MyTextView>(R.id.finish_content)?.text = liveDetail?.conclusions.toString()

        val status = liveDetail?.button
        // A missing button object or an empty name hides the button entirely, so no action can be
        // triggered from this screen.
        if (status == null || TextUtils.isEmpty(status.name)) {
            findViewById<MyRoundCornerTextView>(R.id.bottom_btn)?.gone()
        } else {
            status.apply {
                findViewById<MyRoundCornerTextView>(R.id.bottom_btn)?.visible()
                findViewById<MyRoundCornerTextView>(R.id.bottom_btn)?.text = name
                findViewById<MyRoundCornerTextView>(R.id.bottom_btn)?.setPColor(color)
                findViewById<MyRoundCornerTextView>(R.id.bottom_btn)?.singleClickListener {
                    // Action values not listed here fall through the when, and the click does
                    // nothing.
                    when (action) {
                        "startLive" -> {
                            val map = HashMap<String, String>()
                            // The live id and the action itself are sent; navigation waits for the
                            // observer instead of happening here.
                            map["lid"] = liveDetail?.LID.orEmpty()
                            map["act"] = action.orEmpty()
                            vm?.setLiveStatus(map)
                        }
                        "live" -> {
                            openLive()
                            ActivityUtils.finishActivity(this@LiveApplyForDetailActivity)
                        }
                        "apply" -> {
                            this@LiveApplyForDetailActivity.startLiveApplyForActivity(this@LiveApplyForDetailActivity)
                        }
                        "service" -> {
                            this@LiveApplyForDetailActivity.startChatActivity(this@LiveApplyForDetailActivity, MyConstants.ADMIN)
                        }
                    }
                }
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("直播申请")
    }
}
