/*
 * Packs a stream type, encode parameters and a data listener for one VideoProducerImpl into a
 * Runnable. run() forwards all four unchanged to VideoProducerImpl.setEncodeDataListener, so the
 * call happens on the thread that runs it.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;
import com.tencent.liteav.videoproducer.encoder.VideoEncoderDef.VideoEncoderDataListener;
import com.tencent.liteav.videoproducer.producer.VideoProducerDef.StreamType;

public final class EncodeDataListenerRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final StreamType streamType;
    private final VideoEncodeParams params;
    private final VideoEncoderDataListener listener;

    private EncodeDataListenerRunnable(
            VideoProducerImpl producer, StreamType streamType, VideoEncodeParams params, VideoEncoderDataListener listener) {
        // The params object is stored by reference, not copied, so any change made to it before
        // run() executes is what setEncodeDataListener receives.
        this.producer = producer;
        this.streamType = streamType;
        this.params = params;
        this.listener = listener;
    }

    public static Runnable create(
            VideoProducerImpl producer, StreamType streamType, VideoEncodeParams params, VideoEncoderDataListener listener) {
        return new EncodeDataListenerRunnable(producer, streamType, params, listener);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setEncodeDataListener(producer, streamType, params, listener);
    }
}
