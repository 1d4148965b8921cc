package com.lorrovan;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;


/**
 * Process-wide audio singleton. start and stop do nothing and return false until the native layer
 * has called setInitialized.
 */
public class QAudioManager
{
    /**
     * Our singleton instance
     */
    private static QAudioManager instance=null;

    /**
     * the Android audio manager.
     */
    AudioManager audioManager;

    /**
     * Initialized defaults to false.
     * We need to ensure that the JNI side is set up before starting the audio engine
     * start() and stop() are returning success or failure
     */
    public boolean initialized;

    /**
     * Static accessor/factory method for the instance.
     * Creates the instance on first use.
     * @return instance
     */
    public static QAudioManager getInstance(Context context) {
        // This is not synchronized; the first context passed in creates the instance, and context
        // on later calls is ignored.
        if (instance == null)
            instance = new QAudioManager(context);

        return instance;
    }

    /**
     * Private constructor; use getInstance().
     * @param context
     */
    private QAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initialized = false;
    }

    /****************  native interface for the engine layer *******************/

    /**
     * start the android audio layer and begin getting picked up by "native" threads
     */
    private native void startNative();

    /**
     * stop the android audio layer and stop getting picked up by "native" threads
     */
    private native void stopNative();

    /**
     * public start and stop (acquire/release) APIs
     */

    public boolean start(){
        if (!initialized)
            return false;

        startNative();
        return true;
    }

    public boolean stop(){
        if (!initialized)
            return false;

        stopNative();
        return true;
    }

    /**
     * The argument is ignored; any call sets initialized to true, and nothing ever resets it.
     */
    public void setInitialized(boolean inited) {
        initialized = true;
    }

    /**
     * Returns the device's native output rate in Hz, or 0 before API 17, when the property is
     * missing, or when it does not parse. Callers must treat 0 as unknown.
     */
    int getSampleRate() {

        int rate = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String output = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                rate = (output != null ? Integer.parseInt(output) : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }


    /**
     * Same rules as getSampleRate: 0 means unknown.
     */
    int getFramesPerBuffer() {
        int frames = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String output = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                frames = (output != null ? Integer.parseInt(output) : 0);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return frames;
    }

    int getVolume() {
        int vol = 0;
        try {
            vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vol;
    }

    int getMaxVolume() {
        int maxVol = 0;
        try {
            maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return maxVol;
    }

    /**
     * Flag 0 means the volume is changed without showing any system UI.
     */
    void setVolume(int val) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val,0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean release() {

        return true;
    }

}
