package com.lorraro.providence.jobs

import android.app.Activity
import android.app.Dialog
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.ext.startConfirmOrderActivity
import com.lorraro.providence.ui.activity.ConfirmOrderActivity
import com.lorraro.providence.ui.activity.FillOrderInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Place a consultation order and pay for it (answers: example/api/Divine/Orders/confirmOrder, createOrder). */
@RunWith(RobolectricTestRunner::class)
class OrderPayJobsTest {
    private var from = 0

    /** Opens the order page for master M21's service 5 and its pay dialog. */
    private fun openPayDialog(): Pair<Activity, Dialog> {
        TestApi.start()
        Jobs.login()
        Any().startConfirmOrderActivity(Jobs.app, "5", "M21")
        from = Jobs.mark()
        val a = Jobs.open(ConfirmOrderActivity::class.java, Jobs.started(ConfirmOrderActivity::class.java)!!)
        val confirm = Jobs.call("Divine/Orders/confirmOrder", from = from)
        assertEquals("M21", confirm?.get("muid"))
        assertEquals("5", confirm?.get("dpid"))
        Jobs.tap(a.findViewById(R.id.enter))
        return a to Jobs.dialogWith(R.id.zfb_layout)!!
    }

    /** Confirms the order with Alipay picked in the pay dialog. */
    private fun confirmWithAlipay(): Activity {
        val (a, pay) = openPayDialog()
        Jobs.tap(pay.findViewById(R.id.zfb_layout))
        Jobs.tap(pay.findViewById(R.id.enter))
        return a
    }

    /** The confirmed service becomes an order for that master, service and draft order. */
    @Test
    fun placeOrder() {
        confirmWithAlipay()
        val order = Jobs.call("Divine/Orders/createOrder", from = from)
        assertEquals("M21", order?.get("muid"))
        assertEquals("5", order?.get("dpid"))
        assertEquals("D21", order?.get("doid"))
    }

    /** The created order asks for Alipay pay parameters; unpaid, the user stays on the order page. */
    @Test
    fun payOrderStaysUnpaid() {
        val a = confirmWithAlipay()
        val pay = Jobs.call("Pay/Gaorenpay/index", from = from)
        assertEquals("D21", pay?.get("order_no"))
        assertEquals("DD", pay?.get("type"))
        assertEquals("ali_app", pay?.get("channel"))
        assertNull(Jobs.started(FillOrderInfoActivity::class.java, 2000))
        assertFalse(a.isFinishing)
    }

    /** Confirming the pay dialog with no channel picked (balance 0) creates no order. */
    @Test
    fun noChannelNoOrder() {
        val (_, pay) = openPayDialog()
        Jobs.tap(pay.findViewById(R.id.enter))
        assertNull(Jobs.call("Divine/Orders/createOrder", ms = 1500, from = from))
        assertTrue(pay.isShowing)
    }
}
