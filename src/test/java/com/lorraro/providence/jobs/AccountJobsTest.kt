/*
 * Robolectric tests that drive the log-in, profile, account-switch and log-out screens with taps
 * and typed text, then check the requests the app sent. Each test begins with TestApi.start for
 * fresh example data and cleared stored settings. It takes a Jobs.mark before the action and
 * passes it as from to Jobs.call when looking up the request. Sign-in is checked through isLogin
 * and G_UID, which the tests poll with TestApi.run while the main looper runs.
 */
package com.lorraro.providence.jobs

import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.dbentity.BoundLoginAccountEntity
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.clearUserInfo
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ui.activity.LoginByAccountPasswordActivity
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.Register2
import com.lorraro.providence.ui.activity.SystemSetActivity
import com.lorraro.providence.ui.activity.ToggleBoundAccountActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in by SMS code or password, edit the profile, switch account, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Phone + agreement + code request, then the 4-digit code signs in (auto-register), the main page already open
     * runs its log-in refresh (online time reported) and the main page opens.
     */
    @Test
    fun smsCodeLogin() {
        TestApi.start()
        // The main page is opened first, so it is already running when the log-in completes. It is
        // then expected to report online time, a duration call with status 1.
        Jobs.open(MainActivity::class.java)
        val a = Jobs.open(LoginIIRegistActivity::class.java) { putExtra("BOOL", false) }
        a.findViewById<EditText>(R.id.phone).setText("13800000006")
        a.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.getVerifyCode))
        val sms = Jobs.call("Divine/Login/smsVcode", from = from)
        assertEquals("13800000006", sms?.get("cellphone"))
        assertEquals("86", sms?.get("areacode"))
        // The code button must be disabled right after the request, during its cooldown.
        assertFalse("cooldown", a.findViewById<TextView>(R.id.getVerifyCode).isEnabled)
        a.findViewById<EditText>(R.id.editVerifyCode).setText("1234")
        Jobs.tap(a.findViewById(R.id.enter))
        val login = Jobs.call("Divine/Login/userAutoRegister", from = from)
        assertEquals("13800000006", login?.get("cellphone"))
        assertEquals("1234", login?.get("vcode"))
        // Polls for up to 3 s because the answer arrives on another thread. U6 is the uid the test
        // expects this phone's log-in to yield.
        assertTrue(TestApi.run(3000) { Any().isLogin() && Any().G_UID == "U6" })
        assertEquals("1", Jobs.call("Divine/Users/duration", from = from)?.get("status"))
        assertNotNull(Jobs.started(MainActivity::class.java))
    }

    /** SMS log-in rules: no code is sent before the agreement dialog is accepted; a code that is not 4 digits logs nobody in. */
    @Test
    fun smsLoginAgreementAndCodeChecks() {
        TestApi.start()
        // Starts signed out, so the final isLogin check shows that the 3-digit code signed nobody
        // in.
        Any().clearUserInfo()
        val a = Jobs.open(LoginIIRegistActivity::class.java) { putExtra("BOOL", false) }
        a.findViewById<EditText>(R.id.phone).setText("13800000016")
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.getVerifyCode))
        // With the agreement box unticked, the code button must show the agreement dialog, found
        // by its xieyi view, instead of sending.
        val agree = Jobs.dialogWith(R.id.xieyi)
        assertNotNull(agree)
        // Waits only 1.5 s because no smsVcode request is expected here.
        assertNull(Jobs.call("Divine/Login/smsVcode", ms = 1500, from = from))
        Jobs.tap(agree!!.findViewById(R.id.tvSure))
        // Accepting the dialog must tick the agreement box and then send the code request.
        assertTrue(a.findViewById<CheckBox>(R.id.checkBox).isChecked)
        assertEquals("13800000016", Jobs.call("Divine/Login/smsVcode", from = from)?.get("cellphone"))
        a.findViewById<EditText>(R.id.editVerifyCode).setText("123")
        Jobs.tap(a.findViewById(R.id.enter))
        assertNull(Jobs.call("Divine/Login/userAutoRegister", ms = 1500, from = from))
        assertFalse(Any().isLogin())
    }

    /** Account + password sign in; the main page already open runs its log-in refresh; the main page opens. */
    @Test
    fun passwordLogin() {
        TestApi.start()
        Jobs.open(MainActivity::class.java)
        val a = Jobs.open(LoginByAccountPasswordActivity::class.java)
        a.findViewById<EditText>(R.id.phone).setText("13800000007")
        a.findViewById<EditText>(R.id.password).setText("abc123")
        a.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.enter))
        val login = Jobs.call("Divine/Login/login", from = from)
        assertEquals("13800000007", login?.get("cellphone"))
        assertEquals("abc123", login?.get("password"))
        // The test expects the password log-in to give uid U7.
        assertTrue(TestApi.run(3000) { Any().G_UID == "U7" })
        assertEquals("1", Jobs.call("Divine/Users/duration", from = from)?.get("status"))
        assertNotNull(Jobs.started(MainActivity::class.java))
    }

    /** Nickname, sex (from its menu) and birthplace (from the region picker) are sent, only the changed fields, with act 9. */
    @Test
    fun profileEditSendsChangedFields() {
        TestApi.start()
        Jobs.login()
        // The profile passed in has sex 1 and nickname Old, which gives the fields that count as
        // changed a starting point.
        val a = Jobs.open(Register2::class.java) {
            putExtra("KEY", MineBean().apply { Sex = "1"; NickName = "Old" } as Parcelable)
        }
        a.findViewById<EditText>(R.id.registerName).setText("Lucky")
        Jobs.tap(a.findViewById(R.id.registerSex))
        // Picks 女 from the sex menu, which the request then sends as sex 2.
        Jobs.tap(tappable(Jobs.find(Jobs.dialogWith(R.id.items_linearLayout)!!.window!!.decorView, "女")))
        assertEquals("女", a.findViewById<TextView>(R.id.registerSex).text.toString())
        Jobs.tap(a.findViewById(R.id.address))
        // Confirms the region picker's initial choice, which the test expects to be 北京|北京|东城区.
        Jobs.tap(Jobs.find(Jobs.dialog()!!.window!!.decorView, "确定"))
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.commonRightTv))
        val up = Jobs.call("Divine/Users/userInfo", "POST", from = from)
        assertEquals("9", up?.get("act"))
        val changed = JSONObject(up?.get("val")!!)
        assertEquals("Lucky", changed.getString("nickname"))
        assertEquals("2", changed.getString("sex"))
        assertEquals("北京|北京|东城区", changed.getString("area"))
        // Birthday was not touched, so it must not be among the sent fields.
        assertFalse(changed.has("birthday"))
    }

    /**
     * Climbs from the view to the nearest ancestor that has a click listener, because the matched
     * text view may not be clickable itself.
     */
    private fun tappable(v: View?): View = if (v!!.hasOnClickListeners()) v else tappable(v.parent as View)

    /** Picking another bound account logs out and signs in with that account's stored password. */
    @Test
    fun switchBoundAccount() {
        TestApi.start()
        Jobs.login(phone = "13800000001")
        // Saves a second bound account with its password, which the switch screen is expected to
        // list as its only row.
        BoundLoginAccountEntity().apply { cellphone = "13900000009"; password = "pw9"; areacode = "86" }.save()
        val a = Jobs.open(ToggleBoundAccountActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the list to hold one item, then lays it out so getChildAt(0) gives a row to
        // tap.
        TestApi.run(3000) { list.adapter?.itemCount == 1 }
        Jobs.layout(list)
        val from = Jobs.mark()
        Jobs.tap(list.getChildAt(0).findViewById(R.id.content))
        val login = Jobs.call("Divine/Login/login", from = from)
        assertEquals("13900000009", login?.get("cellphone"))
        assertEquals("pw9", login?.get("password"))
        // Switching also sends a login_90002 tracking event.
        assertEquals("login_90002", Jobs.call("Divine/Event/track", from = from)?.get("flag"))
        assertTrue(TestApi.run(3000) { Any().G_UID == "U7" })
        assertNotNull(Jobs.started(MainActivity::class.java))
    }

    /** Log out from settings: reported, signed out, sent to the log-in page. */
    @Test
    fun logout() {
        TestApi.start()
        // Signs in as U10 so the logout event can be checked for that uid.
        Jobs.login(uid = "U10")
        val a = Jobs.open(SystemSetActivity::class.java)
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.exit))
        val track = Jobs.call("Divine/Event/track", from = from)
        assertEquals("login_90001", track?.get("flag"))
        // The event's data field is a JSON string that names the uid that logged out.
        assertEquals("U10", JSONObject(track?.get("data")!!).getString("out_uid"))
        assertTrue(TestApi.run(3000) { !Any().isLogin() })
        // After logout the app must open the SMS log-in page.
        assertNotNull(Jobs.started(LoginIIRegistActivity::class.java))
    }
}
