package com.lorraro.providence.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.lorraro.providence.R
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.mark
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.GoodsOrderEvaluateActivity
import com.lorraro.providence.ui.activity.StoreCartActivity
import com.lorraro.providence.ui.activity.StoreEnterOrderActivity
import com.lorraro.providence.ui.activity.StoreGoodsDetailActivity
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 41-43: goods detail, cart to checkout, reviewing a goods order. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {

    /** Job 41: adding to the cart first asks for the spec; with one picked the goods and spec go to the cart. */
    @Test
    fun job41_addGoodsToCart() {
        begin()
        val a = open(StoreGoodsDetailActivity::class.java, Intent(app, StoreGoodsDetailActivity::class.java).putExtra("ID", "G41"))
        assertEquals("G41", call("Shop/Goods/goodsInfo")?.get("gid"))
        tap(a.findViewById(R.id.shopping_add_cart))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.dialog_root).visibility)
        assertNull(call("Shop/Goods/goodsCart", "POST", 1000))
        tap(find(a, "大号"))
        tap(a.findViewById(R.id.shopping_add_cart))
        val post = call("Shop/Goods/goodsCart", "POST")!!
        assertEquals("G41", post["gid"])
        assertEquals("[\"a2\"]", post["attrs"])
    }

    /** Job 42: checkout needs a ticked cart row; the ticked goods go to the order confirmation, which settles them. */
    @Test
    fun job42_cartToCheckout() {
        begin()
        val a = open(StoreCartActivity::class.java)
        tap(a.findViewById(R.id.enter_order))
        assertNull(started(StoreEnterOrderActivity::class.java, 1000))
        tap(row(find(a, "开运手串")))
        tap(a.findViewById(R.id.enter_order))
        val order = started(StoreEnterOrderActivity::class.java)!!
        @Suppress("UNCHECKED_CAST")
        val goods = (order.getSerializableExtra("KEY") as Map<String, String>)["goods"]!!
        assertTrue(goods, goods.contains("\"gid\":\"G42\"") && goods.contains("\"number\":\"2\"") && goods.contains("a2"))
        mark()
        open(StoreEnterOrderActivity::class.java, order)
        assertEquals(goods, call("Shop/Orders/settlement")?.get("goods"))
    }

    /** Job 43: a goods review needs text; it is posted with the order, goods and stars, and the page closes. */
    @Test
    fun job43_reviewGoodsOrder() {
        begin()
        val a = open(GoodsOrderEvaluateActivity::class.java, Intent(app, GoodsOrderEvaluateActivity::class.java)
            .putExtra("soid", "S43").putExtra("sid", "G43"))
        assertEquals("S43", call("Shop/Orders/orderGoodsReview", "GET")?.get("soid"))
        val submit = a.findViewById<View>(R.id.commonRightTv)
        tap(submit)
        assertNull(call("Shop/Orders/orderGoodsReview", "POST", 1000))
        a.findViewById<BaseRatingBar>(R.id.star).rating = 4f
        a.findViewById<EditText>(R.id.evaluate_edit).setText("做工精致")
        tap(submit)
        val post = call("Shop/Orders/orderGoodsReview", "POST")!!
        assertEquals("S43", post["soid"])
        assertEquals("G43", post["sid"])
        assertEquals("做工精致", post["content"])
        assertEquals("4.0", post["score"])
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }
}
