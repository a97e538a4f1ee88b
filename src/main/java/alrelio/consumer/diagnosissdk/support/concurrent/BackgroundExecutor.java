/*
 * Runs Runnable tasks on a shared cached thread pool whose threads come from the default factory
 * but print the stack trace of any uncaught exception. submitTask falls back to the cached pool if
 * the active one has been shut down or terminated, and awaitAll blocks until every given future
 * has finished. The CPU count is read once, when the class loads.
 */
package alrelio.consumer.diagnosissdk.support.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BackgroundExecutor {

    private static final ExecutorService cachedPool
            = Executors.newCachedThreadPool(
            new NamedThreadFactory(new LoggingExceptionHandler()));

    /**
     * Starts as cachedPool, and cachedPool is the only value ever assigned to it here.
     */
    private static ExecutorService activePool = cachedPool;

    private static int cpuCount = detectCpuCount();

    public static int detectCpuCount() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors();
    }


    public static int getCpuCount() {
        return cpuCount;
    }

    public static Future<?> submitTask(Runnable task) {
        if (activePool.isShutdown() || activePool.isTerminated()) {
            activePool = cachedPool;
        }
        return activePool.submit(task);
    }


    /**
     * Waits on the futures in array order, so a failure is seen only once the earlier futures are
     * done; the first task that threw ends the wait with its ExecutionException, and the remaining
     * futures are not waited on.
     */
    public static void awaitAll(Future<?>[] array)
            throws InterruptedException, ExecutionException {

        for (Future<?> future : array) {
            future.get();
        }
    }


    private static class LoggingExceptionHandler
            implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable cause) {
            cause.printStackTrace();
        }
    }


    private static class NamedThreadFactory
            implements ThreadFactory {

        private static final ThreadFactory
                defaultFactory = Executors.defaultThreadFactory();

        private final Thread.UncaughtExceptionHandler exceptionHandler;


        NamedThreadFactory(Thread.UncaughtExceptionHandler handler) {
            exceptionHandler = handler;
        }


        public Thread newThread(Runnable runnable) {
            Thread thread = defaultFactory.newThread(runnable);
            thread.setUncaughtExceptionHandler(exceptionHandler);
            return thread;
        }
    }
}
