package com.lorraro.providence.jobs

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.VipPayDialog
import com.lorraro.providence.ext.startCouponListActivity
import com.lorraro.providence.ext.startExchangeCouponActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startTaskActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.ext.startUserCollectActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialogWith
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.ExchangeCouponActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MasterListActivity
import com.lorraro.providence.ui.activity.MemberMainActivity
import com.lorraro.providence.ui.activity.OnLineReminderListActivity
import com.lorraro.providence.ui.activity.PayResultActivity
import com.lorraro.providence.ui.activity.RedPoolActivity
import com.lorraro.providence.ui.activity.RedTaskActivity
import com.lorraro.providence.ui.activity.TaskActivity
import com.lorraro.providence.ui.activity.TopUpActivity
import com.lorraro.providence.ui.activity.UserCollectActivity
import com.lorraro.providence.ui.activity.UserCouponActivity
import com.lorraro.providence.ui.activity.WelfareBagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Coupons, top-up, membership, tasks, the welfare bag and red-packet pool, favourites and online reminders. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    /** Only a 10-character code is exchanged, for the order's master and amount; the page then closes. */
    @Test
    fun exchangeCouponCode() {
        begin()
        val a = route(ExchangeCouponActivity::class.java) { Any().startExchangeCouponActivity(app, "M35", "99") }
        val code = a.findViewById<EditText>(R.id.content)
        code.setText("ABC123456")
        tap(a.findViewById(R.id.enter))
        assertNull(call("Divine/Users/exchangeUserCoupon", ms = 1000))
        code.setText("ABC1234567")
        tap(a.findViewById(R.id.enter))
        val post = call("Divine/Users/exchangeUserCoupon")!!
        assertEquals("ABC1234567", post["code"])
        assertEquals("M35", post["muid"])
        assertEquals("99", post["amount"])
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }

    /** My coupons list the usable ones, one of which opens the masters; the expired tab shows the expired ones. */
    @Test
    fun myCouponsAndExpiredTab() {
        begin()
        TestApi.answer("Divine/Users/userCoupon", """{"pages":1,"list":[{"type":0,"status":"0","type_money":"20","min_goods_amount":"100"}]}""")
        val a = route(UserCouponActivity::class.java) { Any().startCouponListActivity(app) }
        assertEquals("0", call("Divine/Users/userCoupon")?.get("type"))
        val coupon = row(find(a, "满100元可用"))
        assertEquals("￥20", listOf(R.id.temp_price, R.id.price).joinToString("") { coupon.findViewById<TextView>(it).text })
        tap(coupon)
        assertNotNull(started(MasterListActivity::class.java))
        TestApi.answer("Divine/Users/userCoupon", """{"pages":1,"list":[{"type":0,"status":"-1","type_money":"15","min_goods_amount":"50"}]}""")
        tap(a.findViewById(R.id.tag3layout))
        assertEquals("1", call("Divine/Users/userCoupon")?.get("type"))
        val expired = a.findViewById<View>(R.id.recycler_view3)
        assertTrue("expired coupon shown", TestApi.run(3000) { layout(a.window.decorView); find(expired, "满50元可用") != null })
        assertNotNull(find(expired, "已过期"))
    }

    /** Buying coins needs the agreement; then the chosen package's payment is prepared and paid from the balance by its order number. */
    @Test
    fun topUpCoins() {
        begin()
        TestApi.answer("Pay/Prepare/paymentContext", """{"order_no":"P36","order_amount":"30","payment_amount":"30",
            "payment_method":[{"method":"balancepay","type":"JF","channel":"balance","balance_amount":"100","status":1,"name":"余额"}]}""")
        val a = route(TopUpActivity::class.java) { Any().startTopUpActivity(app, 1) }
        assertEquals("2", call("Divine/Users/buyCoin")?.get("act"))
        val tiles = a.findViewById<FlexboxLayout>(R.id.tag_layout)
        tap(rowIn(find(a, "300太极铢"), tiles))
        tap(a.findViewById(R.id.enter))
        assertNull(call("Pay/Prepare/paymentContext", ms = 1000))
        a.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        tap(a.findViewById(R.id.enter))
        val pay = call("Pay/Prepare/paymentContext")!!
        assertEquals("JF", pay["type"])
        assertEquals("30", pay["amount"])
        assertTrue(TestApi.run(3000) { dialogWith(R.id.ye_layout) != null })
        val dialog = dialogWith(R.id.ye_layout)!!
        tap(dialog.findViewById(R.id.ye_layout))
        tap(dialog.findViewById(R.id.enter))
        assertEquals("P36", call("Divine/Orders/balanceOrderPay")?.get("doid"))
    }

    /** The centre shows the membership expiry; the pay dialog loads the first plan and redeems a code. */
    @Test
    fun membershipCentreShowsExpiryAndRedeemsACode() {
        begin()
        val a = open(MemberMainActivity::class.java)
        assertNotNull(find(a, "尊享会员有效期至2027-01-01"))
        tap(a.findViewById(R.id.toPay))
        assertEquals("1", call("Divine/Users/memberContent")?.get("memberFellow"))
        val d = ShadowDialog.getShownDialogs().last { it is VipPayDialog }
        tap(d.findViewById(R.id.payCode))
        d.findViewById<EditText>(R.id.editCode).setText("VIP8888")
        d.findViewById<CompoundButton>(R.id.tvCheck2).isChecked = true
        tap(d.findViewById(R.id.codePay))
        assertEquals("VIP8888", call("Divine/Users/exchangeCode")?.get("exchangeCode"))
    }

    /** A claimed task does nothing; a task waiting to be claimed is claimed by its id. */
    @Test
    fun claimTaskCredit() {
        begin()
        val a = route(TaskActivity::class.java) { Any().startTaskActivity(app, "12.00") }
        assertEquals("12.00", a.findViewById<TextView>(R.id.tv_text).text.toString())
        tap(find(a, "已领取"))
        assertNull(call("Divine/Users/creditTask", "POST", 1000))
        tap(find(a, "待领取"))
        assertEquals("T38", call("Divine/Users/creditTask", "POST")?.get("tid"))
    }

    /**
     * The master page's bonus opens the welfare bag with its ids (and an empty "oldids"); the bag shows the
     * master's bonus and the user joins it by its id. A bag that then fails to load closes instead of crashing.
     */
    @Test
    fun welfareBagFromMasterPage() {
        begin()
        val master = masterPage()
        val bag = route(WelfareBagActivity::class.java) { tap(master.findViewById(R.id.mtBonus)) }
        assertEquals("W39", call("Divine/Users/masterBonus")?.get("id"))
        assertNotNull(find(bag, "中奖名额剩余3人"))
        tap(bag.findViewById(R.id.tvSure))
        assertEquals("W39", call("Divine/Users/partakeMasterBonus")?.get("id"))
        TestApi.answer("Divine/Users/masterBonus", "null")
        val failed = route(WelfareBagActivity::class.java) { tap(master.findViewById(R.id.mtBonus)) }
        assertTrue("a bag that fails to load closes", TestApi.run(3000) { failed.isFinishing })
    }

    /** The master page of a master with a welfare bag (W39) and a 30-yuan consultation, opened by the app's route. */
    private fun masterPage(): MasterActivity {
        TestApi.answer("Divine/Users/masterInfo", """{"UID":"m12","ByName":"王老师","MasterBonus":"W39","IsOrder":"1","IsBusy":"0",
            "products":[{"DPID":"5","DPName":"塔罗占卜","Price":"30"}]}""")
        val a = route(MasterActivity::class.java) { Any().startMasterActivity(app, "m12", "5") }
        assertTrue(TestApi.run(3000) { a.findViewById<View>(R.id.mtBonus).visibility == View.VISIBLE })
        return a
    }

    /** On the master page, a consultation paid from the balance opens the pay-result screen for its order. */
    @Test
    fun masterPageBalancePaymentOpensPayResult() {
        begin()
        TestApi.answer("Pay/Prepare/paymentContext", """{"order_no":"P9","order_amount":"30","payment_amount":"30",
            "payment_method":[{"method":"balancepay","type":"DD","channel":"balance","balance_amount":"100","status":1,"name":"余额"}]}""")
        TestApi.answer("Divine/Orders/createOrder", """{"doid":"D21","order_no":"D21"}""")
        val a = masterPage()
        tap(a.findViewById(R.id.place_order))
        assertNotNull(call("Pay/Prepare/paymentContext"))
        assertTrue(TestApi.run(3000) { dialogWith(R.id.ye_layout) != null })
        val pay = dialogWith(R.id.ye_layout)!!
        tap(pay.findViewById(R.id.ye_layout))
        tap(pay.findViewById(R.id.enter))
        assertEquals("D21", call("Divine/Orders/balanceOrderPay")?.get("doid"))
        assertEquals("D21", started(PayResultActivity::class.java)?.getStringExtra("order_no"))
    }

    /** With no chances left the bag offers the red-packet tasks, which list their tasks and sign in; the pool's rows open their bag. */
    @Test
    fun redTasksAndPool() {
        begin()
        TestApi.answer("Divine/Users/masterBonus", """{"type":2,"isAttend":1,"redPacketNumber":0,"buttonText":"立即参与","remainNumber":3,"masterInfo":{"UID":"M39","byName":"李老师"}}""")
        TestApi.answer("Divine/Redpacket/task", """{"redPocketNum":"0","list":[{"id":7,"title":"每日签到","content":"签到得抽奖机会","taskStatus":true}]}""")
        TestApi.answer("Divine/Redpacket/pondList", """{"list":[{"ID":"W2","type":1,"amountValue":"8","byName":"周老师","startDate":"2020-01-01 00:00:00","endDate":"2099-01-01 00:00:00"}]}""")
        val bag = open(WelfareBagActivity::class.java, Intent(app, WelfareBagActivity::class.java).putExtra("ids", "W39").putExtra("oldids", ""))
        tap(bag.findViewById(R.id.llOpen))
        val tasks = route(RedTaskActivity::class.java) { tap(dialogWith(R.id.toTask)!!.findViewById(R.id.toTask)) }
        assertEquals("0次", tasks.findViewById<TextView>(R.id.tvTimes).text.toString())
        tap((find(tasks, "每日签到")!!.parent as View).findViewById(R.id.imgGo))
        assertEquals("7", call("Divine/Redpacket/taskAdd", "POST")?.get("taskId"))
        val pool = open(RedPoolActivity::class.java)
        assertEquals("1", call("Divine/Redpacket/pondList")?.get("type"))
        tap(row(find(pool, "周老师")))
        assertEquals("W2", started(WelfareBagActivity::class.java)?.getStringExtra("ids"))
    }

    /** Cancelling an online reminder deletes it by id and marks the row cancelled. */
    @Test
    fun cancelOnlineReminder() {
        begin()
        val a = open(OnLineReminderListActivity::class.java)
        assertNotNull(find(a, "王老师"))
        tap(find(a, "取消提醒"))
        val post = call("Divine/Users/masterOnline", "POST")!!
        assertEquals("delete", post["act"])
        assertEquals("40", post["id"])
        assertNotNull(find(a, "已取消"))
    }

    /** Favourites show the followed masters, and on their second tab the collected stories, one of which is uncollected. */
    @Test
    fun favouriteMastersAndStories() {
        begin()
        TestApi.answer("Divine/Users/userCollect", """{"pages":1,"list":[{"UID":"M40","ByName":"赵老师"}]}""")
        val a = route(UserCollectActivity::class.java) { Any().startUserCollectActivity(app) }
        assertEquals("99", call("Divine/Users/userCollect", "GET")?.get("type"))
        assertNotNull("followed master", find(a, "赵老师"))
        TestApi.answer("Divine/Users/userCollect", """{"pages":1,"list":[{"ID":"S40","Title":"立春说节气"}]}""")
        tap(a.findViewById(R.id.tvCollectTab))
        assertEquals("6", call("Divine/Users/userCollect", "GET")?.get("type"))
        tap(row(find(a, "立春说节气")).findViewById(R.id.tvCancelCollect))
        val post = call("Divine/Users/userCollect", "POST")!!
        assertEquals("S40", post["did"])
        assertEquals("1", post["act"])
        assertTrue("row removed", TestApi.run(3000) { find(a.window.decorView, "立春说节气") == null })
    }
}
