/*
 * Shows a live speed meter once both coarse and fine location permission are granted, and
 * otherwise a centred message with a button that opens the system permission request. The
 * permission state is remembered across recompositions, so when the user answers the request the
 * screen recomposes and switches branch. In the granted branch the onPermissionGranted callback
 * runs first, then the meter reads the shared actualSpeed state.
 */
package com.norlarex.gometer.realtime

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RealTimeScreen(actualSpeed: MutableState<Double>, modifier: Modifier = Modifier,
                   onPermissionGranted: () -> Unit
) {
    val permissionsState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    )
    // Both permissions must be granted; granting only coarse location keeps the request screen
    // showing.
    if (permissionsState.allPermissionsGranted) {
        // This is called inside composition, so it runs on every recomposition of this branch, not
        // just once when permission is first granted.
        onPermissionGranted()
        Column(
            modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(16.dp))
            ActualSpeedMeter(actualSpeed)
        }
    } else {
        // The rationale text is chosen when shouldShowRationale is true, which the permissions
        // library reports after the user has denied the request at least once.
        val message = if (permissionsState.shouldShowRationale) "Speed cannot be measured without the Location permission.\n" +
                "Please grant the permission." else "Location permission needed to measure speed.\n" +
                "Please grant the permission to use the app."
        Column(
            modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = message,
                modifier = Modifier.padding(horizontal = 32.dp),
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(16.dp))
            // Launching the request updates permissionsState with the user's answer, which
            // recomposes this function.
            Button(onClick = { permissionsState.launchMultiplePermissionRequest() },
                content = RealTimeScreenSingletons.grantPermissionContent)
        }
    }
}

@Preview
@Composable
fun RealTimeScreenPreview() {
    // A fixed 45.0 and a no-op callback let the preview render without a view model or location
    // updates.
    val speed = mutableDoubleStateOf(45.0)
    MaterialTheme {
        RealTimeScreen(speed, onPermissionGranted = {})
    }
}
