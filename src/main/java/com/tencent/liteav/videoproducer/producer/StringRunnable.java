/*
 * Stores a string for a VideoProducerImpl and, when run, passes it to VideoProducerImpl.setName;
 * the value is fixed at create() time.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StringRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final String name;

    private StringRunnable(VideoProducerImpl producer, String name) {
        this.producer = producer;
        this.name = name;
    }

    public static Runnable create(VideoProducerImpl producer, String name) {
        return new StringRunnable(producer, name);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setName(producer, name);
    }
}
