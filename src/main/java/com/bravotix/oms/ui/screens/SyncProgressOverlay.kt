package com.bravotix.oms.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Banner over the top of the screen with a spinner and [text], while the first sync runs. */
@Composable
fun SyncProgressOverlay(text: String) {
    Box(Modifier.fillMaxSize().padding(top = 24.dp), contentAlignment = Alignment.TopCenter) {
        Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.inverseSurface, shadowElevation = 4.dp) {
            Row(
                Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(16.dp), color = MaterialTheme.colorScheme.inverseOnSurface, strokeWidth = 2.dp)
                Text(text, color = MaterialTheme.colorScheme.inverseOnSurface)
            }
        }
    }
}

/** The launch screen's content: the app's name on the brand background. */
@JvmField
val LaunchContent: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("Larkfield Desk", color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
    }
}

/** Surface for compiled-form Java callers, which cannot name Surface's mangled JVM method. */
@Composable
fun LaunchSurface(modifier: Modifier, background: Long, content: @Composable () -> Unit) {
    Surface(modifier, color = Color(background.toULong()), content = content)
}
