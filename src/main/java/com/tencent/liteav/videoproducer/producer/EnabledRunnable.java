/*
 * Captures a boolean for a VideoProducerImpl; running it calls VideoProducerImpl.setEnabled with
 * that value, so the change takes effect when the Runnable executes, not when it is created.
 */
package com.tencent.liteav.videoproducer.producer;

public final class EnabledRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final boolean enabled;

    private EnabledRunnable(VideoProducerImpl producer, boolean enabled) {
        this.producer = producer;
        this.enabled = enabled;
    }

    public static Runnable create(VideoProducerImpl producer, boolean enabled) {
        return new EnabledRunnable(producer, enabled);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setEnabled(producer, enabled);
    }
}
