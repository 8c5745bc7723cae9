/*
 * Captures two raw List references for a VideoProducerImpl and, when run, passes them first then
 * second to VideoProducerImpl.setItems. The lists are not copied, so later changes to them are
 * seen.
 */
package com.tencent.liteav.videoproducer.producer;

import java.util.List;

public final class ListPairRunnable implements Runnable {
    private final VideoProducerImpl producer;
    private final List first;
    private final List second;

    private ListPairRunnable(VideoProducerImpl producer, List first, List second) {
        this.producer = producer;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(VideoProducerImpl producer, List first, List second) {
        return new ListPairRunnable(producer, first, second);
    }

    @Override
    public final void run() {
        VideoProducerImpl.setItems(producer, first, second);
    }
}
