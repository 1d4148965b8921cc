/*
 * Sends Google Analytics screen views and events through one cached tracker. getTracker builds the
 * tracker from the R.xml.analytics configuration the first time a Qt activity exists, then keeps
 * it in a static map keyed by TrackerName. While there is no activity it returns null, and both
 * senders then drop the hit.
 */
package com.lorrovan;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorrovan.player.R;

import java.util.HashMap;

import org.qtproject.qt5.android.QtNative;

public class QGoogleAnalytics
{
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
    }

     private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

     protected QGoogleAnalytics() {
     }

     /**
      * Synchronized so two threads cannot both build and store a tracker for the same key.
      */
     private  static synchronized Tracker getTracker(TrackerName trackerId)
     {
         Activity activity = QtNative.activity();
         if (activity == null)
             return null;

         if (!mTrackers.containsKey(trackerId)) {
             GoogleAnalytics analytics = GoogleAnalytics.getInstance(QtNative.activity().getApplication());
             Tracker t;
             if (trackerId == TrackerName.APP_TRACKER)
                 t = analytics.newTracker(R.xml.analytics);
             else
                 t = analytics.newTracker("");

             mTrackers.put(trackerId, t);
         }
         return mTrackers.get(trackerId);
     }
     public static void sendHit(String hitName)
     {
         Tracker t = getTracker(TrackerName.APP_TRACKER);

         if (t != null) {
             // The screen name is stored on the shared tracker, so it also applies to later hits,
             // including events.
             t.setScreenName(hitName);
             t.send(new HitBuilders.AppViewBuilder().build());
         }
     }

    /**
     * A null or empty label is left out, and so is a value of zero or less. Like sendHit, this
     * sends nothing while there is no tracker.
     */
    public static void sendEvent(String eventCategory, String action, String label, long value)
    {
        Tracker t = getTracker(TrackerName.APP_TRACKER);

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(eventCategory).setAction(action);
        if (label != null  && !label.equals(""))
            eventBuilder.setLabel(label);
        // For example, sendEvent("play", "start", "", 0) sends only the category and the action.
        if (value > 0)
            eventBuilder.setValue(value);
        if (t != null)
            t.send(eventBuilder.build());
    }

}
