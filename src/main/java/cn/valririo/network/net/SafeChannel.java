/*
 * Keeps a FIFO queue in a singly linked list that threads update with compare-and-set rather than
 * locks. A node's atomic next reference is EndItem on the tail, the following node in the middle,
 * and null while one thread has claimed that node. A thread that finds a claimed node or loses a
 * compare-and-set sleeps zero milliseconds and retries. push appends at lastPtr, while pop,
 * pushHead and clear claim the head node held in first; clear also claims the tail when the list
 * has more than one node. countPtr is kept beside the links for size.
 */
package cn.valririo.network.net;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SafeChannel<T> {

    /**
     * The inherited atomic reference is the next link, so a node can be claimed by swapping its
     * next to null. prev is a plain back link, which pop clears on the new head.
     */
    static class LinkItem<T> extends AtomicReference<LinkItem> {

        private LinkItem<T> prev;

        private T value;

        public LinkItem<T> getNext() {
            return this.get();
        }

        public LinkItem<T> getPrev() {
            return prev;
        }

        public T getValue() {
            return value;
        }

        public void setNext(LinkItem<T> next) {
            this.set(next);
        }

        public void setPrev(LinkItem<T> prev) {
            this.prev = prev;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    @SuppressWarnings("unchecked")
    private static final LinkItem EndItem = new LinkItem();

    private final AtomicReference<LinkItem<T>> lastPtr = new AtomicReference<>();

    private LinkItem<T> first;

    private AtomicInteger countPtr = new AtomicInteger();

    public void clear() {
        clear(null);
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        boolean needTry;
        T ret = null;

        do {
            needTry = false;

            LinkItem<T> cur = first;
            if (cur != null) {
                LinkItem<T> next = cur.getNext();
                // Taking the head's next to null claims the node. A push racing on a single-node
                // list then fails its EndItem swap and retries until lastPtr is reset.
                if (next != null && cur.compareAndSet(next, null)) {
                    countPtr.getAndDecrement();

                    if (next == EndItem) {
                        // 说明是最后一个节点，直接按前后关系处理后退出即可。
                        first = null;
                        lastPtr.set(null);
                    } else {
                        // 说明后面有多个未处理的节点。这些节点不用处理，只会就断开一下即可。
                        next.setPrev(null);
                        first = next;
                    }

                    // When first is null, the loop ends at once and pop returns null for an empty
                    // queue.
                    ret = cur.getValue();
                } else {
                    needTry = true;

                    SystemClock.sleep(0);
                }
            }
        } while (needTry);

        return ret;
    }

    @SuppressWarnings("unchecked")
    public void push(T o) {
        boolean needTry;

        LinkItem<T> item = new LinkItem<T>();
        item.setValue(o);
        // The node is fully built before it is linked, so other threads never see it without a
        // value or an end marker.
        item.setNext(EndItem);

        do {
            needTry = false;

            LinkItem<T> last = lastPtr.get();
            item.setPrev(last);

            if (last == null) {
                // Only one thread can move lastPtr from null, so only one of several pushes into
                // an empty queue becomes the head.
                if (lastPtr.compareAndSet(null, item)) {
                    first = item;
                    countPtr.getAndIncrement();
                } else {
                    needTry = true;
                    SystemClock.sleep(0);
                }

                continue;
            }

            if (last.compareAndSet(EndItem, item)) {
                // This swap only moves the tail pointer; if it fails, the node is already linked
                // and the push still counts.
                lastPtr.compareAndSet(last, item);

                countPtr.getAndIncrement();
            } else {
                needTry = true;
                SystemClock.sleep(0);
            }
        } while (needTry);
    }

    @SuppressWarnings("unchecked")
    public void pushHead(T o) {
        boolean needTry;
        LinkItem<T> item = new LinkItem<T>();

        do {
            needTry = false;

            LinkItem<T> cur = first;
            if (cur == null) {
                // 列表为空，直接投递新节点。
                item.setValue(o);
                item.setPrev(null);
                item.setNext(EndItem);

                if (lastPtr.compareAndSet(null, item)) {
                    first = item;
                    countPtr.getAndIncrement();
                } else {
                    needTry = true;
                    SystemClock.sleep(0);
                }

                continue;
            }

            LinkItem<T> next = cur.getNext();
            // The head node object stays in first: its value moves into the new item placed right
            // after it, and o takes its place. For example, with queue [A], the head ends up
            // holding B and pointing to the new item holding A, which becomes the tail.
            if (next != null && cur.compareAndSet(next, null)) {
                // 抢占成功，可以直接投递了。
                item.setValue(cur.getValue());
                item.setPrev(cur);
                item.setNext(next);

                if (next == EndItem) {
                    // The moved value now sits in item, so if cur was the tail, item becomes the
                    // new tail.
                    lastPtr.compareAndSet(cur, item);
                }

                cur.setValue(o);
                // Writing the new next link also releases the claim that the compare-and-set took
                // on cur.
                cur.setNext(item);
                
                countPtr.getAndIncrement();
            } else {
                needTry = true;
                SystemClock.sleep(0);
            }
        } while (needTry);
    }

    public int size() {
        // The counter is changed in a step separate from the link, so a reading taken during a
        // push or pop can differ by the operations in flight.
        return countPtr.get();
    }

    @SuppressWarnings("unchecked")
    public void clear(List<T> ret) {
        boolean finished;

        do {
            finished = true;

            LinkItem<T> cur = first;
            if (cur != null) {
                boolean success;
                LinkItem<T> end = cur.getNext();

                if (end != null && cur.compareAndSet(end, null)) {
                    success = true;

                    // With more than one node, the tail must also be claimed so that no push can
                    // append while the list is dropped.
                    if (end != EndItem) {
                        success = false;

                        LinkItem<T> llp = lastPtr.get();
                        if (llp != null && llp.compareAndSet(EndItem, null)) {
                            success = true;
                        }

                        if (!success) {
                            // On a failed tail claim, the head's original link is restored so
                            // other threads can proceed, and the whole attempt retries.
                            cur.compareAndSet(null, end);
                        }
                    }
                } else {
                    success = false;
                }

                if (!success) {
                    finished = false;

                    SystemClock.sleep(0);
                } else {
                    countPtr.set(0);

                    first = null;
                    lastPtr.set(null);

                    if (ret != null) {
                        ret.add(cur.getValue());

                        if (end != EndItem) {
                            ret.add(end.getValue());

                            LinkItem<T> next = end.getNext();
                            // The claimed tail's next is now null, which is what ends this walk at
                            // the last node.
                            while (next != null) {
                                end = next;
                                ret.add(end.getValue());
                                next = end.getNext();
                            }
                        }
                    }
                }
            }
        } while (finished == false);
    }
}
