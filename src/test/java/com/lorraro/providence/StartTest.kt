/*
 * Robolectric tests of the launch path against the local API server that TestApi starts. The
 * launcher must open SplashActivity and then lead on to GuidePageActivity.
 */
package com.lorraro.providence

import com.lorraro.providence.ui.activity.GuidePageActivity
import com.lorraro.providence.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun host() {
        // Start sets this property when it is created. Clearing it keeps the setting from carrying
        // over into later tests.
        System.clearProperty(Start.BIND_REAL_SERVICES)
    }

    @Test
    fun launcherGoesOnAfterSystemInfo() {
        TestApi.start()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val start = Start(null)
        assertTrue(start.launch("test") is SplashActivity)
        assertTrue(start.follow("test") is GuidePageActivity)
        // Waits up to 5 s for the app-config request to appear in the call log.
        assertNotNull(TestApi.await("Divine/Appconfig/grhAppConfig"))
    }

    /** A first open whose settings name a splash advert counts down to the guide without a tap. */
    @Test
    fun firstOpenWithSplashAdvertGoesOnToTheGuide() {
        TestApi.start()
        // Replaces the app-config answer until the next TestApi.start restores the example data.
        TestApi.answer("Divine/Appconfig/grhAppConfig", """{"AndroidCheckOpen":"2","SplashScreenAdvert":{"Path":"ad.png"}}""")
        val start = Start(null)
        assertTrue(start.launch("test") is SplashActivity)
        assertTrue(start.follow("test", 5000) is GuidePageActivity)
    }
}
