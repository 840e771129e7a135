/*
 * Routes the user to a page after an app status callback, acting only when the state is 0. The
 * target depends on the string in MyConstants.WX_PAY_TYPE: the mine page, the order list, or an
 * event for pages already showing the result.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.startMinePage
import com.lorraro.providence.ext.startOrderListActivity
import org.greenrobot.eventbus.EventBus

internal class AppStatusForegroundHandler(private val outer: AppStatusChangeListener) :
        Function1<Int?, Unit> {
    override fun invoke(state: Int?) {
        // Null or any nonzero state does nothing.
        if (state == 0) {
            //按微信支付类型跳转
            when (MyConstants.WX_PAY_TYPE) {
                "CZ","JF" -> {
                    outer.startMinePage(ActivityUtils.getTopActivity())
                }
                "SP" -> {
                    // getTopActivity is read after finish2MainActivity runs, so the mine page
                    // opens over whatever activity is on top at that moment.
                    outer.finish2MainActivity()
                    outer.startMinePage(ActivityUtils.getTopActivity())
                }
                else -> {
                    // The top activity is looked up afresh for each check and for the start call,
                    // not cached once.
                    if (ActivityUtils.getTopActivity() !is ShareListAllActivity&& ActivityUtils.getTopActivity() !is MemberMainActivity) {
                        outer.finish2MainActivity()
                        outer.startOrderListActivity(ActivityUtils.getTopActivity(), 4)
                    } else {
                        // These two pages are left in place and only receive a HasPaySh event.
                        EventBus.getDefault().post(HasPaySh())
                    }
                }
            }
        }
    }
}
