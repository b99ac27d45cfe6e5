package com.bravotix.oms.ui.screens;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.coroutines.CombinedContext$$ExternalSyntheticLambda0;

/**
 * Launch backdrop composable: a BrandNavy Surface filling all available space, with the shared
 * content lambda from SyncProgressOverlayKt drawn inside it.
 */
public abstract class LaunchScreenKt {
    public static final long BrandNavy = ColorKt.Color(4280036429L);

    public static final void LaunchScreen(int changed, Composer composer) {
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startRestartGroup(-139532233);
        // The body runs when any changed flag is set or the composer cannot skip; otherwise the
        // whole group is skipped.
        if (changed != 0 || !composer2.getSkipping()) {
            Modifier$Companion companion = Modifier.Companion_2;
            FillElement modifier = SizeKt.FillWholeMaxSize;
            companion.then(modifier);
            long background = BrandNavy;
            SurfaceKt.Surface_T9BRK9s(modifier, null, background, 0L, 0.0f, null, SyncProgressOverlayKt.lambda$1404942780, composer2, 12583302, 122);
        } else {
            composer2.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block is built from the same changed flags, so recomposing this scope
            // re-runs LaunchScreen with them.
            endRestartGroup.block = new CombinedContext$$ExternalSyntheticLambda0(changed, 3);
        }
    }
}
