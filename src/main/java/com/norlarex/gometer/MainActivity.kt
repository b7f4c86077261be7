package com.norlarex.gometer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import com.norlarex.gometer.realtime.RealTimeScreen
import com.norlarex.gometer.realtime.RealTimeViewModel

class MainActivity : ComponentActivity() {
    private val viewModel: RealTimeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                RealTimeScreen(viewModel.actualSpeed, onPermissionGranted = {})
            }
        }
    }
}
