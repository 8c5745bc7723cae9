/*
 * Shared thread pools for PushUtils, keyed by pool type and then by thread priority.
 * Type -2 is a cached pool (threads made on demand, kept 60 s).
 */
package app.push.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelper {
    public static final Map<Integer, Map<Integer, ExecutorService>> POOLS = new HashMap<>();

    public static class PoolFactory {
        public static final int TYPE_SINGLE = -1;
        public static final int TYPE_CACHED = -2;

        /** type: TYPE_SINGLE, TYPE_CACHED, or a fixed pool size; priority: java thread priority. */
        public static ExecutorService create(int type, int priority) {
            ThreadFactory factory = new PriorityThreadFactory(priority);
            if (type == TYPE_SINGLE) {
                return Executors.newSingleThreadExecutor(factory);
            }
            if (type == TYPE_CACHED) {
                return new ThreadPoolExecutor(0, 128, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory);
            }
            return new ThreadPoolExecutor(type, type, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        private final int priority;

        PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "push-util-" + count.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
            return thread;
        }
    }
}
