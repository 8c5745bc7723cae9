/*
 * Captures a StreamType for a VideoProducerImpl; run() calls VideoProducerImpl.setStreamType.
 * SelectStreamTypeRunnable has the same fields but calls selectStreamType instead.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class StreamTypeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType       streamType;

    private StreamTypeRunnable(VideoProducerImpl producer, StreamType streamType) {
        this.producer = producer;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducerImpl producer, StreamType streamType) {
        return new StreamTypeRunnable(producer, streamType);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setStreamType(producer, streamType);
    }
}
