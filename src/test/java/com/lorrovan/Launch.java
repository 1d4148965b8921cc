package com.lorrovan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Android host's part under Robolectric: starts LorroVanActivity, with an ACTION_VIEW
 * intent for -Dscore=URI or a plain launch, runs the services it starts, takes it through resume,
 * pause and destroy, and prints the log, where what reaches Qt shows.
 * Run as: mvn -q test -Dtest=Launch -Dscore=URI
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test public void launch()
    {
        // Sends Log output to stdout, so what reaches Qt shows when the test runs.
        ShadowLog.stream = System.out;
        String score = System.getProperty("score", "");
        Intent intent = score.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(score));
        ActivityController<LorroVanActivity> controller = Robolectric.buildActivity(LorroVanActivity.class, intent).create();
        // This sits between create and start because create queues RegistrationIntentService.
        // Robolectric never runs started services by itself.
        runStartedServices();
        controller.start().resume().pause().stop().destroy();
    }

    /** Runs the services that the app asked Android to start, as Android would. */
    static void runStartedServices()
    {
        Intent started;
        // Drains the queue until it is empty. Every started intent goes to
        // RegistrationIntentService, whatever component it names.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
    }
}
