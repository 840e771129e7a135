package com.lorraro.providence.jobs

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.clearUserInfo
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.needAuditOfHuaWei
import com.lorraro.providence.ext.needAuditOfRongYao
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import com.lorraro.providence.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main tab shell, its pop-up queue, notification routes and background IM events. */
@RunWith(RobolectricTestRunner::class)
class MainShellJobsTest {
    /**
     * The tab page fills the screen above the bottom bar, its floating entrances hidden; a signed-out user tapping
     * "Mine" is sent to log in; once signed in the tab opens and loads the user, and the Home tab brings Home back.
     */
    @Test
    fun mineTabAsksForLoginThenOpens() {
        TestApi.start()
        Any().clearUserInfo()
        val main = Jobs.open(MainActivity::class.java)
        val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        Jobs.layout(root)
        val page = main.findViewById<View>(R.id.content_container)
        val bar = main.findViewById<View>(R.id.main_bottom_menu)
        assertEquals(root.height - bar.height, page.height)
        for (id in listOf(R.id.commonBack, R.id.cancelButton, R.id.confirmButton, R.id.draggableLinearLayout, R.id.goGrabbingRoomLayout, R.id.goGrabbingRoomNum, R.id.floatGb, R.id.mainLong, R.id.ivCancle))
            assertFalse(main.resources.getResourceEntryName(id), main.findViewById<View>(id).isShown)
        Jobs.tap(main.findViewById(R.id.button4))
        assertNotNull(Jobs.started(LoginIIRegistActivity::class.java))
        assertNull(main.supportFragmentManager.findFragmentByTag("4"))
        Jobs.login()
        val from = Jobs.mark()
        Jobs.tap(main.findViewById(R.id.button4))
        val mine = main.supportFragmentManager.findFragmentByTag("4")
        assertTrue(mine is MineFragment && mine.isVisible)
        assertNotNull(Jobs.call("Divine/Users/userInfo", from = from))
        Jobs.tap(bar.findViewById(R.id.button0))
        assertTrue("Home shows again", main.supportFragmentManager.findFragmentByTag("0")?.isVisible == true)
        assertFalse(mine!!.isVisible)
    }

    /** A signed-in user's home shows the order-distribution pop-up from the queue; accepting it assigns the order. */
    @Test
    fun homePopUpAcceptAssignsOrder() {
        TestApi.start()
        Jobs.login()
        val from = Jobs.mark()
        Jobs.open(MainActivity::class.java)
        assertNotNull(Jobs.call("Divine/Index/modals", from = from))
        TestApi.run(3000) { Jobs.dialogWith(R.id.tvSure) != null }
        Jobs.tap(Jobs.dialogWith(R.id.tvSure)!!.findViewById(R.id.tvSure))
        assertNotNull(Jobs.call("Divine/Order/assignOrders", from = from))
        assertNull(Jobs.dialogWith(R.id.tvSure))
    }

    /** A tapped notification opens its page: a master page needs no log-in, an order page asks for it. */
    @Test
    fun notificationOpensItsPage() {
        TestApi.start()
        Any().clearUserInfo()
        Jobs.open(MainActivity::class.java) {
            putExtra("KEY", NotificationBean().apply { pagetype = "7"; idSTR = "m4" })
        }
        assertEquals("m4", Jobs.started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
        Jobs.open(MainActivity::class.java) {
            putExtra("KEY", NotificationBean().apply { pagetype = "2"; idSTR = "o4" })
        }
        assertNotNull(Jobs.started(LoginIIRegistActivity::class.java))
    }

    /** Push code 999 opens the Messages tab. */
    @Test
    fun push999OpensMessages() {
        TestApi.start()
        Jobs.login()
        val main = Jobs.open(MainActivity::class.java) {
            putExtra("KEY", NotificationBean().apply { pagetype = "999"; idSTR = "" })
        }
        assertTrue(TestApi.run(3000) { main.supportFragmentManager.findFragmentByTag("3")?.isVisible == true })
    }

    /** Banners and H5 links: "type&id" opens that page (later parts ignored); a link with http opens the web view. */
    @Test
    fun linksOpenTheirPage() {
        TestApi.start()
        val main = Jobs.open(MainActivity::class.java)
        main.goNextPage("7&m9&x")
        assertEquals("m9", Jobs.started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
        main.goNextPage("https://example.com/a?7&m9")
        assertEquals("https://example.com/a?7&m9", Jobs.started(MyWebViewActivity::class.java)?.getStringExtra("URL"))
    }

    /** The honor channel's audit check follows the same rules as huawei's: signed out, the audit home is on. */
    @Test
    fun honorChannelAuditCheck() {
        TestApi.start()
        Any().G_CHANNEL = "honor"
        assertTrue(Any().needAuditOfRongYao())
        assertFalse(Any().needAuditOfHuaWei())
    }

    /** A "cancelOrder" command from the server removes that chat from the conversation list. */
    @Test
    fun cancelOrderCommandDropsConversation() {
        TestApi.start()
        Jobs.login(uid = "U5")
        var im = false
        Any().loginEM("U5") { im = true }
        TestApi.run(3000) { im }
        Jobs.open(MainActivity::class.java)
        val chats = EMClient.getInstance().chatManager()
        chats.deliverIncoming(EMMessage.createTxtSendMessage("hello", "u5").apply { setFrom("m5") })
        TestApi.run(1000)
        assertTrue(chats.allConversations.containsKey("m5"))
        chats.deliverIncoming(EMMessage.createReceiveMessage(EMMessage.Type.CMD).apply {
            setFrom("admin")
            addBody(EMCmdMessageBody("cancelOrder"))
            setAttribute("idStr", "m5")
        })
        TestApi.run(1000)
        assertFalse(chats.allConversations.containsKey("m5"))
    }
}
