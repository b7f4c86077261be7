/*
 * Renders a full-size column that shows a caller-supplied speed in km/h beneath an "Actual speed"
 * title and a tinted speedometer icon. The speed arrives as a Compose MutableState, so
 * ActualSpeedMeter reads its value during composition and is recomposed whenever the owner writes
 * a new value. It never writes the state itself. The preview feeds it a fixed state inside
 * MaterialTheme.
 */
package com.norlarex.gometer.realtime

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun ActualSpeedMeter(speed: MutableState<Double>, modifier: Modifier = Modifier) {
    // SpaceAround spreads the title and the icon-and-number group over the height of the incoming
    // modifier, to which fillMaxSize is appended.
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceAround
    ) {
        Text(
            text = "Actual speed",
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.secondary
        )
        Spacer(modifier = Modifier.height(32.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = Icons.Rounded.Speed,
                contentDescription = "speedometer",
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary),
                modifier = Modifier.size(112.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Below 10 km/h show one decimal place, otherwise a whole number
                val speedValue = if (abs(speed.value) < 10) {
                    // Locale.getDefault() makes the decimal separator follow the device, so 7.5
                    // may appear as "7,5".
                    String.format(Locale.getDefault(), "%.1f", speed.value)
                } else {
                    // roundToInt rounds to the nearest whole number, so 45.6 becomes "46" and 45.4
                    // becomes "45".
                    speed.value.roundToInt().toString()
                }

                Text(
                    text = speedValue,
                    style = MaterialTheme.typography.displayLarge,
                    color = MaterialTheme.colorScheme.primary
                )
                // The unit sits below the number in this centered column, and the start padding
                // only nudges it slightly right.
                Text(
                    text = "km/h",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .padding(start = 4.dp)
                )
            }
        }
    }
}

@Preview
@Composable
fun ActualSpeedMeterPreview() {
    MaterialTheme {
        // mutableDoubleStateOf yields a state that fits MutableState<Double>, and 45.0 takes the
        // whole-number branch, showing "45".
        ActualSpeedMeter(mutableDoubleStateOf(45.0))
    }
}
