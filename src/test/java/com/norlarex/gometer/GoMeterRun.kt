/*
 * Runs MainActivity under Robolectric from the command line and defines rule extensions that the
 * tests share: answerPermissionRequest plays the system permission dialog and sendFix injects a
 * GPS fix. run prints all visible text at launch, again after the permission is granted, and after
 * each speed taken from the speeds property.
 */
package com.norlarex.gometer

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The stand-in for the phone: runs MainActivity under Robolectric as a phone would and prints what the
 * screen shows, taps "Grant Permission", grants what is requested as the system dialog would, then
 * feeds each speed of -Dspeeds (m/s, comma separated) as a GPS fix. Surefire's default patterns leave
 * it out of the tests: ./build.sh -Dtest=GoMeterRun -Dspeeds=2.5,12.5
 */
@RunWith(RobolectricTestRunner::class)
class GoMeterRun {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        rule.printScreen()
        rule.onNodeWithText("Grant Permission").performClick()
        // Granting exactly what the activity last asked for keeps run working whatever set of
        // permissions the screen requests.
        rule.answerPermissionRequest(*shadowOf(rule.activity).lastRequestedPermission.requestedPermissions)
        rule.printScreen()
        // Without the property, the empty default splits into one blank entry that the filter
        // drops, so no fixes are sent; a value of 2.5,12.5 sends two fixes.
        for (speed in System.getProperty("speeds", "").split(',').filter(String::isNotBlank)) {
            rule.sendFix(speed.toFloat())
            rule.printScreen()
        }
    }

    /**
     * An empty substring matches every node that has text; each node's Text list is flattened and
     * joined with " | " into one printed line.
     */
    private fun GoMeterRule.printScreen() = println(onAllNodes(hasText("", substring = true))
        .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.joinToString(" | "))
}

typealias GoMeterRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Answers the last permission request as the system dialog does, granting the given permissions. */
fun GoMeterRule.answerPermissionRequest(vararg granted: String) {
    // The request is read before granting so that its code and permission order come from the
    // activity's own call.
    val request = shadowOf(activity).lastRequestedPermission
    shadowOf(activity.application).grantPermissions(*granted)
    // Each requested permission is reported as granted only if it appears in granted. Answering
    // ACCESS_COARSE_LOCATION alone to a coarse-and-fine request therefore yields GRANTED, DENIED.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        request.requestedPermissions.map { if (it in granted) PERMISSION_GRANTED else PERMISSION_DENIED }.toIntArray())
    // Stepping down to STARTED and back to RESUMED runs onPause and onResume, as a dialog closing
    // over the activity would.
    activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
}

/** Delivers a GPS fix of the given speed (m/s) a second after the last one. */
fun GoMeterRule.sendFix(speedMps: Float) {
    waitForIdle()
    // Advancing the main looper's clock by one second spaces the fixes like the 1000 ms request
    // interval and gives each fix a later elapsedRealtimeNanos.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            speed = speedMps
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    // Waiting lets the fix pass through the view model into recomposition before the caller
    // asserts or prints.
    waitForIdle()
}
