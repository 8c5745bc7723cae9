/*
 * Wraps a VideoProducerImpl so its start can be queued; run() calls
 * VideoProducerImpl.startProducer on it with no other arguments.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StartProducerRunnable implements Runnable {
    private final VideoProducerImpl producer;

    private StartProducerRunnable(VideoProducerImpl producer) {
        this.producer = producer;
    }

    public static Runnable create(VideoProducerImpl producer) {
        return new StartProducerRunnable(producer);
    }

    @Override
    public final void run() {
        VideoProducerImpl.startProducer(producer);
    }
}
