/*
 * Reads the push device token stored under "gcmDeviceToken" in the default shared preferences. It
 * returns null while there is no Qt activity, and an empty string if no token has been saved.
 */
package com.lorrovan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.qtproject.qt5.android.QtNative;

public class QPushNotif
{

     protected QPushNotif() {}

    public static String getDeviceToken() {
        Activity activity = QtNative.activity();
        if (activity == null)
            return null;
        SharedPreferences gpref = PreferenceManager.getDefaultSharedPreferences(QtNative.activity());
        return gpref.getString("gcmDeviceToken","");
    }



}
