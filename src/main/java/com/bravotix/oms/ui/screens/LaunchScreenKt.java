/*
 * Draws the launch screen as a full-size surface in BrandNavy that hosts the shared launch
 * content, inside a Compose restart group so the runtime can skip it or run it again.
 */
package com.bravotix.oms.ui.screens;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.Unit;

public abstract class LaunchScreenKt {
    public static final long BrandNavy = ColorKt.Color(4280036429L);

    public static final void LaunchScreen(int changed, Composer composer) {
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startRestartGroup(-139532233);
        // The body runs when any change bit is set or the composer is not skipping; otherwise
        // skipToGroupEnd keeps the output from the last run.
        if (changed != 0 || !composer2.getSkipping()) {
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = SizeKt.fillMaxSize(companion, 1.0f);
            long background = BrandNavy;
            SyncProgressOverlayKt.LaunchSurface(modifier, background, SyncProgressOverlayKt.LaunchContent, composer2, 0);
        } else {
            composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda passes changed | 1, which is never zero, so a recomposition
            // started by the runtime always runs the body instead of skipping it.
            endRestartGroup.updateScope((c, i) -> {
                LaunchScreen(changed | 1, c);
                return Unit.INSTANCE;
            });
        }
    }
}
