/*
 * Shared thread pools for PushUtils, keyed by pool type and then by thread priority. PushUtils asks
 * only for the cached pool (type -2): threads made on demand, kept 60 s.
 */
package app.push.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
    public static final Map<Integer, Map<Integer, ExecutorService>> POOLS = new HashMap<>();

    public static class PoolFactory {
        public static ExecutorService create(int type, int priority) {
            return new ThreadPoolExecutor(0, 128, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new PriorityThreadFactory(priority));
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        }
    }
}
