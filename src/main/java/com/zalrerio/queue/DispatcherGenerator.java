/*
 * Factory strategies that build a Dispatcher for a WorkQueue, each choosing where handlers run:
 * one background thread, the thread of a supplied Handler, the main thread, or a fixed number of
 * background threads that share one queue. WorkQueue.start calls generate on every start, so each
 * start gets a fresh dispatcher.
 */
package com.zalrerio.queue;

public interface DispatcherGenerator {
    <T> Dispatcher generate(WorkQueue<T> workQueue);

    class Async implements DispatcherGenerator {
        @Override
        public <T> Dispatcher generate(WorkQueue<T> workQueue) {
            return new AsyncDispatcher<>(workQueue.getQueue(), workQueue.getName());
        }
    }

    class Handler implements DispatcherGenerator {
        private final android.os.Handler handler;

        Handler(android.os.Handler handler) {
            this.handler = handler;
        }

        @Override
        public <T> Dispatcher generate(WorkQueue<T> workQueue) {
            return new HandlerDispatcher<>(workQueue, handler);
        }
    }

    class MainThread implements DispatcherGenerator {
        @Override
        public <T> Dispatcher generate(WorkQueue<T> workQueue) {
            return new MainThreadDispatcher<>(workQueue);
        }
    }

    class ThreadPool implements DispatcherGenerator {
        private final int threadPoolSize;

        /**
         * The size is read only when the dispatcher starts; zero or a negative size starts no
         * threads.
         */
        ThreadPool(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
        }

        @Override
        public <T> Dispatcher generate(WorkQueue<T> workQueue) {
            return new ThreadPoolDispatcher<>(workQueue.getQueue(), workQueue.getName(), threadPoolSize);
        }
    }
}
