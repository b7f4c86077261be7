package com.norlarex.gometer.realtime

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("unused", "ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$RealTimeScreenKt` {
    /**
     * A single shared instance of the row content showing "Grant Permission", reused by every
     * caller rather than rebuilt on each recomposition.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "Grant Permission")
    }
}
