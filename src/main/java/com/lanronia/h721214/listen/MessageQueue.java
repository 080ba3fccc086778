/*
 * Bounded buffer of decoded PCM frames between a producer and a blocking consumer. When it backs
 * up, the oldest frames are dropped, so the queue never reaches its capacity of 50 under a single
 * producer.
 */
package com.lanronia.h721214.listen;

import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.LinkedBlockingQueue;

public class MessageQueue {
    private static final String TAG = MessageQueue.class.getSimpleName();
    private LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<>(50);

    MessageQueue() {
    }

    public void clear() {
        queue.clear();
    }

    void addPacket(short[] bytes) {
        // At 40 or more queued frames, the 20 oldest are discarded before adding; e.g. 40 queued
        // becomes 20, then 21 after the offer.
        if (queue.size() >= 40) {
            try {
                for (int i = 0; i < 20; i++) {
                    queue.take();
                }
                LogInfra.Log.e(TAG, "throw packages");
            } catch (Exception e) {
                LogInfra.Log.e(TAG, "take exception");
            }
        }
        queue.offer(bytes);
    }

    short[] takePacket() {
        try {
            // Blocks until a frame arrives; an interrupt yields null instead of an exception.
            return queue.take();
        } catch (Exception e) {
            return null;
        }
    }
}
