/*
 * Holds the current speed in km/h as Compose state; updateSpeed converts each reading from metres
 * per second and stores it, which recomposes readers of actualSpeed.
 */
package com.norlarex.gometer.realtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.lifecycle.ViewModel
import timber.log.Timber

class RealTimeViewModel: ViewModel() {
    private val _actualSpeed = mutableDoubleStateOf(0.0)
    val actualSpeed: MutableState<Double>
        get() = _actualSpeed

    fun updateSpeed(speedMps: Float) {
        // Multiplying by 3.6 converts m/s to km/h, e.g. 10 m/s gives 36 km/h.
        val speedKph = speedMps * 3.6
        Timber.d("speed = $speedMps m/s, $speedKph km/h")
        _actualSpeed.doubleValue = speedKph
    }
}
