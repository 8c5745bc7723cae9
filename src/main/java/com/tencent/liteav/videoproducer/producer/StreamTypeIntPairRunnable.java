/*
 * Holds a StreamType and two ints for a VideoProducerImpl; run() calls
 * VideoProducerImpl.setStreamTypeValues with the stream type first, then first and second. Unlike
 * IntPairRunnable, it also passes a stream type and calls a different method.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class StreamTypeIntPairRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType streamType;
    private final int first;
    private final int second;

    private StreamTypeIntPairRunnable(VideoProducerImpl producer, StreamType streamType, int first, int second) {
        this.producer = producer;
        this.streamType = streamType;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(VideoProducerImpl producer, StreamType streamType, int first, int second) {
        return new StreamTypeIntPairRunnable(producer, streamType, first, second);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setStreamTypeValues(producer, streamType, first, second);
    }
}
