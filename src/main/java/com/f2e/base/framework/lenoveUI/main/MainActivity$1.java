/*
 * Turns broadcast Intents into UI and connection changes on MainActivity by comparing the action
 * string against a fixed set of names. Branches touch the activity's views and fragment, and
 * change the shared static MainActivity.OTA_DISCONNECT flag. The manual-connect branch clears that
 * flag and the OTA branch sets it, while the connect-state branch reads it to decide whether a
 * disconnect should start auto-connecting. Every path returns null.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.content.Intent;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.servers.DBDeviceApi;
import com.f2e.base.framework.servers.SoundPoolServer;
import com.f2e.base.framework.servers.VibratorUtil;

import dolphin.tools.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

class MainActivity$1 implements Func1<Intent, Void> {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call(Intent intent) {
        if (intent.getAction().equals("broadcast_notify_message")) {
            if (intent.getStringExtra("broadcast_notify_message_data").contains("NT+BEEP")) {
                // interval(1800 ms).take(2) emits at about 1.8 s and 3.6 s and then completes, so
                // the sound and an 800 ms vibration play twice per matching message.
                Observable.interval(1800, TimeUnit.MILLISECONDS).take(2).subscribe(MainActivity$1$$Lambda$1.lambdaFactory$(this));
            }
        } else if (intent.getAction().equals("broadcast_connect_manutal")) {
            // Clearing the flag lets a later disconnected state start auto-connect again.
            MainActivity.OTA_DISCONNECT = false;
            this.activity.refreshableView.refreshManual();
        } else if (intent.getAction().equals("action_ota_disconnect")) {
            // While this flag is true, disconnect broadcasts do not trigger autoConnectStart, so a
            // disconnect during OTA is left alone.
            MainActivity.OTA_DISCONNECT = true;
            LogUtil.e("receive brocast OTA_DISCONNECT = " + MainActivity.OTA_DISCONNECT);
        } else if (intent.getAction().equals("ACTION_AIM")) {
            this.activity.sportFragment.refreshSportAim();
        } else if (intent.getAction().equals("ACTION_UNIT")) {
            this.activity.sportFragment.refreshUnit();
        } else if (intent.getAction().equals("action_tip")) {
            this.activity.isFirstBind = true;
        } else if (intent.getAction().equals("broadcast_notify_connect_state")) {
            // A missing extra gives -1, which takes a branch below only if it equals one of the
            // two BleManager states tested.
            int state = intent.getIntExtra("broadcast_notify_connect_state_data", -1);
            LogUtil.e("0为断开 接到广播broadcast_notify_connect_state  state = " + state);
            // Only two cases act: a disconnect outside OTA starts auto-connect, and a connect
            // during auto-connect stops it. Every other state is only logged.
            if (state == BleManager.STATE_DISCONNECTED && !MainActivity.OTA_DISCONNECT) {
                this.activity.autoConnectStart();
            } else if (state == BleManager.STATE_CONNECTED && this.activity.autoConnecting) {
                this.activity.autoConnectStop();
            }
        } else if (intent.getAction().equals("modeisupdata")) {
            // The upgrade dialog opens only when a main device is stored; with none, this intent
            // has no effect.
            BtDev btDev = DBDeviceApi.getMainDevice(this.activity);
            if (btDev != null) {
                this.activity.showUpgradeModeDialog(btDev);
            }
        }
        return null;
    }

    // Beep and vibrate on each tick of the notification interval
    final void beepAndVibrate(Long tick) {
        // The tick value is ignored; every emission plays the same sound and runs the same 800 ms
        // vibration.
        SoundPoolServer.play(this.activity);
        VibratorUtil.Vibrate(this.activity, 800);
    }
}
