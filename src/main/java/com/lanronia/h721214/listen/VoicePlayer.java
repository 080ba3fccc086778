/*
 * Plays incoming encoded voice through a 16 kHz mono 16-bit streaming AudioTrack while the state
 * is LISTEN. addVoiceData queues raw chunks. DecodeRunnable splits each chunk into 38-byte frames,
 * decodes and denoises them through the AudioProcessUtils and passes the joined PCM to a
 * MessageQueue, and PlayRunnable writes that to the track. onStateChange drives it: LISTEN starts
 * the track and both worker threads, while SPEAK and DISCONNECT stop them and clear both queues.
 * onRelease frees the track and the processor.
 */
package com.lanronia.h721214.listen;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class VoicePlayer implements IListen {
    private static final String TAG = VoicePlayer.class.getSimpleName();
    private AudioTrack audioTrack;
    private ExecutorService executor;
    /**
     * Second stage, holding decoded PCM and dropping old frames on backlog; voiceQueue below is
     * the unbounded first stage of raw chunks.
     */
    private MessageQueue messageQueue;
    private ListenState state = ListenState.DISCONNECT;
    /**
     * Volatile because the two worker threads poll it as their loop condition while start and stop
     * set it on the caller's thread.
     */
    private volatile boolean playing = false;
    private AudioProcessUtils processor;
    private LinkedBlockingQueue<byte[]> voiceQueue = new LinkedBlockingQueue<>();

    VoicePlayer(int session, AudioProcessUtils processUtils) {
        processor = processUtils;
        final int minBufSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // API 23 and up build the track from AudioAttributes marked as voice-communication speech;
        // older releases use the legacy constructor on the voice call stream with the same format,
        // buffer and session.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build();
            audioTrack = new AudioTrack.Builder()
                    .setSessionId(session)
                    .setAudioFormat(audioFormat)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(minBufSize)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM, session);
        }
        messageQueue = new MessageQueue();

    }

    private void startPlay() {
        LogInfra.Log.w(TAG, "startPlay:" + state);
        try {
            // Stops a second start from spawning another pair of threads on the same queues while
            // the first pair still runs.
            if (playing) {
                return;
            }
            playing = true;
            audioTrack.play();
            // Leftovers from the previous session are dropped, so playback begins with fresh
            // audio.
            messageQueue.clear();
            voiceQueue.clear();
            // A new pool is made on each start because stopPlay shuts the previous one down; it
            // has one thread for each stage.
            executor = Executors.newFixedThreadPool(2);
            executor.execute(new DecodeRunnable());
            executor.execute(new PlayRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopPlay() {
        LogInfra.Log.w(TAG, "stopPlay:" + state);
        try {
            playing = false;
            // Only a playing track is flushed, paused and has its workers interrupted. shutdownNow
            // wakes threads blocked in take; their catch logs, and their loops then exit on the
            // cleared playing flag.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.flush();
                audioTrack.pause();
                executor.shutdownNow();
            }
            messageQueue.clear();
            voiceQueue.clear();
        } catch (Exception e) {
            e.printStackTrace();
            executor.shutdown();
        }
    }

    private void handleState(ListenState state) {
        try {
            switch (state) {
                case DISCONNECT:
                case SPEAK:
                    stopPlay();
                    break;
                case LISTEN:
                    // Starts only when the track is not already playing; together with the playing
                    // guard, this keeps repeated LISTEN states from restarting the workers.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        startPlay();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addVoiceData(byte[] data) {
        try {
            // Chunks arriving outside LISTEN, and empty ones, are dropped, so nothing piles up in
            // the unbounded queue while playback is stopped.
            if (!ListenState.LISTEN.equals(state)) {
                return;
            }
            if (data == null || data.length == 0) {
                return;
            }
            voiceQueue.offer(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {
        try {
            if (null != audioTrack) {
                audioTrack.stop();
                audioTrack.release();
            }
            if (null != processor) {
                processor.onDestory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChange(ListenState state) {
        this.state = state;
        handleState(state);
    }

    private class DecodeRunnable extends CaughtRunnable {

        @Override
        public void execute() {
            while (playing) {
                try {
                    byte[] data = voiceQueue.take();
                    // Ceiling division by 38: 76 bytes give 2 frames and 80 give 3, where the last
                    // copyOfRange runs past the end and is zero-padded to 38 bytes.
                    int count = data.length % 38 == 0 ? data.length / 38 : (data.length / 38 + 1);
                    // One frameSize slot per frame; a frame whose noise step returns null stays
                    // all zeros, which plays as silence.
                    short[] packets = new short[processor.getFrameSize() * count];
                    for (int i = 0; i < count; i++) {
                        byte[] temp = Arrays.copyOfRange(data, i * 38, (i + 1) * 38);
                        short[] buffer = processor.decode(temp, temp.length);
                        short[] tmp = processor.processNoise(buffer);
                        if (tmp != null) {
                            // Copies exactly frameSize samples, so processNoise output must hold
                            // at least that many.
                            System.arraycopy(tmp, 0, packets, i * processor.getFrameSize(), processor.getFrameSize());
                        }
                    }
                    messageQueue.addPacket(packets);
                } catch (Exception e) {
                    LogInfra.Log.e(TAG, "take InterruptedException");
                }
            }
        }
    }

    private class PlayRunnable extends CaughtRunnable {
        @Override
        public void execute() {
            while (playing) {
                try {
                    short[] shorts = messageQueue.takePacket();
                    // Re-checked after the blocking take, so a frame that arrives during stop is
                    // not written to the paused track.
                    if (playing) {
                        audioTrack.write(shorts, 0, shorts.length);
                    }
                } catch (Exception e) {
                    LogInfra.Log.e(TAG, "take InterruptedException");
                }
            }
        }
    }

}
