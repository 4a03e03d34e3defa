/*
 * Runs background tasks on one shared pool of at most five daemon threads, named
 * ExecutorsHelper-N; tasks beyond five wait in an unbounded queue.
 */
package cn.lanlelin.quicklibrary.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池
 */
public class ExecutorsHelper {

    private static final int POOL_SIZE = 5;
    private static final ExecutorsHelper instance = new ExecutorsHelper();

    private final ExecutorService executorService;

    private ExecutorsHelper() {
        final AtomicInteger count = new AtomicInteger();
        // Core size equals maximum size and the queue is unbounded, so the pool never grows past
        // five threads and extra tasks wait in the queue instead of being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ExecutorsHelper-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
        // 空闲时回收线程
        executor.allowCoreThreadTimeOut(true);
        executorService = executor;
    }

    public static ExecutorsHelper getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
