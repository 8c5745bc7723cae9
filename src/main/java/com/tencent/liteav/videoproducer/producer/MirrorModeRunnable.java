/*
 * Defers a MirrorMode change: create() stores the producer and the mode, and run() passes them to
 * VideoProducerImpl.setMirrorMode on the thread that executes it.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.base.GLConstants.MirrorMode;

public final class MirrorModeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final MirrorMode mode;

    private MirrorModeRunnable(VideoProducerImpl producer, MirrorMode mode) {
        this.producer = producer;
        this.mode = mode;
    }

    public static Runnable create(VideoProducerImpl producer, MirrorMode mode) {
        return new MirrorModeRunnable(producer, mode);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setMirrorMode(producer, mode);
    }
}
