// Stand-in for Qt's Java binding QtActivity (Qt, the host framework, is served by no registry): once
// created it is QtNative's activity, it logs the score path Qt is started with (the base64 UTF-8
// applicationArguments extra) and the intents it is handed, and key events reach the activity
// through the super_ methods.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;

import org.qtproject.qt5.android.QtNative;

public class QtActivity extends Activity
{
    @Override public void onCreate(Bundle savedInstanceState)
    {
        // Unlike Qt's QtActivity, this loads and starts nothing. It only records itself and logs
        // the arguments.
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
        String arguments = getIntent().getStringExtra("applicationArguments");
        Log.i("Qt", "started with " + (arguments == null ? "no score"
                : new String(Base64.decode(arguments, 0), StandardCharsets.UTF_8)));
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.i("Qt", "new intent " + intent.getData());
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        if (QtNative.activity() == this)
            QtNative.setActivity(null);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super_dispatchKeyEvent(event);
    }

    public boolean super_dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super_onKeyDown(keyCode, event);
    }

    public boolean super_onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super_onKeyUp(keyCode, event);
    }

    public boolean super_onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }
}
