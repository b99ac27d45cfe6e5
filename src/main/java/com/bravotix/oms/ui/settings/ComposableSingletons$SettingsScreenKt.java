/*
 * Holds the settings screen's composable lambdas as shared instances, each built once during class
 * initialization and then read directly by callers. Each field wraps either a SettingsScreenLabel
 * or the update-card lambda class from the update package, built with an integer argument, inside
 * a ComposableLambdaImpl with a fixed key. Nothing here changes after the static block finishes,
 * so every caller sees the same instance for a given field.
 */
package com.bravotix.oms.ui.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.bravotix.oms.update.ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0;


public abstract class ComposableSingletons$SettingsScreenKt {
    /**
     * Each field name carries its key. A negative key such as -236412553 becomes
     * _lambda$_236412553, and a positive key such as 485619926 becomes lambda$485619926, so
     * renaming a field or changing a key breaks that match.
     */
    public static final ComposableLambdaImpl _lambda$_236412553;
    public static final ComposableLambdaImpl lambda$485619926;
    public static final ComposableLambdaImpl lambda$408539573;
    public static final ComposableLambdaImpl lambda$1024721127;
    public static final ComposableLambdaImpl _lambda$_3064755;
    public static final ComposableLambdaImpl lambda$1441713270;
    public static final ComposableLambdaImpl lambda$1556001955;
    public static final ComposableLambdaImpl _lambda$_1922793901;
    public static final ComposableLambdaImpl _lambda$_1496239403;
    public static final ComposableLambdaImpl lambda$1220051610;
    public static final ComposableLambdaImpl _lambda$_714154789;
    public static final ComposableLambdaImpl lambda$1901870887;
    public static final ComposableLambdaImpl lambda$279133861;

    static {
        // Each wrapper is paired with its field's key and with false as the second
        // ComposableLambdaImpl argument, the tracked flag. All thirteen keys in this block are
        // distinct.
        SettingsScreenLabel combinedLambda1 = new SettingsScreenLabel(4);
        _lambda$_236412553 = new ComposableLambdaImpl(-236412553, false, combinedLambda1);
        SettingsScreenLabel combinedLambda2 = new SettingsScreenLabel(7);
        lambda$485619926 = new ComposableLambdaImpl(485619926, false, combinedLambda2);
        SettingsScreenLabel combinedLambda3 = new SettingsScreenLabel(8);
        lambda$408539573 = new ComposableLambdaImpl(408539573, false, combinedLambda3);
        // Both wrapper classes are reused with different integer arguments. Seven fields use
        // SettingsScreenLabel with arguments 4 through 10, and six use the update-card class with
        // arguments 5 through 10; no argument repeats within one class.
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda1 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(9);
        lambda$1024721127 = new ComposableLambdaImpl(1024721127, false, updateCardLambda1);
        SettingsScreenLabel combinedLambda4 = new SettingsScreenLabel(9);
        _lambda$_3064755 = new ComposableLambdaImpl(-3064755, false, combinedLambda4);
        SettingsScreenLabel combinedLambda5 = new SettingsScreenLabel(10);
        lambda$1441713270 = new ComposableLambdaImpl(1441713270, false, combinedLambda5);
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda2 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(10);
        lambda$1556001955 = new ComposableLambdaImpl(1556001955, false, updateCardLambda2);
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda3 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(5);
        _lambda$_1922793901 = new ComposableLambdaImpl(-1922793901, false, updateCardLambda3);
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda4 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(6);
        _lambda$_1496239403 = new ComposableLambdaImpl(-1496239403, false, updateCardLambda4);
        SettingsScreenLabel combinedLambda6 = new SettingsScreenLabel(5);
        lambda$1220051610 = new ComposableLambdaImpl(1220051610, false, combinedLambda6);
        SettingsScreenLabel combinedLambda7 = new SettingsScreenLabel(6);
        _lambda$_714154789 = new ComposableLambdaImpl(-714154789, false, combinedLambda7);
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda5 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(7);
        lambda$1901870887 = new ComposableLambdaImpl(1901870887, false, updateCardLambda5);
        ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0 updateCardLambda6 = new ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0(8);
        lambda$279133861 = new ComposableLambdaImpl(279133861, false, updateCardLambda6);
    }
}
