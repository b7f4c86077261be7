/*
 * Hosts the speed screen: GPS fixes reach one listener that passes each fix's speed to the view
 * model, whose actualSpeed the composed screen shows. Location updates start only when the screen
 * reports that permission was granted, and they stop when the activity is destroyed.
 */
package com.norlarex.gometer

import android.annotation.SuppressLint
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import com.norlarex.gometer.realtime.RealTimeScreen
import com.norlarex.gometer.realtime.RealTimeViewModel
import timber.log.Timber

class MainActivity : ComponentActivity() {
    private val viewModel: RealTimeViewModel by viewModels()
    private val locationManager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    /**
     * Location.speed is in metres per second. A single listener instance lets
     * requestLocationUpdates and removeUpdates refer to the same registration.
     */
    private val locationListener = LocationListener { viewModel.updateSpeed(it.speed) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard stops a recreated activity, for example after rotation, from planting a second
        // tree and logging every line twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        setContent {
            MaterialTheme {
                RealTimeScreen(viewModel.actualSpeed, onPermissionGranted = ::startLocationUpdates)
            }
        }
    }

    // Requesting again with the same listener replaces its registration, so repeated calls are safe.
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // This asks for a fix at most every 1000 ms with a zero minimum distance, so the speed
        // keeps updating even while the device barely moves.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener)
    }

    override fun onDestroy() {
        // Unregistering here stops fixes from reaching a listener that holds on to this finished
        // activity's view model.
        locationManager.removeUpdates(locationListener)
        super.onDestroy()
    }
}
