/*
 * Captures a Rotation for a VideoProducerImpl and, when run, calls VideoProducerImpl.applyRotation
 * with it. This calls applyRotation, not the setRotation used by SetRotationRunnable.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

public final class ApplyRotationRunnable implements Runnable {
    private final VideoProducerImpl producer;

    private final Rotation rotation;

    private ApplyRotationRunnable(VideoProducerImpl producer, Rotation rotation) {
        this.producer = producer;
        this.rotation = rotation;
    }

    public static Runnable create(VideoProducerImpl producer, Rotation rotation) {
        return new ApplyRotationRunnable(producer, rotation);
    }

    @Override
    public final void run() {
        VideoProducerImpl.applyRotation(producer, rotation);
    }
}
