/*
 * Drives shop screens under Robolectric: favourites, goods browsing and detail, cart and checkout,
 * addresses, instalment payment, goods orders with their info form, and goods reviews. Each test
 * calls begin(), usually cans the replies it relies on with TestApi.answer, reaches a screen by
 * its start helper, an explicit intent or a tap on another screen, and then checks either the
 * recorded request for an API path or the extras of the activity started next. Where a start
 * helper needs an activity context, a plain Activity built and set up by Robolectric serves as the
 * caller. Several tests tap first with required input missing and assert that no request follows
 * within a bounded wait, then supply the input and check the real request.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.ext.startAdd2EditAddressActivity
import com.lorraro.providence.ext.startGoodsOrderDetailActivity
import com.lorraro.providence.ext.startGoodsOrderListActivity
import com.lorraro.providence.ext.startOpenLuckGoodsListActivity
import com.lorraro.providence.ext.startUserCollectActivity
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialog
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.mark
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.Add2EditAddressActivity
import com.lorraro.providence.ui.activity.FenPayActivity
import com.lorraro.providence.ui.activity.GoodsCollectCenterActivity
import com.lorraro.providence.ui.activity.GoodsOrderActivity
import com.lorraro.providence.ui.activity.GoodsOrderDetailActivity
import com.lorraro.providence.ui.activity.GoodsOrderEvaluateActivity
import com.lorraro.providence.ui.activity.OpenLuckGoodsListActivity
import com.lorraro.providence.ui.activity.StoreCartActivity
import com.lorraro.providence.ui.activity.StoreEnterOrderActivity
import com.lorraro.providence.ui.activity.StoreGoodsDetailActivity
import com.lorraro.providence.ui.activity.UserCollectActivity
import com.lorraro.providence.ui.activity.information.Model1Activity
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Favourites, goods detail, cart to checkout, addresses, goods orders and their info form and review. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {

    /**
     * The favourites page opens on the followed masters (a fragment in its container), its other tab lists the
     * collected stories; the goods favourites, reached from the goods orders, open a tapped goods item.
     */
    @Test
    fun favouriteMastersStoriesAndGoods() {
        begin()
        // One list item carries master, story and goods fields at once, so the same canned reply
        // can fill every favourites tab and the goods centre.
        TestApi.answer("Divine/Users/userCollect", """{"list":[{"UID":"M40","ByName":"李老师","ID":"T40","Title":"转运故事","sid":"G40","name":"玉坠"}],"pages":1}""")
        val a = route(UserCollectActivity::class.java) { Any().startUserCollectActivity(app) }
        // The favourites page first asks for type "99" (the masters tab); switching tabs asks
        // again with type "6".
        assertEquals("99", call("Divine/Users/userCollect")?.get("type"))
        assertNotNull(find(a, "李老师"))
        mark()
        tap(a.findViewById(R.id.tvCollectTab))
        assertEquals("6", call("Divine/Users/userCollect")?.get("type"))
        assertNotNull(find(a, "转运故事"))
        val orders = route(GoodsOrderActivity::class.java) { Any().startGoodsOrderListActivity(app) }
        // The goods favourites are reached only through the goods orders page's right-hand toolbar
        // text.
        val centre = route(GoodsCollectCenterActivity::class.java) { tap(orders.findViewById(R.id.commonRightTv)) }
        // The tap goes to the row's content view. The goods detail then receives the item's sid
        // G40 as its ID.
        tap(row(find(centre, "玉坠")).findViewById(R.id.content))
        assertEquals("G40", started(StoreGoodsDetailActivity::class.java)?.getStringExtra("ID"))
    }

    /** The goods list shows the categories, the banners as full pages and the goods; a banner and a row open their goods. */
    @Test
    fun browseGoods() {
        begin()
        // The banner's Url "gid#G7" carries the goods id, and tapping the banner is expected to
        // open goods G7.
        TestApi.answer("Shop/Goods/categoryList", """{"banner":[{"Path":"b1.png","Url":"gid#G7"}],"category":[{"catname":"手串","scid":"C1"}]}""")
        TestApi.answer("Shop/Goods/goodsList", """{"list":[{"sid":"G41","name":"开运手串","price":"99","thumb":"","goods_url":"https://shop.example/gid/G41/1"}],"pages":1}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val a = route(OpenLuckGoodsListActivity::class.java) { Any().startOpenLuckGoodsListActivity(from) }
        assertNotNull(call("Shop/Goods/goodsList"))
        assertNotNull(find(a, "手串"))
        // The banner and list are laid out first, so that their views can be found and tapped.
        layout(a.window.decorView)
        tap(a.findViewById<View>(R.id.goodsBanner).findViewById(R.id.item_banner_image))
        assertEquals("G7", started(StoreGoodsDetailActivity::class.java)?.getStringExtra("ID"))
        tap(row(find(a, "开运手串")))
        // The row opens goods G41, which is the item's sid.
        assertEquals("G41", started(StoreGoodsDetailActivity::class.java)?.getStringExtra("ID"))
    }

    /** Adding to the cart first asks for the spec; with one picked the goods and spec go to the cart. */
    @Test
    fun addGoodsToCart() {
        begin()
        val a = open(StoreGoodsDetailActivity::class.java, Intent(app, StoreGoodsDetailActivity::class.java).putExtra("ID", "G41"))
        assertEquals("G41", call("Shop/Goods/goodsInfo")?.get("gid"))
        tap(a.findViewById(R.id.shopping_add_cart))
        // With no spec chosen, the first add-to-cart tap shows the spec panel instead of posting.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.dialog_root).visibility)
        // No cart POST may appear within 1000 ms while no spec is picked.
        assertNull(call("Shop/Goods/goodsCart", "POST", 1000))
        tap(find(a, "大号"))
        tap(a.findViewById(R.id.shopping_add_cart))
        val post = call("Shop/Goods/goodsCart", "POST")!!
        assertEquals("G41", post["gid"])
        // attrs is sent as a JSON array holding the chosen spec's id.
        assertEquals("[\"a2\"]", post["attrs"])
    }

    /**
     * Checkout needs a ticked cart row, whose price times number shows as the total; the ticked goods go to the
     * order confirmation, which settles them.
     */
    @Test
    fun cartToCheckout() {
        begin()
        // One cart row: price 19.9, number 3, spec id a2.
        TestApi.answer("Shop/Goods/goodsCart", """{"list":[{"id":"c1","sid":"G42","name":"开运手串","price":"19.9","number":"3","attr":[{"id":"a2"}],"attrStr":"大号"}]}""")
        val a = open(StoreCartActivity::class.java)
        tap(a.findViewById(R.id.enter_order))
        // With no row ticked, checkout starts nothing within 1000 ms.
        assertNull(started(StoreEnterOrderActivity::class.java, 1000))
        tap(row(find(a, "开运手串")))
        // Ticking the row makes the total its price times its number: 19.9 × 3 = 59.7, shown with
        // the ￥ prefix.
        assertEquals("￥59.7", a.findViewById<TextView>(R.id.total_price).text.toString())
        tap(a.findViewById(R.id.enter_order))
        val order = started(StoreEnterOrderActivity::class.java)!!
        @Suppress("UNCHECKED_CAST")
        val goods = (order.getSerializableExtra("KEY") as Map<String, String>)["goods"]!!
        // The goods travel as a JSON string under "goods" inside the KEY map. contains checks are
        // used so that the field order does not matter; the row's sid G42 is sent as gid.
        assertTrue(goods, goods.contains("\"gid\":\"G42\"") && goods.contains("\"number\":\"3\"") && goods.contains("a2"))
        mark()
        open(StoreEnterOrderActivity::class.java, order)
        // The confirmation page sends the very same goods string to settlement.
        assertEquals(goods, call("Shop/Orders/settlement")?.get("goods"))
    }

    /** A new address takes its region from the picker, and is saved with it. */
    @Test
    fun addAddress() {
        begin()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val a = route(Add2EditAddressActivity::class.java) { Any().startAdd2EditAddressActivity(from) }
        a.findViewById<EditText>(R.id.add2edit_name).setText("张三")
        a.findViewById<EditText>(R.id.add2edit_phone).setText("13800000001")
        a.findViewById<EditText>(R.id.add2edit_address_detail).setText("1号")
        tap(a.findViewById(R.id.add2edit_address))
        // The region picker is confirmed without changing its selection, so the expected region is
        // the one the picker starts on.
        tap(find(dialog()!!.window!!.decorView, "确定"))
        // The field shows the city and county joined by 、, but they are saved as separate city and
        // county values.
        assertEquals("北京、东城区", a.findViewById<TextView>(R.id.add2edit_address).text.toString())
        tap(a.findViewById(R.id.commonRightTv))
        val save = call("Shop/Users/address", "POST")!!
        assertEquals("北京", save["city"])
        assertEquals("东城区", save["county"])
        assertEquals("张三", save["name"])
    }

    /** An instalment order's detail pays through the instalment page, which takes a typed amount within its limits. */
    @Test
    fun instalmentPay() {
        begin()
        // is_batch 1 marks the order as an instalment order, which is why the pay button leads to
        // FenPayActivity.
        TestApi.answer("Shop/Orders/orders", """{"oid":"o42","soid":"S42","is_batch":1,"payment":"0","list":[]}""")
        // The canned limits are min 50 and max 200, with 200 still owed.
        TestApi.answer("Shop/Orders/batchPayInfo", """{"soid":"S42","total_money":"300","batch_amount":"100","batch_state":"1","amount_sh":"200","max":"200","min":"50"}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val detail = route(GoodsOrderDetailActivity::class.java) { Any().startGoodsOrderDetailActivity(from, "S42") }
        val a = route(FenPayActivity::class.java) { tap(detail.findViewById(R.id.pay_order)) }
        assertEquals("S42", call("Shop/Orders/batchPayInfo")?.get("soid"))
        val amount = a.findViewById<EditText>(R.id.editPay)
        amount.setText("30")
        tap(a.findViewById(R.id.enter_order))
        // An amount of 30 is below the minimum of 50, so no instalment payment request may appear
        // within 1000 ms.
        assertNull(call("Shop/Orders/batchPayOrder", ms = 1000))
        amount.setText("80")
        tap(a.findViewById(R.id.enter_order))
        val pay = call("Shop/Orders/batchPayOrder")!!
        assertEquals("S42", pay["soid"])
        // An amount of 80 falls within 50 to 200 and is sent as "80.0", so the typed text is
        // converted to a decimal number before it is posted.
        assertEquals("80.0", pay["amount"])
    }

    /**
     * The goods orders list shows its orders; a row opens the order's detail with its address and goods, whose
     * info form shows the fields the order asks for and sends what was filled in.
     */
    @Test
    fun goodsOrderInfoForm() {
        begin()
        TestApi.answer("Shop/Orders/ordersList", """{"list":[{"soid":"S43","status":"1","status_str":"待发货","payment":"1","total_money":"300","order_money":"300","createdate":"2024-01-01","data":[{"name":"开光手串","thumb":"","count":"1","attr_str":"红"}]}],"pages":1}""")
        TestApi.answer("Shop/Orders/orders", """{"oid":"o43","soid":"S43","statusStr":"待发货","payment":"1","delivery":"0","name":"张三","phone":"13800000001","province":"广东","city":"深圳","county":"南山","address":"科技园","list":[{"sid":"G43","solid":"L43","name":"开光手串","thumb":"","attrStr":"红色","count":"2","price":"9.90","is_special":"1"}]}""")
        // The form template has two fields, a text name and a radio sex, which is why two child
        // views are expected.
        TestApi.answer("Shop/Orders/orderDataInfo", """{"did":"","template_list":[{"field":"name","name":"姓名","type":"text","placeholder":"填写姓名"},{"field":"sex","name":"性别","type":"radio"}]}""")
        val list = route(GoodsOrderActivity::class.java) { Any().startGoodsOrderListActivity(app) }
        assertNotNull(call("Shop/Orders/ordersList"))
        layout(list.window.decorView)
        // The list is laid out and given 500 ms before its row is tapped.
        TestApi.run(500)
        val detail = route(GoodsOrderDetailActivity::class.java) { tap(row(find(list, "开光手串"))) }
        // The detail asks for the order under the key "id", not "soid".
        assertEquals("S43", call("Shop/Orders/orders")?.get("id"))
        // The address is shown as province, city, county and street joined with no separators.
        assertNotNull(find(detail, "广东深圳南山科技园"))
        val form = route(Model1Activity::class.java) { tap(find(detail, "填写信息")) }
        val fields = form.findViewById<ViewGroup>(R.id.child_layout)
        assertEquals(2, fields.childCount)
        fields.getChildAt(0).findViewById<EditText>(R.id.text_et).setText("李雷")
        // Choosing the woman option of the radio field is expected to send sex "2".
        tap(fields.getChildAt(1).findViewById(R.id.sex_woman_layout))
        mark()
        // mark() is placed before submitting because orderDataInfo was already requested when the
        // form loaded.
        tap(form.findViewById(R.id.toolbar_right_tv))
        val sent = call("Shop/Orders/orderDataInfo", "POST")!!
        assertEquals("S43", sent["soid"])
        assertEquals("G43", sent["sid"])
        // ritual arrives URL-encoded; once decoded it is a JSON object keyed by each template
        // field name.
        assertEquals("""{"name":"李雷","sex":"2"}""", java.net.URLDecoder.decode(sent["ritual"], "UTF-8"))
    }

    /** A goods review needs text; it is posted with the order, goods and stars, and the page closes. */
    @Test
    fun reviewGoodsOrder() {
        begin()
        val a = open(GoodsOrderEvaluateActivity::class.java, Intent(app, GoodsOrderEvaluateActivity::class.java)
            .putExtra("soid", "S43").putExtra("sid", "G43"))
        // Opening the review page first loads the order's review data with a GET keyed by soid.
        assertEquals("S43", call("Shop/Orders/orderGoodsReview", "GET")?.get("soid"))
        val submit = a.findViewById<View>(R.id.commonRightTv)
        tap(submit)
        // With no text entered, submitting posts nothing within 1000 ms.
        assertNull(call("Shop/Orders/orderGoodsReview", "POST", 1000))
        a.findViewById<BaseRatingBar>(R.id.star).rating = 4f
        a.findViewById<EditText>(R.id.evaluate_edit).setText("做工精致")
        tap(submit)
        val post = call("Shop/Orders/orderGoodsReview", "POST")!!
        assertEquals("S43", post["soid"])
        assertEquals("G43", post["sid"])
        assertEquals("做工精致", post["content"])
        // A 4-star rating is sent as the float's text, "4.0".
        assertEquals("4.0", post["score"])
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }
}
