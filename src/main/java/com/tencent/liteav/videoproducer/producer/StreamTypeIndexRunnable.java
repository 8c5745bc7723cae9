/*
 * Holds an int and a StreamType for a VideoProducerImpl; run() calls
 * VideoProducerImpl.setStreamTypeIndex with the int before the stream type. It has the same fields
 * as IntStreamTypeRunnable but calls a different method, so each must be paired with its own call.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class StreamTypeIndexRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final int value;
    private final StreamType streamType;

    private StreamTypeIndexRunnable(VideoProducerImpl producer, int value, StreamType streamType) {
        this.producer = producer;
        this.value = value;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducerImpl producer, int value, StreamType streamType) {
        return new StreamTypeIndexRunnable(producer, value, streamType);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setStreamTypeIndex(producer, value, streamType);
    }
}
