/*
 * Bundles a stream type, encode parameters and a ResolutionMode for a VideoProducerImpl; run()
 * hands them, in that order, to VideoProducerImpl.setResolutionMode.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.base.GLConstants.ResolutionMode;
import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;
import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class ResolutionModeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType streamType;
    private final VideoEncodeParams params;
    private final ResolutionMode mode;

    private ResolutionModeRunnable(
            VideoProducerImpl producer, StreamType streamType, VideoEncodeParams params, ResolutionMode mode) {
        // All four references are stored as given. params is not copied, so edits to that object
        // before run() executes reach setResolutionMode.
        this.producer = producer;
        this.streamType = streamType;
        this.params = params;
        this.mode = mode;
    }

    public static Runnable create(
            VideoProducerImpl producer, StreamType streamType, VideoEncodeParams params, ResolutionMode mode) {
        return new ResolutionModeRunnable(producer, streamType, params, mode);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setResolutionMode(producer, streamType, params, mode);
    }
}
