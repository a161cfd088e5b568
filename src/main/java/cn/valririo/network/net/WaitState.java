/*
 * Lets a thread block until an asynchronous operation reports through the CompletionHandler
 * callbacks. completed and failed store the outcome, set finished, then call notifyAll under this
 * object's monitor. WaitResult waits on that same monitor, then returns the result or throws the
 * stored failure. One instance carries a single outcome: finished is never reset.
 */
package cn.valririo.network.net;

import java.nio.channels.CompletionHandler;

public class WaitState implements CompletionHandler<Object, Object> {

    private Object result;

    private boolean finished;

    private boolean success;

    public Object WaitResult() {
        // A timeout of -1 means waiting with no limit.
        return this.WaitResult(-1);
    }

    @Override
    public void completed(Object result, Object attachment) {
        this.success = true;
        this.result = result;
        this.finished = true;

        // 通知等待的后台线程。
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void failed(Throwable exc, Object attachment) {
        this.success = false;
        this.result = exc;
        this.finished = true;

        // 通知等待的后台线程。
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * timeout is in milliseconds. A negative value waits without limit, and 0 reaches wait(0),
     * which Java also treats as no limit.
     */
    public Object WaitResult(int timeout) {
        // 第一轮判断，如果可能正是我的参数，就直接返回结果了。
        if (finished == false) {
            // 第二轮判断，负责通知的代码必须在本锁内。
            // 这段if可以判断到第一次没执行的情况。
            synchronized (this) {
                // 这段if可以判断执行之后并发到的情况。
                if (finished == false) {
                    // 完全没有执行，则等待。
                    try {
                        if (timeout < 0) {
                            this.wait();
                        } else {
                            this.wait(timeout);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is logged, not rethrown, and control falls to the finished
                        // check below, which throws if no outcome has arrived.
                        NetUtils.logError(e);
                    }
                }
            }

            if (finished == false) {
                throw new RuntimeException(String.format("等待结果超时，超时时间：%d", timeout));
            }
        }

        if (success == false) {
            // A stored RuntimeException is rethrown as it is; any other throwable from failed is
            // wrapped, so WaitResult throws only unchecked exceptions.
            if (result instanceof RuntimeException) {
                RuntimeException e = (RuntimeException)result;
                throw e;
            } else {
                throw new RuntimeException("远端执行异常。", (Throwable)result);
            }
        } else {
            return result;
        }
    }

}
