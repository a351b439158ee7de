/*
 * Samples the microphone once and turns the samples into a rough decibel figure. getVolume opens a
 * recorder at the smallest buffer the device allows, reads one buffer, averages the squared
 * samples and releases any recorder it made before returning, so nothing stays open between calls.
 */
package com.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * The microphone's current level.
 */
public class AudioSensor {
    private static final String TAG = "AudioSensor";
    /**
     * Samples per second; 8000 Hz mono is enough for a level reading.
     */
    private static final int SAMPLE_RATE = 8000;

    /**
     * Records one short buffer from the microphone and returns its level in decibels (the mean
     * power of the 16-bit samples), 0 for silence or when the device can't record.
     */
    public static int getVolume() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A zero or negative size means the device cannot record in this format.
        if (bufferSize <= 0) {
            return 0;
        }
        AudioRecord record = null;
        int volume = 0;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that failed to set up reports an uninitialized state instead of throwing;
            // the finally block still releases it.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return 0;
            }
            record.startRecording();
            // bufferSize is in bytes, and each 16-bit sample takes two.
            short[] buffer = new short[bufferSize / 2];
            int read = record.read(buffer, 0, buffer.length);
            if (read > 0) {
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (double) buffer[i] * buffer[i];
                }
                double mean = sum / read;
                // The mean must be above 1 for the log to be positive; all-silent samples leave
                // volume at 0. Example: every sample at 100 gives a mean of 10000, so 10 *
                // log10(10000) = 40.
                if (mean > 1) {
                    volume = (int) (10 * Math.log10(mean));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getVolume:" + e.getMessage());
        } finally {
            if (record != null) {
                // Stop only a recorder that actually started.
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
        }
        return volume;
    }
}
