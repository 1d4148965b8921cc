// Stand-in for Qt's Java binding QtNative (Qt, the host framework, is served by no registry): holds
// the Qt activity and logs the key events handed to Qt.
package org.qtproject.qt5.android;

import android.app.Activity;
import android.util.Log;

public class QtNative
{
    private static Activity m_activity;

    public static Activity activity()
    {
        return m_activity;
    }

    public static void setActivity(Activity activity)
    {
        m_activity = activity;
    }

    /**
     * Only logs; Qt's own method is native.
     */
    public static void keyDown(int key, int unicode, int modifier, boolean autoRepeat)
    {
        Log.i("Qt", "keyDown " + key + " " + unicode + " " + modifier + " " + autoRepeat);
    }

    public static void keyUp(int key, int unicode, int modifier, boolean autoRepeat)
    {
        Log.i("Qt", "keyUp " + key + " " + unicode + " " + modifier + " " + autoRepeat);
    }
}
