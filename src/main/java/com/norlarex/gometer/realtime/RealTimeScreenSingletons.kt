/*
 * Holds one lambda instance of composable row content that reads "Grant Permission", so every use
 * passes the same reference across recompositions.
 */
package com.norlarex.gometer.realtime

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object RealTimeScreenSingletons {
    /**
     * A single shared instance of the row content showing "Grant Permission", reused by every
     * caller rather than rebuilt on each recomposition.
     */
    internal val grantPermissionContent: @Composable RowScope.() -> Unit = {
        Text(text = "Grant Permission")
    }
}
