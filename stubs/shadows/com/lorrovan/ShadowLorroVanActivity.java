// Stand-in for the native Qt core's side of LorroVanActivity (the score engine is not rebuilt):
// a Robolectric shadow that logs each call with its argument.
package com.lorrovan;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(LorroVanActivity.class)
public class ShadowLorroVanActivity extends ShadowActivity
{
    @Implementation
    protected static int openExternalScore(String score)
    {
        Log.i("native", "openExternalScore " + score);
        return 0;
    }
}
