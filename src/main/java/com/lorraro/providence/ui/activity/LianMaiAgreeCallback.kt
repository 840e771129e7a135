/*
 * Handles the answer to a lianmai request. Result 0 either notifies an open LiveRoomActivity over
 * EventBus or returns to main and opens the live room. Result 1 posts an order status update. Both
 * results first cancel the shared countdown timer, and any other value, including null, does
 * nothing.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.os.CountDownTimer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.LiveRoomEventBusBean
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.mvvm.vm.LiveViewModel
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * countDownTimer is a Ref.ObjectRef, so the caller can assign or replace the timer after this
 * callback is built; the callback cancels whatever it holds when invoked.
 */
internal class LianMaiAgreeCallback(private val countDownTimer:Ref.ObjectRef<CountDownTimer?>,
private val topActivity:Activity,
private val outer: MainActivity,
private val lianmaiBean:LiveRoomInfoBean.LianMaiListBean,private val roomId: String,private val chatListener: ChatListListener
):(Int?)->Unit {
    override fun invoke(it: Int?) {
        when (it) {
            0 -> {
                // A null timer in the ref skips the cancel.
                countDownTimer.element?.cancel()
                // topActivity is the one captured when the callback was built, not the current
                // top.
                if (topActivity is LiveRoomActivity) {//直接在liveroom页面
                    outer.appInstance()?.liveRoomVoiceChatBinder?.currentPaimaiBean = lianmaiBean
                    val bean = LiveRoomEventBusBean()
                    // Inside apply, the this@LianMaiAgreeCallback qualifier is needed because the
                    // bean has its own roomId and lianmaiBean, which a bare name would resolve to.
                    bean.apply {
                        this.roomId = this@LianMaiAgreeCallback.roomId
                        this.action = "agreeLianmai"
                        lianmaiBean = this@LianMaiAgreeCallback.lianmaiBean
                    }
                    EventBus.getDefault().post(bean)
                } else {
                    chatListener.finish2MainActivity()
                    lianmaiBean.LOID
                    // upMic is set before liveItem is passed to startLiveRoomActivity; if
                    // appInstance or the binder is null, a null item is passed.
                    outer.appInstance()?.liveRoomVoiceChatBinder?.liveItem?.upMic=true
                        chatListener.startLiveRoomActivity(
                            ActivityUtils.getTopActivity(),
                            outer.appInstance()?.liveRoomVoiceChatBinder?.liveItem
                        )
                }
            }
            1 -> {
                countDownTimer.element?.cancel()
                // A null LOID is sent as an empty string.
                val loid = lianmaiBean.LOID?:""
                val map =  HashMap<String,String>()
                map["loid"]=loid
                map["act"]="1"
                // A new LiveViewModel is created for this single post.
                LiveViewModel().postLiveOrderStatus(map,false)
            }
        }
    }
}
