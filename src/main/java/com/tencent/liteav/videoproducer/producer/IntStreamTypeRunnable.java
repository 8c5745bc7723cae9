/*
 * Captures an int and a StreamType for a VideoProducerImpl; run() forwards them in
 * int-then-stream-type order to VideoProducerImpl.setIndexStreamType, not setStreamTypeIndex. Both
 * values are fixed at create() time.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class IntStreamTypeRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final int                  value;
    private final StreamType           streamType;

    private IntStreamTypeRunnable(VideoProducerImpl producer, int value, StreamType streamType) {
        this.producer = producer;
        this.value = value;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducerImpl producer, int value, StreamType streamType) {
        return new IntStreamTypeRunnable(producer, value, streamType);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setIndexStreamType(producer, value, streamType);
    }
}
