/*
 * Runs the content screens (story detail, master-say articles and lists, video courses) under
 * Robolectric against the TestApi answers, and checks the request fields each screen sends. Each
 * test resets TestApi, signs in, reaches a screen through the app's own start extension or an
 * intent, then reads logged calls through Jobs.call. A Jobs.mark taken before an action limits
 * later lookups to the calls made after it. Taps wait out the click debounce in Jobs.tap.
 */
package com.lorraro.providence.jobs

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.ext.startAllMasterSay
import com.lorraro.providence.ext.startMyMasterSayList
import com.lorraro.providence.ext.startOnLineVideoDetailActivity
import com.lorraro.providence.ext.startTodayStoryDetailActivity
import com.lorraro.providence.ui.activity.AllEClassActivity
import com.lorraro.providence.ui.activity.MasterSayDetailActivity
import com.lorraro.providence.ui.activity.MasterSayListActivity
import com.lorraro.providence.ui.activity.MyMasterSayActivity
import com.lorraro.providence.ui.activity.OnlineVideoCourseDetailActivity
import com.lorraro.providence.ui.activity.home.TodayStoryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Today's stories, master-say articles, courses. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    /** An opened story loads its detail, and its like button likes that story. */
    @Test
    fun likeStory() {
        TestApi.start()
        Jobs.login()
        Any().startTodayStoryDetailActivity(Jobs.app, 0, "s18", null)
        val from = Jobs.mark()
        // Opening from the started intent gives the screen the extras the app's route put in, so
        // the detail request carries "s18".
        val a = Jobs.open(TodayStoryDetailActivity::class.java, Jobs.started(TodayStoryDetailActivity::class.java)!!)
        assertEquals("s18", Jobs.call("Divine/Community/totayStoryDetail", from = from)?.get("id"))
        // Waits up to 3000 ms until the like button is in the view tree before tapping it.
        assertTrue(TestApi.run(3000) { a.findViewById<View>(R.id.ll_zan) != null })
        Jobs.tap(a.findViewById(R.id.ll_zan))
        val like = Jobs.call("Divine/Community/like", from = from)
        assertEquals("s18", like?.get("hid"))
        assertEquals("1", like?.get("type"))
    }

    /**
     * Serves both as the detail answer and as a row of the list answer in articleListsShow.
     */
    private val article = """{"TID":"t19","Title":"论命理","Summary":"摘要","Content":"正文","NickName":"玄机","ImageURL":["a.png","b.png"]}"""

    /**
     * An article with pictures loads by its id and shows, with a recently-viewed entry that has no photo; a typed
     * comment is posted to it and the input clears.
     */
    @Test
    fun commentOnArticle() {
        Jobs.begin()
        TestApi.answer("Divine/College/talk", article)
        // A null m_photo gives the recently-viewed row with no photo.
        TestApi.answer("Divine/Order/recentlyList", """{"list":[{"muid":"m19","m_photo":null,"con":"有人刚看过","time":"1分钟前"}],"pages":1}""")
        val a = Jobs.open(MasterSayDetailActivity::class.java) { putExtra("ID", "t19") }
        assertEquals("t19", Jobs.call("Divine/College/talk")?.get("tid"))
        assertNotNull(Jobs.find(a, "论命理"))
        assertNotNull(Jobs.find(a, "有人刚看过"))
        // Marked after loading, so the reply lookup skips the page's load requests.
        val from = Jobs.mark()
        // The padded text checks that the posted content is trimmed to "nice".
        a.findViewById<EditText>(R.id.edit_text).setText("  nice  ")
        Jobs.tap(a.findViewById(R.id.send))
        val reply = Jobs.call("Divine/College/talkReply", "POST", from = from)
        assertEquals("t19", reply?.get("tid"))
        assertEquals("nice", reply?.get("content"))
        // A comment on the article itself sends no pid field.
        assertNull(reply?.get("pid"))
        assertTrue(TestApi.run(3000) { a.findViewById<EditText>(R.id.edit_text).text.isEmpty() })
    }

    /** The article list shows its categories and rows, and a category asks for its articles; a master's own articles show with their pictures. */
    @Test
    fun articleListsShow() {
        // Signs in as a master (utype 2) with uid m19.
        Jobs.begin(utype = "2", uid = "m19")
        TestApi.answer("Divine/College/talkList", """{"list":[$article],"pages":1,"category":[{"Name":"塔罗","ID":"1"},{"Name":"星座","ID":"2"},
            {"Name":"八字","ID":"3"},{"Name":"风水","ID":"4"},{"Name":"紫微斗数","ID":"5"}]}""")
        val a = Jobs.route(MasterSayListActivity::class.java) { Any().startAllMasterSay(Jobs.app) }
        val tags = a.findViewById<ViewGroup>(R.id.flex_box_layout)
        // The answer lists five categories, so this waits until the tile layout has five children.
        assertTrue(TestApi.run(3000) { tags.childCount == 5 })
        assertNotNull(Jobs.find(a, "论命理"))
        // Child 1 is 星座, whose ID is "2", so the list request carries ntid "2".
        Jobs.tap(tags.getChildAt(1))
        assertEquals("2", Jobs.call("Divine/College/talkList")?.get("ntid"))
        val mine = Jobs.route(MyMasterSayActivity::class.java) { Any().startMyMasterSayList(Jobs.app) }
        assertNotNull(Jobs.find(mine, "论命理"))
    }

    /** A tap on the course page's lesson tab label lists the lessons. */
    @Test
    fun courseLessonTab() {
        Jobs.begin()
        TestApi.answer("Divine/College/collegeCourseInfo", """{"CID":"c20","title":"易经入门","status":"0","imagesUrl":["a.png"],
            "directory":[{"KID":"k1","title":"第一课","type":"1","isFree":"1","AVUrl":"v1.mp4"}]}""")
        val a = Jobs.route(OnlineVideoCourseDetailActivity::class.java) { Any().startOnLineVideoDetailActivity(Jobs.app, null, "c20") }
        val label = Jobs.find(a, "讲单")!!
        // Layout at 1080×1920 gives the label a real position and size for the touch below.
        Jobs.layout(a.window.decorView)
        val xy = IntArray(2).also { label.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // A down and an up at the label's centre go through the decor view, as a finger would. A
        // label at (100, 200) measuring 80×40 is touched at (140, 220). Both events share the time
        // t.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[0] + label.width / 2f, xy[1] + label.height / 2f, 0))
        assertNotNull(Jobs.find(a, "第一课"))
    }

    /** The course list searches by keyword; "my courses" opens the user's own list. */
    @Test
    fun coursesAndMyCourses() {
        // Starts without begin and signs in with the default user "u100" and utype "1".
        TestApi.start()
        Jobs.login()
        var from = Jobs.mark()
        // The KEYWORD extra becomes the list request's keyword, and catid defaults to "0".
        val a = Jobs.open(AllEClassActivity::class.java) { putExtra("KEYWORD", "tarot") }
        val list = Jobs.call("Divine/College/collegeCourseList", from = from)
        assertEquals("0", list?.get("catid"))
        assertEquals("tarot", list?.get("keyword"))
        Jobs.tap(a.findViewById(R.id.commonRightTv))
        // The right title text starts the same activity with isMineClass set.
        val mine = Jobs.started(AllEClassActivity::class.java)
        assertTrue(mine!!.getBooleanExtra("isMineClass", false))
        // Re-marking keeps the first screen's calls out of the userCourse lookup.
        from = Jobs.mark()
        Jobs.open(AllEClassActivity::class.java, mine)
        // "1" is the utype that login used.
        assertEquals("1", Jobs.call("Divine/College/userCourse", from = from)?.get("utype"))
    }
}
