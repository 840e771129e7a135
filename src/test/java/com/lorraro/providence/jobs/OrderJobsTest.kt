package com.lorraro.providence.jobs

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lorraro.providence.R
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.startUserEvaluateActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.mark
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.AppreciatedMasterActivity
import com.lorraro.providence.ui.activity.CancelOrderCauseActivity
import com.lorraro.providence.ui.activity.OrderListActivity
import com.lorraro.providence.ui.activity.ReplacementOrderActivity
import com.lorraro.providence.ui.activity.UserEvaluateActivity
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 26-29: my orders, reviewing an order, refund reasons, tipping a master. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {

    /** Job 26: the order list loads page 1 of all orders, and a search asks again with the keyword. */
    @Test
    fun job26_orderListLoadsAndSearches() {
        begin()
        val a = route(OrderListActivity::class.java) { Any().startOrderListActivity(app, 0) }
        val first = call("Divine/Orders/orderList")
        assertEquals("9", first?.get("act"))
        assertEquals("1", first?.get("p"))
        mark()
        val search = a.findViewById<EditText>(R.id.search_et)
        search.setText("八字")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = call("Divine/Orders/orderList")
        assertEquals("八字", found?.get("keyword"))
        assertEquals("1", found?.get("p"))
    }

    /** Job 27: a review needs text; with text and stars it is posted for the order and the page closes. */
    @Test
    fun job27_reviewOrder() {
        begin()
        val a = route(UserEvaluateActivity::class.java) { Any().startUserEvaluateActivity(app, "D27", arrayListOf("细致专业")) }
        tap(a.findViewById(R.id.enter))
        assertNull("empty review is not sent", call("Divine/Orders/orderReview", "POST", 1000))
        a.findViewById<BaseRatingBar>(R.id.quality_star).rating = 3f
        a.findViewById<EditText>(R.id.content).setText("分析得很准")
        tap(a.findViewById(R.id.enter))
        val review = call("Divine/Orders/orderReview", "POST")!!
        assertEquals("D27", review["doid"])
        assertEquals("分析得很准", review["content"])
        assertEquals("3", review["precision"])
        assertEquals("5", review["manner"])
        assertEquals("2", review["flag"])
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }

    /** Job 28: the refund screen lists the server's reasons; the one picked is sent with the order and message. */
    @Test
    fun job28_refundWithReason() {
        begin()
        val a = route(CancelOrderCauseActivity::class.java) { Any().startCancelORUpdateCauseActivity(app, "D28", "MSG28") }
        tap(rowIn(find(a, "老师回复太慢"), a.findViewById(R.id.view_group)))
        tap(a.findViewById(R.id.btn_submit))
        val post = call("Divine/Orders/orderAftersale", "POST")!!
        assertEquals("D28", post["doid"])
        assertEquals("9", post["reason"])
        assertEquals("2", post["type"])
        assertEquals("0", post["act"])
        assertEquals("MSG28", post["msgid"])
    }

    /** Job 29: the tip page loads the master's figures; a preset amount opens the payment page with that price. */
    @Test
    fun job29_tipMasterPresetAmount() {
        begin()
        val a = open(AppreciatedMasterActivity::class.java, Intent(app, AppreciatedMasterActivity::class.java)
            .putExtra("MASTER_ID", "M29").putExtra("admireFromSn", "D29"))
        assertEquals("M29", call("Divine/Orders/orderAdmire", "GET")?.get("muid"))
        tap(find(a, "200元"))
        val pay = started(ReplacementOrderActivity::class.java)!!
        assertEquals("200", pay.getStringExtra("Price"))
        assertEquals("M29", pay.getStringExtra("MASTER_ID"))
        assertEquals("D29", pay.getStringExtra("admireFromSn"))
        mark()
        open(ReplacementOrderActivity::class.java, pay)
        assertEquals("M29", call("Divine/Users/masterRewardData")?.get("muid"))
    }
}
