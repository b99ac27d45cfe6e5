/*
 * Composable function object that renders PaneScaffold with the stored title, subtitle and
 * content. invoke reads none of changed, maxWidth or force, so every call draws the scaffold with
 * the same three arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.bravotix.oms.composeIn
import com.bravotix.oms.composableOf

class SettingsScreenLambda20(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val content: ComposableLambdaImpl,
    @JvmField val changed: Int,
    @JvmField val maxWidth: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        @Suppress("UNCHECKED_CAST")
        composer.composeIn { PaneScaffold(title, subtitle, composableOf(content)) }
    }
}
