// Stand-in for the Qt binding of Facebook's sign-in SDK (served by no registry; sign-in is not
// rebuilt): it keeps what the activity's lifecycle relay hands it and logs each call.
package org.gmaxera.qtfacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class QFacebookBinding
{
    public static Activity activity;
    public static String applicationName;
    public static boolean resumed;

    public static void onCreate(Activity activity, Bundle savedInstanceState)
    {
        QFacebookBinding.activity = activity;
        Log.i("QFacebookBinding", "onCreate");
    }

    public static void setApplicationName(String name)
    {
        applicationName = name;
    }

    public static void onPause()
    {
        resumed = false;
        Log.i("QFacebookBinding", "onPause");
    }

    public static void onResume()
    {
        resumed = true;
        Log.i("QFacebookBinding", "onResume");
    }

    public static void onSaveInstanceState(Bundle outState)
    {
        Log.i("QFacebookBinding", "onSaveInstanceState");
    }

    public static void onDestroy()
    {
        activity = null;
        Log.i("QFacebookBinding", "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i("QFacebookBinding", "onActivityResult " + requestCode + " " + resultCode);
    }
}
