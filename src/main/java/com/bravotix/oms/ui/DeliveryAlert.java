/*
 * Plays the device's default notification sound for a delivery when the stored preference allows
 * it. The static fields hold a main-thread coroutine scope, a job slot and an insertion-ordered
 * set, shared by every user of this class; play itself reads none of them.
 */
package com.bravotix.oms.ui;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import java.util.LinkedHashSet;


import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public abstract class DeliveryAlert {
    public static final LinkedHashSet alerted;
    public static Job repeatJob;
    public static final CoroutineScope scope;

    static {
        // With a supervisor job, one failed child coroutine does not cancel the others in the
        // scope.
        CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);
        scope = CoroutineScopeKt.CoroutineScope(supervisorJob.plus(Dispatchers.getMain()));
        alerted = new LinkedHashSet();
    }

    public static void play(Context context) {
        // The setting defaults to true, so a missing key still plays the sound.
        if (context.getSharedPreferences("bravotix.oms", Context.MODE_PRIVATE).getBoolean("oms.delivery.alertSound", true)) {
            try {
                // getRingtone may return null, which simply skips playback.
                Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            } catch (Throwable unused) {
                // The alert sound is best effort.
            }
        }
    }
}
