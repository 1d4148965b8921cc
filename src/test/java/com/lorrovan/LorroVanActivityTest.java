/*
 * Drives LorroVanActivity under Robolectric and checks, through intent extras and log tags, what
 * it hands to Qt and to the native side. launch only creates the activity, so each test picks the
 * later lifecycle steps, and logs reads back the calls that shadows and bindings record. File URIs
 * are expected to pass through as given, while content URIs are expected to be copied into the
 * cache directory first. Other test classes reuse launch and logs.
 */
package com.lorrovan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;

import com.lorrovan.player.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.gmaxera.qtfacebook.QFacebookBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LorroVanActivityTest
{
    /**
     * Stops after onCreate; callers chain start, resume and the rest as each case needs.
     */
    static ActivityController<LorroVanActivity> launch(Intent intent)
    {
        return Robolectric.buildActivity(LorroVanActivity.class, intent).create();
    }

    /**
     * Messages come back in logging order, so assertions can compare whole call sequences.
     */
    static List<String> logs(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    private static Intent view(String uri)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Reverses the encoding the tests expect for applicationArguments, Base64 with flag 0
     * (DEFAULT) over UTF-8 bytes, and gives null when the extra was never set.
     */
    private static String handedToQt(ActivityController<LorroVanActivity> controller)
    {
        String arguments = controller.get().getIntent().getStringExtra("applicationArguments");
        return arguments == null ? null : new String(Base64.decode(arguments, 0), UTF_8);
    }

    /** Serves content:// scores: one named by its provider, one with no name. */
    private static void serveContent()
    {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Any column lookup gives 0 and any string read gives "../scores/Song.mscz", so a
        // display-name query sees that name.
        resolver.setCursor(Uri.parse("content://mail/1"), new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "../scores/Song.mscz"; }
            @Override public void close() {}
        });
        resolver.registerInputStream(Uri.parse("content://mail/1"), new ByteArrayInputStream("song".getBytes(UTF_8)));
        resolver.registerInputStream(Uri.parse("content://mail/2"), new ByteArrayInputStream("other".getBytes(UTF_8)));
    }

    private static String cached(String name)
    {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    @Test public void startsAndCloses()
    {
        // setup runs create, start and resume; the check shows LorroVanApplication.getContext
        // returns the application Robolectric built from the manifest.
        Robolectric.buildActivity(LorroVanActivity.class).setup().pause().stop().destroy();
        assertSame(RuntimeEnvironment.getApplication(), LorroVanApplication.getContext());
    }

    @Test public void scoreAtLaunchReachesQtAsBase64Path() throws Exception
    {
        // The umlaut and space check that the raw URI string, not a percent-encoded form, is
        // turned into UTF-8 and then Base64.
        String file = "file:///sdcard/Für Elise.mscz";
        assertEquals(Base64.encodeToString(file.getBytes(UTF_8), 0),
                launch(view(file)).get().getIntent().getStringExtra("applicationArguments"));

        serveContent();
        // The directory part of the provider's name is dropped: "../scores/Song.mscz" becomes
        // Song.mscz in the cache, holding the stream's bytes "song".
        assertEquals(cached("Song.mscz"), handedToQt(launch(view("content://mail/1"))));
        assertEquals("song", Files.readString(new File(cached("Song.mscz")).toPath()));
        // With no name from the provider, the copy is expected under attachment.mscz.
        assertEquals(cached("attachment.mscz"), handedToQt(launch(view("content://mail/2"))));
        assertEquals("other", Files.readString(new File(cached("attachment.mscz")).toPath()));
    }

    @Test public void nothingIsHandedOverFromHistoryOrWithoutStream()
    {
        // A launch from the recent-apps list repeats an old intent, and no score is expected to be
        // handed over from it.
        Intent fromHistory = view("file:///sdcard/a.mscz").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        assertNull(handedToQt(launch(fromHistory)));
        assertNull(handedToQt(launch(view("content://nobody/a.mscz"))));
    }

    @Test public void scoreOpenedWhileRunningGoesToNativeSide()
    {
        serveContent();
        ActivityController<LorroVanActivity> controller = launch(new Intent(Intent.ACTION_MAIN));
        controller.newIntent(view("file:///sdcard/a.mscz"));
        controller.newIntent(view("content://mail/1"));
        controller.newIntent(view("content://nobody/a.mscz"));
        // Only the two readable scores reach openExternalScore, the content one as its cached
        // path; the unreadable URI gives no native call.
        assertEquals(asList("openExternalScore file:///sdcard/a.mscz", "openExternalScore " + cached("Song.mscz")),
                logs("native"));
        // QtActivity's onNewIntent logs every new intent, readable or not, after the launch logged
        // no score.
        assertEquals(asList("started with no score", "new intent file:///sdcard/a.mscz", "new intent content://mail/1",
                "new intent content://nobody/a.mscz"), logs("Qt"));
    }

    @Test public void menuKeyGoesToQtAndOtherKeysGetDefaultHandling()
    {
        LorroVanActivity activity = Robolectric.buildActivity(LorroVanActivity.class).setup().get();
        // Menu down and up are both consumed and reach Qt as keycode 82 with unicode 0, no
        // modifiers and no repeat.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        // A plain A key is left to default handling, which does not consume it, and nothing
        // reaches Qt.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(asList("started with no score", "keyDown 82 0 0 false", "keyUp 82 0 0 false"), logs("Qt"));
    }

    @Test public void screenStaysOnOnlyWhileResumed()
    {
        // Once the only activity is destroyed, a saver made by hand is expected not to hold the
        // screen on.
        launch(new Intent()).destroy();
        QScreenSaver withoutActivity = new QScreenSaver();
        withoutActivity.setScreenSaverInhibit();
        assertFalse(withoutActivity.isHeld());

        ActivityController<LorroVanActivity> controller = launch(new Intent()).start().resume();
        QScreenSaver saver = QScreenSaver.getInstance();
        // Two inhibit calls still amount to one hold that a single pause releases.
        saver.setScreenSaverInhibit();
        saver.setScreenSaverInhibit();
        assertTrue(saver.isHeld());
        // The hold follows the activity: released on pause, taken again on resume while the
        // inhibit request stands.
        controller.pause();
        assertFalse(saver.isHeld());
        controller.resume();
        assertTrue(saver.isHeld());
        saver.disableScreenSaverInhibit();
        assertFalse(saver.isHeld());
        // Once the request is withdrawn, a later resume must not take the hold again.
        controller.pause().resume();
        assertFalse(saver.isHeld());
    }

    @Test public void lifecycleIsRelayedToFacebook()
    {
        ActivityController<LorroVanActivity> controller = launch(new Intent()).start().resume();
        assertSame(controller.get(), QFacebookBinding.activity);
        assertEquals(controller.get().getString(R.string.app_name), QFacebookBinding.applicationName);
        assertTrue(QFacebookBinding.resumed);
        controller.pause().saveInstanceState(new Bundle());
        assertFalse(QFacebookBinding.resumed);
        // RESULT_OK is -1, so the relay is expected to log "onActivityResult 7 -1".
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.stop().destroy();
        // Start and stop have no entries, so only these six calls are expected to be relayed.
        assertEquals(asList("onCreate", "onResume", "onPause", "onSaveInstanceState", "onActivityResult 7 -1", "onDestroy"),
                logs("QFacebookBinding"));
    }

    @Test public void deviceTokenIsStoredByTheRegistrationService()
    {
        launch(new Intent()).destroy();
        // Null is expected once the activity is destroyed, unlike the empty string a live activity
        // gives before any token is written.
        assertNull(QPushNotif.getDeviceToken());
        launch(new Intent());
        assertEquals("", QPushNotif.getDeviceToken());
        // Running the queued services lets RegistrationIntentService write the token that
        // QPushNotif then returns.
        Launch.runStartedServices();
        assertFalse(QPushNotif.getDeviceToken().isEmpty());
    }
}
