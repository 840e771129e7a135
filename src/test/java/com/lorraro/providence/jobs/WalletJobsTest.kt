package com.lorraro.providence.jobs

import android.content.Intent
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.VipPayDialog
import com.lorraro.providence.ext.startExchangeCouponActivity
import com.lorraro.providence.ext.startTaskActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.ExchangeCouponActivity
import com.lorraro.providence.ui.activity.MemberMainActivity
import com.lorraro.providence.ui.activity.OnLineReminderListActivity
import com.lorraro.providence.ui.activity.TaskActivity
import com.lorraro.providence.ui.activity.TopUpActivity
import com.lorraro.providence.ui.activity.WelfareBagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 35-40: coupon codes, top-up, membership, tasks, the welfare bag, online reminders. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    /** Job 35: only a 10-character code is exchanged, for the order's master and amount; the page then closes. */
    @Test
    fun job35_exchangeCouponCode() {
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

    /** Job 36: buying coins needs the agreement; then the chosen package's payment is prepared (left unpaid). */
    @Test
    fun job36_topUpCoins() {
        begin()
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
    }

    /** Job 37: the centre shows the membership expiry; the pay dialog loads the first plan and redeems a code. */
    @Test
    fun job37_membershipCentre() {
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

    /** Job 38: a claimed task does nothing; a task waiting to be claimed is claimed by its id. */
    @Test
    fun job38_claimTaskCredit() {
        begin()
        val a = route(TaskActivity::class.java) { Any().startTaskActivity(app, "12.00") }
        assertEquals("12.00", a.findViewById<TextView>(R.id.tv_text).text.toString())
        tap(find(a, "已领取"))
        assertNull(call("Divine/Users/creditTask", "POST", 1000))
        tap(find(a, "待领取"))
        assertEquals("T38", call("Divine/Users/creditTask", "POST")?.get("tid"))
    }

    /** Job 39: a welfare bag shows the master's bonus; a user joins it by the bag's id. */
    @Test
    fun job39_joinWelfareBag() {
        begin()
        val a = open(WelfareBagActivity::class.java, Intent(app, WelfareBagActivity::class.java)
            .putExtra("ids", "W39").putExtra("oldids", ""))
        assertEquals("W39", call("Divine/Users/masterBonus")?.get("id"))
        assertNotNull(find(a, "中奖名额剩余3人"))
        tap(a.findViewById(R.id.tvSure))
        assertEquals("W39", call("Divine/Users/partakeMasterBonus")?.get("id"))
    }

    /** Job 40: cancelling an online reminder deletes it by id and marks the row cancelled. */
    @Test
    fun job40_cancelOnlineReminder() {
        begin()
        val a = open(OnLineReminderListActivity::class.java)
        assertNotNull(find(a, "王老师"))
        tap(find(a, "取消提醒"))
        val post = call("Divine/Users/masterOnline", "POST")!!
        assertEquals("delete", post["act"])
        assertEquals("40", post["id"])
        assertNotNull(find(a, "已取消"))
    }
}
