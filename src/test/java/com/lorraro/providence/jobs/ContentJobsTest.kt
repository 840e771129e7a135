package com.lorraro.providence.jobs

import android.view.View
import android.widget.EditText
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.ext.startTodayStoryDetailActivity
import com.lorraro.providence.ui.activity.AllEClassActivity
import com.lorraro.providence.ui.activity.MasterSayDetailActivity
import com.lorraro.providence.ui.activity.home.TodayStoryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 18-20: today's stories, master-say articles, courses. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    /** Job 18: an opened story loads its detail, and its like button likes that story. */
    @Test
    fun likeStory() {
        TestApi.start()
        Jobs.login()
        Any().startTodayStoryDetailActivity(Jobs.app, 0, "s18", null)
        val from = Jobs.mark()
        val a = Jobs.open(TodayStoryDetailActivity::class.java, Jobs.started(TodayStoryDetailActivity::class.java)!!)
        assertEquals("s18", Jobs.call("Divine/Community/totayStoryDetail", from = from)?.get("id"))
        assertTrue(TestApi.run(3000) { a.findViewById<View>(R.id.ll_zan) != null })
        Jobs.tap(a.findViewById(R.id.ll_zan))
        val like = Jobs.call("Divine/Community/like", from = from)
        assertEquals("s18", like?.get("hid"))
        assertEquals("1", like?.get("type"))
    }

    /** Job 19: an article loads by its id, and a typed comment is posted to it. */
    @Test
    fun commentOnArticle() {
        TestApi.start()
        Jobs.login()
        val from = Jobs.mark()
        val a = Jobs.open(MasterSayDetailActivity::class.java) { putExtra("ID", "t19") }
        assertEquals("t19", Jobs.call("Divine/College/talk", from = from)?.get("tid"))
        a.findViewById<EditText>(R.id.edit_text).setText("  nice  ")
        Jobs.tap(a.findViewById(R.id.send))
        val reply = Jobs.call("Divine/College/talkReply", "POST", from = from)
        assertEquals("t19", reply?.get("tid"))
        assertEquals("nice", reply?.get("content"))
        assertNull(reply?.get("pid"))
    }

    /** Job 20: the course list searches by keyword; "my courses" opens the user's own list. */
    @Test
    fun coursesAndMyCourses() {
        TestApi.start()
        Jobs.login()
        var from = Jobs.mark()
        val a = Jobs.open(AllEClassActivity::class.java) { putExtra("KEYWORD", "tarot") }
        val list = Jobs.call("Divine/College/collegeCourseList", from = from)
        assertEquals("0", list?.get("catid"))
        assertEquals("tarot", list?.get("keyword"))
        Jobs.tap(a.findViewById(R.id.commonRightTv))
        val mine = Jobs.started(AllEClassActivity::class.java)
        assertTrue(mine!!.getBooleanExtra("isMineClass", false))
        from = Jobs.mark()
        Jobs.open(AllEClassActivity::class.java, mine)
        assertEquals("1", Jobs.call("Divine/College/userCourse", from = from)?.get("utype"))
    }
}
