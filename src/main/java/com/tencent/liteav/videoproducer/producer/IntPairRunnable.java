/*
 * Captures two ints for a VideoProducerImpl; run() passes them first then second to
 * VideoProducerImpl.setValues, so the argument order at create() must match that method's
 * parameters.
 */
package com.tencent.liteav.videoproducer.producer;

public final class IntPairRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final int first;
    private final int second;

    private IntPairRunnable(VideoProducerImpl producer, int first, int second) {
        this.producer = producer;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(VideoProducerImpl producer, int first, int second) {
        return new IntPairRunnable(producer, first, second);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setValues(producer, first, second);
    }
}
