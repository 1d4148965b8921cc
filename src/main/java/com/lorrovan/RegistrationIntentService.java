package com.lorrovan;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.lorrovan.player.R;

import java.io.IOException;

/**
 * Asks the push service for this device's registration token and stores it under gcmDeviceToken in
 * the default SharedPreferences, where QPushNotif reads it.
 */
public class RegistrationIntentService extends IntentService
{
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService()
    {
        super(TAG);
    }

    /**
     * Runs on the IntentService worker thread, so the blocking token request is allowed here. When
     * getToken throws IOException, nothing is written and gcmDeviceToken keeps whatever value it
     * had before.
     */
    @Override protected void onHandleIntent(Intent intent)
    {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("gcmDeviceToken", token).apply();
        } catch (IOException e) {
            Log.e(TAG, "cannot get the registration token", e);
        }
    }
}
