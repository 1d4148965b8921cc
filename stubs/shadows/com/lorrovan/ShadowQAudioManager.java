// Stand-in for the native Qt core's audio side of QAudioManager (the engine is not rebuilt): a
// Robolectric shadow that logs each call.
package com.lorrovan;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QAudioManager.class)
public class ShadowQAudioManager
{
    @Implementation
    protected void startNative()
    {
        Log.i("native", "startNative");
    }

    @Implementation
    protected void stopNative()
    {
        Log.i("native", "stopNative");
    }
}
