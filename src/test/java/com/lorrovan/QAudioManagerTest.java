/*
 * Checks that QAudioManager makes native start and stop calls only once initialized, and reads its
 * output properties. Native calls are logged under the "native" tag and read back as one sequence,
 * and ShadowOutput, applied to one test only, gives the primary output fixed figures.
 */
package com.lorrovan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class QAudioManagerTest
{
    @Test public void audioRunsOnlyOnceInitializedAndFollowsTheActivity()
    {
        ActivityController<LorroVanActivity> controller = LorroVanActivityTest.launch(new Intent()).start();
        QAudioManager audio = QAudioManager.getInstance(controller.get());
        // Forcing the field false closes the gate whatever earlier setup did.
        audio.initialized = false;
        assertFalse(audio.start());
        assertFalse(audio.stop());
        // A resume and pause while uninitialized must make no native call.
        controller.resume().pause();
        assertTrue(LorroVanActivityTest.logs("native").isEmpty());
        audio.setInitialized(true);
        // Once initialized, resume gives startNative and pause stopNative; the direct calls then
        // add the second pair and return true.
        controller.resume().pause();
        assertTrue(audio.start());
        assertTrue(audio.stop());
        assertEquals(asList("startNative", "stopNative", "startNative", "stopNative"), LorroVanActivityTest.logs("native"));
    }

    /** A device whose primary output runs at 48 kHz in buffers of 192 frames. */
    @Implements(AudioSystem.class)
    public static class ShadowOutput
    {
        @Implementation protected static int getPrimaryOutputSamplingRate() { return 48000; }
        @Implementation protected static int getPrimaryOutputFrameCount() { return 192; }
    }

    /**
     * Without ShadowOutput both figures are expected to be 0.
     */
    @Test public void outputPropertiesAreZeroWhenMissing()
    {
        QAudioManager audio = QAudioManager.getInstance(LorroVanActivityTest.launch(new Intent()).get());
        assertEquals(0, audio.getSampleRate());
        assertEquals(0, audio.getFramesPerBuffer());
    }

    @Test @Config(shadows = ShadowOutput.class)
    public void outputPropertiesAndMusicVolume()
    {
        QAudioManager audio = QAudioManager.getInstance(LorroVanActivityTest.launch(new Intent()).get());
        assertEquals(48000, audio.getSampleRate());
        assertEquals(192, audio.getFramesPerBuffer());
        // With a maximum of 12 on the shadowed AudioManager, 5 lies in range and reads back
        // unchanged.
        shadowOf(audio.audioManager).setStreamMaxVolume(12);
        audio.setVolume(5);
        assertEquals(5, audio.getVolume());
        assertEquals(12, audio.getMaxVolume());
    }
}
