/*
 * Defers a GSensorMode change for a VideoProducerImpl: create() stores the producer and the mode,
 * and run() calls VideoProducerImpl.setGSensorMode with them on whichever thread executes the
 * Runnable.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.GSensorMode;

public final class GSensorModeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final GSensorMode mode;

    private GSensorModeRunnable(VideoProducerImpl producer, GSensorMode mode) {
        this.producer = producer;
        this.mode = mode;
    }

    public static Runnable create(VideoProducerImpl producer, GSensorMode mode) {
        return new GSensorModeRunnable(producer, mode);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setGSensorMode(producer, mode);
    }
}
