/*
 * Carries a GLScaleType to a VideoProducerImpl; create() stores both references and run() calls
 * VideoProducerImpl.setScaleType with them, so the scale type applies only once the Runnable
 * executes.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.base.GLConstants.GLScaleType;

public final class ScaleTypeRunnable implements Runnable {
    private final VideoProducerImpl producer;

    private final GLScaleType scaleType;

    private ScaleTypeRunnable(VideoProducerImpl producer, GLScaleType scaleType) {
        this.producer = producer;
        this.scaleType = scaleType;
    }

    public static Runnable create(VideoProducerImpl producer, GLScaleType scaleType) {
        return new ScaleTypeRunnable(producer, scaleType);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setScaleType(producer, scaleType);
    }
}
