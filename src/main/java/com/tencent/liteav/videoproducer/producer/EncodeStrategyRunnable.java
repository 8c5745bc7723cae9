/*
 * Holds a stream type and an EncodeStrategy for a VideoProducerImpl and, when run, passes them to
 * VideoProducerImpl.setEncodeStrategy.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.encoder.VideoEncoderDef.EncodeStrategy;
import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class EncodeStrategyRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType streamType;
    private final EncodeStrategy strategy;

    private EncodeStrategyRunnable(VideoProducerImpl producer, StreamType streamType, EncodeStrategy strategy) {
        this.producer = producer;
        this.streamType = streamType;
        this.strategy = strategy;
    }

    /**
     * Returns the Runnable type rather than this class, so callers can only queue or run it; only
     * run() reads the stored fields.
     */
    public static Runnable create(VideoProducerImpl producer, StreamType streamType, EncodeStrategy strategy) {
        return new EncodeStrategyRunnable(producer, streamType, strategy);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setEncodeStrategy(producer, streamType, strategy);
    }
}
