/*
 * Captures a StreamType and its producer so that a later run() calls
 * VideoProducerImpl.selectStreamType with them. The constructor is private, so instances come only
 * from create(), which returns the plain Runnable type.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class SelectStreamTypeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType       streamType;

    private SelectStreamTypeRunnable(VideoProducerImpl producer, StreamType streamType) {
        this.producer = producer;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducerImpl producer, StreamType streamType) {
        return new SelectStreamTypeRunnable(producer, streamType);
    }

    @Override
    public final void run() {
        VideoProducerImpl.selectStreamType(producer, streamType);
    }
}
