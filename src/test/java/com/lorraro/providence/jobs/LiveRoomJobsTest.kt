/*
 * Drives the live-room entry path through a single launcher, startLiveRoomActivity, which is
 * called with a list bean. With status "1" the launcher must start the notice screen, which loads
 * liveInfo and posts a follow. With status "2" it must start the room, whose gift button opens a
 * paged gift sheet. Screens are built from the intents the launcher starts. Requests are checked
 * through Jobs.call and dialogs are found through Jobs.dialogWith.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.content.ComponentName
import com.lorraro.providence.R
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialogWith
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.service.LiveRoomChatService
import com.lorraro.providence.ui.activity.LiveRoomActivity
import com.lorraro.providence.ui.activity.LiveRoomAlertActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Entering a live room and its gift sheet. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomJobsTest {

    /**
     * A room not yet started opens its notice (master, theme, follow); a live room opens the room itself, whose
     * gift button shows the gifts in pages of ten.
     */
    @Test
    fun enterLiveRoom() {
        begin()
        // This bare activity is only the launching context handed to startLiveRoomActivity;
        // nothing is asserted about it.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Any().startLiveRoomActivity(from, OpenLuckBean.LiveListBean().apply { LID = "L44"; status = "1"; chatRoomID = "R44" })
        // started() must return the alert intent before open() can build it; the !! fails the test
        // at once if status "1" routed anywhere else.
        val alert = open(LiveRoomAlertActivity::class.java, started(LiveRoomAlertActivity::class.java)!!)
        assertEquals("L44", call("Divine/Live/liveInfo")?.get("lid"))
        assertNotNull(find(alert, "李老师正在赶来..."))
        assertNotNull(find(alert, "直播主题：八字入门"))
        // The follow tap has to post userCollect for the master the notice loaded, which is why
        // did is checked against M44 rather than the room's LID.
        tap(alert.findViewById(R.id.follow))
        val follow = call("Divine/Users/userCollect", "POST")!!
        assertEquals("M44", follow["did"])
        assertEquals("99", follow["type"])
        assertEquals("0", follow["act"])
        // The same launcher is called with status "2"; this time the room itself must be started,
        // carrying the bean under "KEY".
        Any().startLiveRoomActivity(from, OpenLuckBean.LiveListBean().apply { LID = "L45"; status = "2"; chatRoomID = "R45" })
        val room = started(LiveRoomActivity::class.java)!!
        assertEquals("L45", (room.getSerializableExtra("KEY") as OpenLuckBean.LiveListBean).LID)
        // The room binds the app's own chat service, which the device hands over.
        val service = Robolectric.buildService(LiveRoomChatService::class.java).create().get()
        // The service is registered before open() builds the room, so the room's bind request is
        // answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomChatService::class.java), service.onBind(room))
        tap(open(LiveRoomActivity::class.java, room).findViewById(R.id.giftBtn))
        // The sheet is matched by either layout id, so the test holds whichever container the gift
        // dialog uses.
        val gifts = dialogWith(R.id.flex_box_layout) ?: dialogWith(R.id.view_pager)!!
        // Layout is forced so the gift page's children exist before the text search.
        layout(gifts.window!!.decorView)
        assertNotNull(find(gifts.window!!.decorView, "9太极珠"))
        // "9太极珠" being present and "10太极珠" absent is what marks where the first page ends.
        assertNull(find(gifts.window!!.decorView, "10太极珠"))
    }
}
