/*
 * Captures a HomeOrientation for a VideoProducerImpl; running it calls
 * VideoProducerImpl.setHomeOrientation with that value. Each instance holds one fixed value, so
 * queuing several applies each value in the order they run.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.HomeOrientation;

public final class HomeOrientationRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final HomeOrientation  orientation;

    private HomeOrientationRunnable(VideoProducerImpl producer, HomeOrientation orientation) {
        this.producer = producer;
        this.orientation = orientation;
    }

    public static Runnable create(VideoProducerImpl producer, HomeOrientation orientation) {
        return new HomeOrientationRunnable(producer, orientation);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setHomeOrientation(producer, orientation);
    }
}
