/*
 * Hosts the Qt application and routes files opened from other apps into it. On first launch, a
 * VIEW intent's URI is base64-encoded into the applicationArguments extra before super.onCreate,
 * so Qt starts with it as an argument. A content URI is first turned into the path of a local copy
 * made by getAttachment. Later VIEW intents go to the native openExternalScore instead. The
 * lifecycle callbacks forward to the Facebook binding, stop and start the audio manager, and drop
 * any held screen wake lock on pause, restoring it on resume.
 */
package com.lorrovan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.method.MetaKeyKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorrovan.player.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.gmaxera.qtfacebook.QFacebookBinding;
import org.qtproject.qt5.android.QtNative;
import org.qtproject.qt5.android.bindings.QtActivity;

public class LorroVanActivity extends QtActivity
{
    private static final String TAG = "LorroVanActivity";
    /**
     * Request code given to the Play services error dialog, so the user's choice comes back
     * through onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Implemented in native code; onNewIntent passes it the URI string or local copy path of a
     * file opened while the app is already running.
     */
    public native static int openExternalScore(String score);
    native static public int nativeChmode(String path, int mode);

    /**
     * Set in onPause only when a wake lock was held and then released, and cleared in onResume
     * after the lock is acquired again, so a lock that was not held at pause is never restored.
     */
    private boolean _screenSaverOnHold;
    /**
     * Returns true only when Play services are available. A recoverable error shows the resolution
     * dialog, any other error finishes the activity, and both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.i(TAG, "checkPlayServices");
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i(TAG, "error");
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * True only for a non-null intent carrying the launched-from-history flag; onCreate uses it so
     * a relaunch from the recent-apps list does not pass the old file again.
     */
    public static boolean isLaunchedFromHistory(Intent intent) {
        return intent != null
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        _screenSaverOnHold = false;
        Intent onCreateIntent = getIntent();
        String onCreateAction = onCreateIntent.getAction();
        if (onCreateIntent != null && !isLaunchedFromHistory(onCreateIntent) && Intent.ACTION_VIEW.equals(onCreateAction)) {
            Uri data = onCreateIntent.getData();
            Log.d("lorrovan", "On Create Intent data " + data);
            if (data != null) {

                String path = data.toString();
                // A content URI is replaced by the absolute path of a copy in the cache dir; any
                // other scheme is passed as the raw URI string. If the copy fails, path becomes
                // null and no argument is set.
                if (onCreateIntent.getScheme().compareTo("content") == 0) {
                    path = getAttachment(data);
                }
                if(path != null) {
                    // In Qt, the argument is passed as UTF-8 encoded base64
                    // in the applicationArguments field.
                    try {
                        // This must come before super.onCreate below, where the Qt activity starts
                        // the app from this intent; setting it afterwards would have no effect on
                        // startup.
                        onCreateIntent.putExtra("applicationArguments",
                                Base64.encodeToString(
                                        path.getBytes("UTF-8"), Base64.DEFAULT));
                    } catch (UnsupportedEncodingException e) {
                        Log.d("lorrovan", e.getMessage());
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        Log.d("lorrovan", "start register IntentService");
        // The registration service is started on every onCreate, including recreation after a
        // configuration change.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

         // Init faceboook
        QFacebookBinding.onCreate(this, savedInstanceState);
        QFacebookBinding.setApplicationName(getString(R.string.app_name));



    }

    /**
     * Unlike onCreate, this path has no history check and hands the file to native code directly
     * rather than through startup arguments.
     */
    @Override protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Log.d("lorrovan", "new intent :" + data);
            if (data != null) {
                String spath = data.toString();
                if (intent.getScheme().compareTo("content") == 0) {
                    spath = getAttachment(data);
                }
                if (spath != null) {
                    LorroVanActivity.openExternalScore(spath);
                }
            }

        }
        super.onNewIntent(intent);
    }

    /**
     * Copies the content behind uri into the cache dir and returns the copy's absolute path, or
     * null on a missing stream or any exception. The name comes from DISPLAY_NAME, falling back to
     * "attachment.mscz". For example, a display name of "dir/song.mscz" gives cacheDir/song.mscz,
     * and a later attachment with the same name overwrites it.
     */
    private String getAttachment(Uri uri) {
        // try to get the attachment name
        try (Cursor returnCursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            String path = "attachment.mscz";
            if (returnCursor != null) {
                returnCursor.moveToFirst();
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) // DISPLAY_NAME is not advertized as mandatory !!!
                    // keep only the last path component so the copy stays in the cache dir
                    path = new File(returnCursor.getString(nameIndex)).getName();
            }
            InputStream is = getContentResolver().
                    openInputStream(uri);
            if (is != null) {
                File f = new File(this.getCacheDir(), path);
                // Both streams are closed when the block ends, including when read or write
                // throws.
                try (is; FileOutputStream fos = new FileOutputStream(f)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // This stops on the -1 that marks end of stream.
                    while ((len = is.read(buf)) > 0)
                        fos.write(buf, 0, len);
                }
                return f.getAbsolutePath();
            } else {
                Log.e("onCreate", "cannot access mail attachment");
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        catch (SecurityException exception) {
            exception.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached after a null input stream or any caught exception.
        return null;
    }


    @Override protected void onStart()
    {
        super.onStart();


    }

    @Override protected void onStop()
    {
        super.onStop();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // The wake lock is released while in the background so the screen can sleep, and the flag
        // records that onResume should take it again.
        if (QScreenSaver.getInstance().isHeld())
        {
            QScreenSaver.getInstance().disableScreenSaverInhibit();
            _screenSaverOnHold=true;
        }
        QFacebookBinding.onPause();
        // QAudioManager.stop only reaches the native side after setInitialized has been called;
        // before that it returns false and does nothing.
        QAudioManager.getInstance(this).stop();

    }

    @Override protected void onResume()
    {
        super.onResume();
        if (_screenSaverOnHold)
        {
            QScreenSaver.getInstance().setScreenSaverInhibit();
            _screenSaverOnHold=false;
        }

         // Resume facebook session
        QFacebookBinding.onResume();

        QAudioManager.getInstance(this).start();
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Save facebook state
        QFacebookBinding.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        // The Facebook binding is torn down before the Qt activity's own onDestroy runs.
        QFacebookBinding.onDestroy();
        super.onDestroy();
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook
        QFacebookBinding.onActivityResult(requestCode, resultCode, data);
    }


@Override
public boolean super_dispatchKeyEvent(KeyEvent event)
{
    return super.super_dispatchKeyEvent(event);
}

@Override
public boolean super_onKeyDown(int keyCode, KeyEvent event)
{
    // The menu key goes straight to QtNative with the character produced under the event's
    // modifiers, and the event is consumed by returning true. The repeat flag is true when the
    // repeat count is above zero. All other keys take the Qt activity's default handling.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
        int keyModifierMask = MetaKeyKeyListener.getMetaState(event.getMetaState());
        int unicodeChar = event.getUnicodeChar(keyModifierMask);
        QtNative.keyDown(keyCode, unicodeChar, event.getMetaState(), event.getRepeatCount() > 0);
    } else {
        return super.super_onKeyDown(keyCode, event);
    }
    return true;
}

@Override
public boolean super_onKeyUp(int keyCode, KeyEvent event)
{
    // Mirrors super_onKeyDown, so Qt receives matching down and up events for the menu key.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
        int keyModifierMask = MetaKeyKeyListener.getMetaState(event.getMetaState());
        int unicodeChar = event.getUnicodeChar(keyModifierMask);
        QtNative.keyUp(keyCode, unicodeChar, event.getMetaState(), event.getRepeatCount() > 0);
    } else {
        return super.super_onKeyUp(keyCode, event);
    }
    return true;
}
}
