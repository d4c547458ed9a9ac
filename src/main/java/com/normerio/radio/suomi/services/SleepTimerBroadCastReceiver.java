/*
 * Reacts to sleep timer alarms. For the shut-down action it shows a toast when the player service
 * is running and, if that service reports it was playing, sends a local PlayPauseState broadcast;
 * the cancel action only shows a toast. Whatever the action, the stored sleep timer flag and
 * wake-up time are then reset. If anything throws, the same play/pause broadcast is sent when
 * playback was on and the exception is logged.
 */
package com.normerio.radio.suomi.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.normerio.radio.suomi.utilities.Constant;

import unnamed.AppLogger;
import unnamed.AppPreferences;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SleepTimerBroadCastReceiver extends BroadcastReceiver {

    private AppPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            this.preferences = new AppPreferences(context);
            if (Intrinsics.areEqual(intent.getAction(), "alarmForShutDown")) {
                AppLogger.INSTANCE.log("BroadCastReceiver", "SleepTimerBroadCastReceiver called");
                if (Constant.INSTANCE.isServiceRunning(context, RadioPlayerService.class)) {
                    Toast.makeText(context, "player service shutDown", Toast.LENGTH_SHORT).show();
                    if (RadioPlayerService.Companion.getWasPlaying()) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PlayPauseState"));
                    }
                }
            } else if (Intrinsics.areEqual(intent.getAction(), "alarmCancel")) {
                Toast.makeText(context, "Sleep timer Cancel", Toast.LENGTH_SHORT).show();
            }
            // Runs for every action, unrecognized ones included, so any delivery clears the timer
            // state.
            this.preferences.putBoolean("isSleepTimeIsSet", false);
            this.preferences.putLong("timerWillWakeUpAfterThisTime", 0L);
        } catch (Exception e) {
            // An exception skips the preference reset, so the timer may still read as set.
            if (RadioPlayerService.Companion.getWasPlaying()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PlayPauseState"));
            }
            AppLogger.logException(e);
        }
    }
}
