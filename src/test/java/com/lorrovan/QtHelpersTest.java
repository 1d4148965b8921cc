/*
 * Exercises the static helpers QGoogleAnalytics and QShareUtils, which act through the activity
 * launched first. Analytics hits are read back from Tracker log lines, and shared intents from the
 * activity starts Robolectric records. Several cases destroy the activity and check that a later
 * call does nothing.
 */
package com.lorrovan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The helpers that the native side calls once the Qt activity exists. */
@RunWith(RobolectricTestRunner.class)
public class QtHelpersTest
{
    /**
     * Keeps each Tracker line from its first '{', dropping the tracking id and screen prefix so
     * only the hit's fields are compared.
     */
    private static List<String> hits()
    {
        List<String> hits = new ArrayList<String>();
        for (String message : LorroVanActivityTest.logs("Tracker"))
            hits.add(message.substring(message.indexOf('{')));
        return hits;
    }

    @Test public void sendHitSendsScreenViewsThroughOneCachedTracker()
    {
        LorroVanActivityTest.launch(new Intent());
        QGoogleAnalytics.sendHit("Score");
        QGoogleAnalytics.sendHit("Library");
        // At most one newTracker line for two hits shows one tracker is made and reused.
        assertTrue(LorroVanActivityTest.logs("GoogleAnalytics").size() <= 1);
        assertEquals(asList("UA-00000000-0 screen=Score {hitType=screenview}", "UA-00000000-0 screen=Library {hitType=screenview}"),
                LorroVanActivityTest.logs("Tracker"));
    }

    @Test public void sendEventLeavesOutEmptyLabelAndValueNotAboveZero()
    {
        LorroVanActivityTest.launch(new Intent()).destroy();
        // Sent with no live activity, so "Lost" must not show up among the hits.
        QGoogleAnalytics.sendEvent("score", "open", "Lost", 1);
        LorroVanActivityTest.launch(new Intent());
        QGoogleAnalytics.sendEvent("score", "open", "Song", 3);
        // An empty or null label and a value of 0 or below are left out, leaving only the three
        // base fields in key order.
        QGoogleAnalytics.sendEvent("score", "open", "", 0);
        QGoogleAnalytics.sendEvent("score", "open", null, -1);
        assertEquals(asList("{action=open, category=score, hitType=event, label=Song, value=3}",
                "{action=open, category=score, hitType=event}", "{action=open, category=score, hitType=event}"), hits());
    }

    @Test public void shareSendsTitleAndLinkAsPlainText()
    {
        ActivityController<LorroVanActivity> controller = LorroVanActivityTest.launch(new Intent());
        QShareUtils.share("Song", "https://example.org/song");
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Title and link are joined by one space into a single text extra.
        assertEquals("Song https://example.org/song", sent.getStringExtra(Intent.EXTRA_TEXT));

        controller.destroy();
        QShareUtils.share("Song", "https://example.org/song");
        // After destroy nothing is started; the check goes to the application as there is no
        // activity to ask.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test public void shareBinarySendsTheProvidersUriWithReadGrant()
    {
        ActivityController<LorroVanActivity> controller = LorroVanActivityTest.launch(new Intent());
        QShareUtils.shareBinary("/sdcard/Song.pdf", "application/pdf");
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("application/pdf", sent.getType());
        // The file's absolute path follows the provider authority in the stream URI.
        assertEquals(Uri.parse("content://com.lorrovan.playerlite.fileprovider/sdcard/Song.pdf"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test public void versionCodeIsTheManifests()
    {
        LorroVanActivityTest.launch(new Intent());
        // The version code comes back as the string "1".
        assertEquals("1", QShareUtils.versionCode());
    }
}
