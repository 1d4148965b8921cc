// Stand-in for Google Analytics' GoogleAnalytics (served by no registry here): makes trackers, the
// tracking id of newTracker(int) read from the tracker's XML settings (ga_trackingId).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics
{
    private final Context context;

    private GoogleAnalytics(Context context)
    {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context)
    {
        // Makes a new object each call, while Google Analytics' getInstance returns one shared
        // instance.
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(int configResId)
    {
        String trackingId = "";
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
                    trackingId = parser.nextText();
            }
        } catch (Exception e) {
            Log.e("GoogleAnalytics", "cannot read tracker settings", e);
        }
        return newTracker(trackingId);
    }

    public Tracker newTracker(String trackingId)
    {
        Log.i("GoogleAnalytics", "newTracker " + trackingId);
        return new Tracker(trackingId);
    }
}
