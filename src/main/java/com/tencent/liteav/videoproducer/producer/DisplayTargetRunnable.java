/*
 * Defers a display-target change: create() captures the producer and DisplayTarget, and run()
 * hands them to VideoProducerImpl.setDisplayTarget on whichever thread runs it.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.videobase.DisplayTarget;

public final class DisplayTargetRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final DisplayTarget displayTarget;

    private DisplayTargetRunnable(VideoProducerImpl producer, DisplayTarget displayTarget) {
        this.producer = producer;
        this.displayTarget = displayTarget;
    }

    public static Runnable create(VideoProducerImpl producer, DisplayTarget displayTarget) {
        return new DisplayTargetRunnable(producer, displayTarget);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setDisplayTarget(producer, displayTarget);
    }
}
