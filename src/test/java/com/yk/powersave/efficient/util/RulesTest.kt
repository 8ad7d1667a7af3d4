/*
 * Plain rule checks under Robolectric for three utilities: version comparison, numeric input
 * validation, and ignoring repeat taps.
 */
package com.yk.powersave.efficient.util

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun remoteVersionIsNewerOnlyWhenAPartIsGreater() {
        assertTrue(VersionUtils.needUpdate("1.0.1", "1.0.2"))
        // Parts are compared as numbers, not as text: 9 is less than 10 in the second part, so
        // 1.10.0 is newer.
        assertTrue(VersionUtils.needUpdate("1.9.9", "1.10.0"))
        assertTrue(VersionUtils.needUpdate("1.0", "1.0.1"))
        assertFalse(VersionUtils.needUpdate("1.0.1", "1.0.1"))
        // A missing part counts as lower, so 1.0 against 1.0.1 needs an update, but 1.0.1 against
        // 1.0 does not.
        assertFalse(VersionUtils.needUpdate("1.0.1", "1.0"))
        assertFalse(VersionUtils.needUpdate("2.0.0", "1.9.9"))
    }

    @Test
    fun onlyPlainNonNegativeNumbersAreValid() {
        assertTrue(InputValidator.isValidNumber("170"))
        assertTrue(InputValidator.isValidNumber("62.5"))
        // Refused inputs are an empty string, a sign, a leading or trailing dot, two dots, letters
        // and exponent form. Each input is passed as the assertion message, so a failure names it.
        listOf("", "-1", "1.", ".5", "1.2.3", "abc", "1e3").forEach {
            assertFalse(it, InputValidator.isValidNumber(it))
        }
    }

    @Test
    fun aRepeatTapWithinTheIntervalIsIgnored() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        ViewClickHelper.bindClick(view, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                clicks++
            }
        })
        view.performClick()
        view.performClick()
        // The second tap comes straight after the first and is dropped.
        assertEquals(1, clicks)
        // After one second of looper time a tap counts again, so the ignore interval is at most
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
