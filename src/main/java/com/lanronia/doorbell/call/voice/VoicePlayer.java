/*
 * Plays received voice packets through a streaming AudioTrack. playVoiceData() queues packets
 * while playing, and a thread started by resume() takes them in order, decodes each with the
 * processor and writes the PCM to the track. release() stops that thread by clearing the flag and
 * interrupting its blocking take, drops any queued packets, and stops and releases the track.
 */
package com.lanronia.doorbell.call.voice;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the doorbell side of a call: each received voice packet is decoded by the processor and
 * written, in arrival order, to a mono 16-bit PCM stream at the given rate on the recorder's audio
 * session (so echo control can pair them).
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private final AudioProcessUtils processor;
    private final AudioTrack audioTrack;
    /**
     * Unbounded, so offer() never rejects a packet; this queue is the hand-off between the
     * caller's thread and the play thread.
     */
    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    private volatile boolean playing;
    private Thread thread;

    public VoicePlayer(int sampleRate, AudioProcessUtils processor, int sessionId) {
        this.processor = processor;
        int minBufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack.Builder()
                .setSessionId(sessionId)
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(minBufSize, processor.getFrameSize() * 2))
                .build();
    }

    /**
     * Starts (or restarts) playing what arrives.
     */
    public void resume() {
        // Guarded by the flag, so repeated calls do not start a second consumer thread on the same
        // queue.
        if (playing) return;
        playing = true;
        audioTrack.play();
        thread = new Thread(this::play, TAG);
        thread.start();
    }

    public void playVoiceData(byte[] data) {
        // Packets that arrive before resume() or after release() are dropped rather than queued,
        // as are null and empty ones.
        if (playing && data != null && data.length > 0) {
            packets.offer(data);
        }
    }

    public void release() {
        playing = false;
        // The interrupt wakes the thread if it is blocked in take() on an empty queue, where it
        // would never see the cleared flag on its own.
        if (thread != null) thread.interrupt();
        packets.clear();
        try {
            audioTrack.stop();
            audioTrack.release();
        } catch (Exception e) {
            LogInfra.Log.e(TAG, "release: " + e);
        }
    }

    private void play() {
        while (playing) {
            try {
                byte[] data = packets.take();
                short[] pcm = processor.decode(data, data.length);
                // Rechecking playing skips writing a packet that was decoded after release()
                // began.
                if (pcm != null && playing) {
                    audioTrack.write(pcm, 0, pcm.length);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                LogInfra.Log.e(TAG, "play: " + e);
            }
        }
    }
}
