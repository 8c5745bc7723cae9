/*
 * Wraps a VideoProducerImpl so its processing step can be queued; run() calls
 * VideoProducerImpl.processTask with that producer on whichever thread executes it.
 */
package com.tencent.liteav.videoproducer.producer;

public final class ProcessTaskRunnable implements Runnable {
    private final VideoProducerImpl producer;

    private ProcessTaskRunnable(VideoProducerImpl producer) {
        this.producer = producer;
    }

    public static Runnable create(VideoProducerImpl producer) {
        return new ProcessTaskRunnable(producer);
    }

    @Override
    public final void run() {
        VideoProducerImpl.processTask(producer);
    }
}
