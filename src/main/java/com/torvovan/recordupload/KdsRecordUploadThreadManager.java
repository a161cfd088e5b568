/*
 * Starts a new daemon thread named kds-record-upload for each call. The thread runs uploadAction
 * while holding one static lock, or runs ignoreAction at once if another thread already holds that
 * lock.
 */
package com.torvovan.recordupload;

import java.util.concurrent.locks.ReentrantLock;

/**
 * KDS 上传互斥：同一时间只允许一个上传任务执行。
 */
class KdsRecordUploadThreadManager {

    private static final ReentrantLock uploadLock = new ReentrantLock();

    private KdsRecordUploadThreadManager() {
    }

    public static void run(final Runnable uploadAction, final Runnable ignoreAction) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // tryLock does not wait. A call made during a running upload takes the ignore path
                // instead of queuing.
                if (uploadLock.tryLock()) {
                    try {
                        if (uploadAction != null) {
                            uploadAction.run();
                        }
                    } finally {
                        // The unlock sits in finally, so an exception thrown by uploadAction still
                        // frees the lock for later uploads.
                        uploadLock.unlock();
                    }
                } else if (ignoreAction != null) {
                    ignoreAction.run();
                }
            }
        });

        thread.setName("kds-record-upload");
        // As a daemon, this thread does not keep the JVM alive; an upload still running at
        // shutdown is cut off.
        thread.setDaemon(true);
        thread.start();
    }
}
