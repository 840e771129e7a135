/*
 * Checks that SmsVerifyCooldown keys its countdown by phone and area code, and that an empty area
 * code counts like 86. It also checks a 60-second wait there against 180 seconds for area code 1.
 */
package com.lorraro.providence.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmsVerifyCooldownTest {
    @Before
    fun init() = Utils.init(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun cooldownIsPerPhoneAndAreaCodeAndLongerAbroad() {
        SmsVerifyCooldown.markSent("13800000000", "")
        SmsVerifyCooldown.markSent("5550000", "1")
        // The ranges allow one second to pass between markSent and the check.
        assertTrue(SmsVerifyCooldown.remainingSeconds("13800000000", "86") in 59..60)
        assertTrue(SmsVerifyCooldown.remainingSeconds("5550000", "1") in 179..180)
        // The same number under another area code has no cooldown, so the area code is part of the
        // key.
        assertEquals(0, SmsVerifyCooldown.remainingSeconds("13800000000", "1"))
        assertEquals(0, SmsVerifyCooldown.remainingSeconds(" ", "86"))
    }
}
