/*
 * Application subclass that keeps one SettingsStore and one OmsRepository per process, each built
 * on first access through a Kotlin lazy delegate. The repository's initializer reads the settings
 * delegate, so asking for the repository creates the settings store first. onCreate forces the
 * repository to be built, so both objects exist from startup.
 */
package com.bravotix.oms;

import android.app.Application;

import com.bravotix.oms.data.repository.OmsRepository;
import com.bravotix.oms.data.settings.SettingsStore;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OmsApplication extends Application {
    public static final OmsApplication$Companion Companion = new OmsApplication$Companion();

    public final Lazy repository$delegate;

    public final Lazy settings$delegate;

    public OmsApplication() {
        // The context is read only when a value is first requested, not while the constructor
        // runs.
        this.settings$delegate = LazyKt.lazy(
                () -> new SettingsStore(Objects.requireNonNull(getApplicationContext())));
        this.repository$delegate = LazyKt.lazy(
                () -> new OmsRepository(Objects.requireNonNull(getApplicationContext()),
                        (SettingsStore) this.settings$delegate.getValue()));
    }

    public final OmsRepository getRepository() {
        return (OmsRepository) this.repository$delegate.getValue();
    }

    public final SettingsStore getSettings() {
        return (SettingsStore) this.settings$delegate.getValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Create the repository eagerly at startup.
        this.repository$delegate.getValue();
    }
}
