/*
 * Carries a Rotation to VideoProducerImpl.setRotation. create() only stores the producer and the
 * value, and the static call is made when run() executes, on that thread.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

public final class SetRotationRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final Rotation rotation;

    private SetRotationRunnable(VideoProducerImpl producer, Rotation rotation) {
        this.producer = producer;
        this.rotation = rotation;
    }

    public static Runnable create(VideoProducerImpl producer, Rotation rotation) {
        return new SetRotationRunnable(producer, rotation);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setRotation(producer, rotation);
    }
}
