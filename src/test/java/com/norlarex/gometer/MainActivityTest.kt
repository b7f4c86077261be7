/*
 * Checks the location permission prompt and the speed readout through the composed UI, using
 * answerPermissionRequest and sendFix to play the system dialog and the GPS. Each test starts a
 * new activity with no permission granted, so grantBoth must run before any fix can change the
 * meter.
 */
package com.norlarex.gometer

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun tapGrantPermission() = rule.onNodeWithText("Grant Permission").performClick()

    /**
     * Substring matching lets a value such as "45" pass whether it stands alone or inside a longer
     * text.
     */
    private fun assertShown(text: String) = rule.onNodeWithText(text, substring = true).assertIsDisplayed()

    private fun grantBoth() {
        tapGrantPermission()
        rule.answerPermissionRequest(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    }

    @Test
    fun withoutPermissionPromptsAndRequestsBothLocationPermissions() {
        assertShown("Location permission needed to measure speed.")
        tapGrantPermission()
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
    }

    @Test
    fun promptStaysWithCoarseOnlyAndFirmsUpAfterDenial() {
        tapGrantPermission()
        rule.answerPermissionRequest(ACCESS_COARSE_LOCATION)
        assertShown("Location permission needed to measure speed.")
        // After the first coarse-only answer, flagging fine location for rationale makes the next
        // denial count as firm. The screen then switches to the explanation but keeps the button.
        shadowOf(rule.activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        tapGrantPermission()
        rule.answerPermissionRequest(ACCESS_COARSE_LOCATION)
        assertShown("Speed cannot be measured without the Location permission.")
        assertShown("Grant Permission")
    }

    @Test
    fun gpsFixesShowLiveSpeedInKmhAndReachTheLog() {
        grantBoth()
        rule.sendFix(12.5f)
        // 12.5 m/s × 3.6 gives 45 km/h; the next fix of 2.5 m/s gives 9.0, shown with one decimal.
        assertShown("45")
        assertShown("km/h")
        rule.sendFix(2.5f)
        assertShown("9.0")
        // The log line under the RealTimeViewModel tag carries the raw m/s value beside the
        // converted km/h.
        assertTrue(ShadowLog.getLogsForTag("RealTimeViewModel").any { "12.5 m/s, 45" in it.msg })
    }

    @Test
    fun meterRoundsAndFollowsTheLocale() {
        grantBoth()
        // 9.96 km/h rounds to 10.0 with one decimal kept, while 45.6 rounds to a whole 46, so the
        // precision shown depends on the speed.
        rule.sendFix(9.96f / 3.6f)
        assertShown("10.0")
        rule.sendFix(45.6f / 3.6f)
        assertShown("46")
        // Changing the default locale mid-test shows that formatting reads it for each value: 7.5
        // km/h appears as 7,5 with the German decimal comma.
        Locale.setDefault(Locale.GERMANY)
        rule.sendFix(7.5f / 3.6f)
        assertShown("7,5")
    }
}
