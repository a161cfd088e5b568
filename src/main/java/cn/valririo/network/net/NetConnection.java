/*
 * Maintains a client connection that sends encrypted, compressed remote calls over an
 * AsynchronousSocketChannel and matches the server's replies to the calls that made them.
 * Connecting runs a chain of CompletionHandler steps in a fixed order: TCP connect, read a 2-byte
 * key descriptor, send RSA-encrypted startup info, read the result header, then read the result
 * body. A version-1 result stores the session keys, sets Connected, starts the receive loop and
 * starts a 5-second check timer. Outgoing packets are queued in sendList and written in batches,
 * and each pending call waits in dicResults under its id until a reply with that id arrives. A
 * shared atomic status bit set decides which operation may start, and AsyncState carries each
 * step's data, handlers and resources from one step to the next.
 */
package cn.valririo.network.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousSocketChannel;
import java.nio.channels.CompletionHandler;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

// 客户端的连线功能
public class NetConnection {
    /**
     * 用于存储异步的状态。
     */
    private static class AsyncState {
        /**
         * 用户自己的参数。
         */
        private Object state;
        /**
         * 用户的结果回调处理器。用于回调用户的结果接收。
         */
        private CompletionHandler userHandler;
        /**
         * 用户的临时结果。由内部回调进行复制。
         */
        private Object userState;
        /**
         * 内部的最终处理器
         */
        private CompletionHandler<Object, AsyncState> finalHandler;
        /**
         * 要释放的对象。
         */
        private Object releaseObject;
        /**
         * 要释放的数据缓冲池。
         */
        private BufferPool releaseBufferPool;
        /**
         * 要释放的缓冲区。
         */
        private byte[] releaseBuffer;
        /**
         * 临时存储的变量值。
         */
        private Object[] tempValues;
        /**
         * 当前存储的变量值。
         */
        private Object[] values;

        /**
         * Wraps a state object in a fresh AsyncState that has no handlers, values or resources.
         * The state is the socket for the connect and receive chains and null for pending call
         * results. The type parameter S is not used.
         */
        public static <S> AsyncState create(Object state) {
            AsyncState rs = new AsyncState();
            rs.state = state;
            return rs;
        }

        /**
         * Reports failure in a fixed order: first the internal final handler with this AsyncState,
         * then the user handler with the user's own state object. Each call is wrapped, so an
         * exception from one handler is only logged and the other handler still runs. If both
         * handlers are null, nothing happens.
         */
        public void doFail(Throwable exc) {
            CompletionHandler<Object, AsyncState> fHandler = finalHandler;
            if (fHandler != null) {
                try {
                    fHandler.failed(exc, this);
                } catch (Exception err) {
                    NetUtils.logError(err);
                }
            }

            CompletionHandler handler = userHandler;
            if (handler != null) {
                try {
                    handler.failed(exc, userState);
                } catch (Exception err) {
                    NetUtils.logError(err);
                }
            }
        }

        /**
         * Single-result form, in which the same object goes to both the final handler and the user
         * handler.
         */
        public void doSuccess(Object result) {
            doSuccess(result, result);
        }

        /**
         * Lets the internal side and the user side see different results. For example,
         * StartupResultRecvHandler passes the StartupResult to the final handler and true to the
         * user handler. The receive handlers pass null to both, because the parsed data travels in
         * values instead. Call order and exception isolation are the same as in doFail.
         */
        public void doSuccess(Object finalResult, Object userResult) {
            CompletionHandler<Object, AsyncState> fHandler = finalHandler;
            if (fHandler != null) {
                try {
                    fHandler.completed(finalResult, this);
                } catch (Exception err) {
                    NetUtils.logError(err);
                }
            }

            CompletionHandler handler = userHandler;
            if (handler != null) {
                try {
                    handler.completed(userResult, userState);
                } catch (Exception err) {
                    NetUtils.logError(err);
                }
            }
        }

        /**
         * Unchecked cast to whatever type the caller assigns the result to, so a wrong target type
         * fails with ClassCastException at the caller.
         */
        public <T> T getState() {
            return (T) state;
        }

        /**
         * Reads one slot of the temporary array for the current step. A null array, or an index at
         * or past the array's length, raises IndexOutOfBoundsException.
         */
        public <T> T getTempValue(int index) {
            if (tempValues != null && index < tempValues.length) {
                return (T) tempValues[index];
            }

            throw new IndexOutOfBoundsException();
        }

        /**
         * Same bounds rule as getTempValue, but over values. Values survive clone(), so they carry
         * data such as the reconnect flag along the whole handler chain.
         */
        public <T> T getValue(int index) {
            if (values != null && index < values.length) {
                return (T) values[index];
            }

            throw new IndexOutOfBoundsException();
        }

        /**
         * Frees only what this step owns. It hands releaseObject to NetUtils, and returns
         * releaseBuffer to its pool only when both the pool and the buffer are set. It then drops
         * tempValues. Because the fields are nulled, a second call has nothing left to free.
         * state, values and both handlers are kept.
         */
        public void release() {
            NetUtils.releaseObject(releaseObject);
            releaseObject = null;

            if (releaseBufferPool != null && releaseBuffer != null) {
                releaseBufferPool.returnBuffer(releaseBuffer);
            }
            releaseBufferPool = null;
            releaseBuffer = null;

            tempValues = null;
        }

        /**
         * Each setter returns this so a state can be built in one chained expression. The final
         * handler is the internal listener that updates connection status when a chain ends.
         */
        public AsyncState setFinalHandler(CompletionHandler<Object, AsyncState> handler) {
            finalHandler = handler;
            return this;
        }

        /**
         * The buffer goes back to this pool on release. Passing null for either argument leaves
         * release with nothing to return.
         */
        public AsyncState setReleaseBuffer(BufferPool pool, byte[] buffer) {
            releaseBufferPool = pool;
            releaseBuffer = buffer;
            return this;
        }

        /**
         * The object is handed to NetUtils.releaseObject on release. RecvBodyHandler resets this
         * to null after passing the stream to a clone, so the stream stays open for the next read.
         */
        public AsyncState setReleaseObject(Object release) {
            releaseObject = release;
            return this;
        }

        /**
         * Replaces any previous temporary values. The slot order is a contract between the handler
         * that sets the slots and the next handler that reads them; for example, RecvBodyHandler
         * expects header, stream and buffers.
         */
        public AsyncState setTempValues(Object... tempValues) {
            this.tempValues = tempValues;
            return this;
        }

        /**
         * The handler and userState are stored as a pair, so doSuccess and doFail call the handler
         * back with the caller's own state.
         */
        public AsyncState setUserHandler(CompletionHandler handler, Object userState) {
            userHandler = handler;
            this.userState = userState;
            return this;
        }

        /**
         * Unlike temporary values, these slots are copied by clone() and are not dropped by
         * release(). That is why the final handler of a receive cycle can read header, success
         * flag and body from them.
         */
        public AsyncState setValues(Object... values) {
            this.values = values;
            return this;
        }

        /**
         * Starts the next step of a chain. The copy shares state, both handlers and values, but it
         * has no resources and no temporary values, so the next step attaches its own buffers.
         * This step's release, which AsyncHandlerBase runs after onCompleted, then frees only what
         * this step attached. The copy is made by hand, not through super.clone.
         */
        @Override
        public AsyncState clone() {
            AsyncState rs = new AsyncState();
            rs.state = state;
            rs.userHandler = userHandler;
            rs.userState = userState;
            rs.finalHandler = finalHandler;
            rs.values = values;
            return rs;
        }
    }

    /**
     * 基础异步处理器。
     * 这里有实现异常的进一步处理和调用。如果有异常，进行捕获并传递给最终的处理器。
     * 成功的方法由子类实现。
     */
    private abstract class AsyncHandlerBase<V> implements CompletionHandler<V, AsyncState> {
        /**
         * isInternal is true when the channel reported the failure and false when onCompleted
         * threw. This base ignores it and forwards the throwable to the state's final and user
         * handlers through doFail.
         */
        protected void onFailed(boolean isInternal, Throwable throwable, AsyncState state) {
            if (state != null) {
                state.doFail(throwable);
            }
        }

        /**
         * Runs the subclass step. Any exception it throws is logged and turned into a failure on
         * the same state, so a malformed packet reaches the chain's handlers through doFail.
         * release always runs afterwards, which is why steps that start another I/O pass their
         * data to a clone rather than keep it on this state.
         */
        @Override
        public void completed(V result, AsyncState state) {
            try {
                onCompleted(result, state);
            } catch (Exception err) {
                NetUtils.logError(err);
                onFailed(false, err, state);
            } finally {
                state.release();
            }
        }

        /**
         * Channel-level failures, such as a timeout or a closed channel, are forwarded to the
         * handlers, and then this step's resources are freed.
         */
        @Override
        public void failed(Throwable exc, AsyncState state) {
            try {
                onFailed(true, exc, state);
            } finally {
                state.release();
            }
        }

        /**
         * A subclass either starts the next I/O with a cloned state or finishes the chain with
         * doSuccess. Throwing here reports a failure instead.
         */
        protected abstract void onCompleted(V result, AsyncState state) throws Exception;
    }

    /**
     * 连线之中。
     */
    private static final int STS_Connecting = 1;
    /**
     * 已经连线到服务器。
     */
    private static final int STS_Connected = 2;
    /**
     * 连线已经断开（可以进行重连）。
     */
    private static final int STS_Disconnect = 4;
    /**
     * 连线已经关闭。
     */
    private static final int STS_Closed = 8;
    /**
     * 正在发送。
     */
    private static final int STS_Sending = 16;
    /**
     * 正在接收。
     */
    private static final int STS_Receiving = 32;
    /**
     * 正在重连。进入重连状态以后，只能挂起数据发送。
     */
    private static final int STS_Reconnecting = 64;

    /**
     * 分块最大大小，单位字节。
     */
    private static final int SendBlockSize = 32768;
    /**
     * 插入定时器状态检查的间隔时间。单位毫秒。
     */
    private final static int CT_TimerTicks = 5000;
    /**
     * 检查重连间隔毫秒数(5秒)。只有在重连断开状态下有效。
     */
    private final static int CT_ReconnectTimeout = 5000;
    /**
     * 最长距离上次的数据传递时间。
     */
    private final static int CT_SendIntervalTimeout = 15000;
    /**
     * 心跳包发送的最大等待时间。
     */
    private final static int CT_WaitIntervalTimeout = 5000;

    /**
     * Holds the periodic check Timer. The compareAndSet from null in checkIntervalTimerStarted
     * keeps at most one scheduled timer. close and a version-3 startup result take it out and
     * cancel it.
     */
    private AtomicReference<Timer> checkIntervalTimer;
    /**
     * 主机地址。
     */
    private String address;
    /**
     * 主机端口号。
     */
    private int port;
    /**
     * 本地公钥。
     */
    private String publicKey;
    /**
     * 异步SOCKET连线。
     */
    private AsynchronousSocketChannel socket;
    /**
     * 异步发送队列。
     */
    private SafeChannel<AsyncState> sendList;
    /**
     * 异步接收到报文头处理器。
     */
    private CompletionHandler<Integer, AsyncState> recvHeadHandler;
    /**
     * 异步接收报文主体处理器。
     */
    private CompletionHandler<Long, AsyncState> recvBodyHandler;
    /**
     * 用于存储请求的结果。key=请求ID，value=用户的回调处理器
     */
    private HashMap<Integer, AsyncState> dicResults;
    /**
     * 完成连线内部处理器。
     */
    private CompletionHandler<Object, AsyncState> finishReconnectHandler;
    /**
     * 完成数据发送内部处理器。
     */
    private CompletionHandler<Long, Object[]> sendDataHandler;
    /**
     * 发送失败内部处理器。
     */
    private CompletionHandler<Object, Object> sendFailHandler;
    /**
     * 心跳包数据接收处理器。
     */
    private CompletionHandler<Object, AsyncState> intervalReceivedHandler;
    /**
     * 连线状态。
     */
    private AtomicInteger status;
    /**
     * 自增长的ID。用于记录异步结果回调。
     */
    private AtomicInteger idInc;
    /**
     * 上次发送数据（或接收）的时间。
     */
    private long lastAccess;
    /**
     * 上次重连的时间。
     */
    private long lastReconnectTicks;
    /**
     * 上次发送心跳包的时间。
     */
    private long lastSendIntervalTicks;
    //region 连线后获得的连线信息。
    private byte headCheck;
    /**
     * headCheck and these two 16-byte AES keys encode every packet after the first connect. They
     * are set, together with serverConnId and serverConnCheck, only when StartupResultRecvHandler
     * sees version 1, and a reconnect sends all five back in its startup info.
     */
    private byte[] headKey;
    private byte[] bodyKey;
    private long serverConnId;
    private long serverConnCheck;

    //endregion

    public NetConnection(String addr, int port, String publicKey) {
        // Only stores the settings and builds the shared handler instances; no socket is opened
        // until connect or connectAsync is called. publicKey is used only when the server's key
        // descriptor does not supply its own key.
        address = addr;
        this.port = port;
        this.publicKey = publicKey;
        sendList = new SafeChannel<>();
        recvHeadHandler = new RecvHeadHander();
        recvBodyHandler = new RecvBodyHandler();
        dicResults = new HashMap<>();
        finishReconnectHandler = new FinishReconnectHandler();
        sendDataHandler = new SendDataHandler();
        sendFailHandler = new SendFailHandler();
        intervalReceivedHandler = new IntervalReceivedHandler();
        status = new AtomicInteger();
        idInc = new AtomicInteger();
        checkIntervalTimer = new AtomicReference<>();
    }

    /**
     * Passes the four masks to NetUtils.checkInclude against the shared status. By the parameter
     * names, these are the bits to add, the bits to remove, the bits required and the bits
     * forbidden. Callers use the boolean result as the gate for starting an operation.
     */
    private boolean checkIncludeStatus(int appends, int removes, int findMask, int excludeMask) {
        return NetUtils.checkInclude(status, appends, removes, findMask, excludeMask);
    }

    /**
     * 把所有状态检查放到一起执行。
     */
    private void checkIntervalExecute() {
        // Runs on the timer thread every CT_TimerTicks. The time is read once, so every comparison
        // below uses the same instant.
        long now = System.currentTimeMillis();
        // While Disconnect is set and Closed is not, a reconnect is tried at most once per
        // CT_ReconnectTimeout. For example, with lastReconnectTicks at 10000 and now at 15001, the
        // gap is 5001 > 5000, so a new attempt starts.
        if (checkStatus(STS_Disconnect, STS_Closed)) {
            // 判断断线重连
            if (lastReconnectTicks == 0
                    // 当前时间与上次连线的时间
                    || now - lastReconnectTicks > CT_ReconnectTimeout) {
                // 断线重连
                reconnect();
                // Zero means that no attempt has been made yet, so a clock reading of 0 is stored
                // as 1.
                lastReconnectTicks = now == 0 ? 1 : now;
            }
        } else {
            // 判断多长时间与服务器没有交互过。
            if (now - lastAccess > CT_SendIntervalTimeout) {
                // After more than 15 s without traffic, a heartbeat is sent if none is
                // outstanding. If one is outstanding and older than 5 s, the link is treated as
                // dead. For example, last access at 0, heartbeat sent at 15001 and still no reply
                // at 20002 (a gap of 5001) leads to disconnect.
                if (lastSendIntervalTicks == 0) {
                    // 需要发送一个心跳包。
                    int id = newId();
                    // Uses the same zero-means-none convention as lastReconnectTicks.
                    lastSendIntervalTicks = now == 0 ? 1 : now;
                    try {
                        // Command 3 with a null body produces a header-only packet, encoded with
                        // the current session keys.
                        CacheInputStream buff = serializeObject(id, (short) 3, null);
                        AsyncState state = AsyncState.create(null);
                        // 接收到报文后心跳包失效
                        state.setFinalHandler(intervalReceivedHandler);
                        // The entry is registered before sending, so a fast reply finds it. The
                        // reply's doSuccess runs IntervalReceivedHandler, which clears
                        // lastSendIntervalTicks. If the send fails, SendFailHandler pops the entry
                        // but the tick stays set, so the 5 s wait then ends in disconnect.
                        pushResult(id, state);
                        // 发送失败要释放心跳包状态。
                        innerSendAsync(id, buff, id, sendFailHandler);
                    } catch (IOException err) {
                        NetUtils.logError(err);
                    }
                } else if (now - lastSendIntervalTicks > CT_WaitIntervalTimeout) {
                    // 等待心跳包回应超时
                    disconnect();
                    // Reset so that the next idle period after reconnecting can start a new
                    // heartbeat.
                    lastSendIntervalTicks = 0;
                }
            }
        }
    }

    /**
     * 启动当前检查计时器。
     */
    private void checkIntervalTimerStarted() {
        // Starts only when Connected is set and Closed is not. Only the thread whose compareAndSet
        // wins schedules the task; the first run comes after 5 s and then one every 5 s.
        if (checkIntervalTimer.get() == null && checkStatus(STS_Connected, STS_Closed)) {
            Timer timer = new Timer();
            if (checkIntervalTimer.compareAndSet(null, timer)) {
                timer.schedule(new CheckIntervalTimerTask(), CT_TimerTicks, CT_TimerTicks);
            }
        }
    }

    /**
     * 尝试开始发送所有队列中的数据。
     */
    private void checkStartSend(AsynchronousSocketChannel socket) {
        // Gathers queued packets into a single write. An empty queue does nothing.
        if (sendList.size() > 0) {
            // 加上发送状态，避免重复发送。
            if (checkIncludeStatus(STS_Sending, 0, STS_Connected, STS_Sending | STS_Disconnect)) {
                AsyncState state = sendList.pop();
                if (state != null) {
                    List<AsyncState> states = new ArrayList<>();
                    states.add(state);
                    // Slot 1 is the packet stream set by innerSendAsync. Rewinding it to 0 lets a
                    // batch that was put back after a failed write be written again from the
                    // start.
                    CacheInputStream stream = state.getValue(1);
                    stream.setPosition(0);

                    ArrayList<ByteBuffer> items = new ArrayList<>();
                    int toLength = stream.writeTo(items);
                    // Packets are added until the total length reaches SendBlockSize. For example,
                    // streams of 20000 and 15000 bytes give 35000 >= 32768, so the batch stops
                    // after those two. A single packet larger than the limit is still sent whole.
                    if (toLength < SendBlockSize) {
                        state = sendList.pop();
                        if (state != null) {
                            do {
                                stream = state.getValue(1);
                                stream.setPosition(0);
                                toLength += stream.writeTo(items);
                                states.add(state);
                                if (toLength >= SendBlockSize) {
                                    break;
                                }
                                state = sendList.pop();
                            } while (state != null);
                        }
                    }

                    ByteBuffer[] buffers = new ByteBuffer[items.size()];
                    items.toArray(buffers);
                    try {
                        // The attachment carries the socket, the batch and the buffers.
                        // SendDataHandler needs them to continue a partial write and to compare
                        // the socket with the current one. The timeout reuses the 15 s
                        // CT_SendIntervalTimeout.
                        socket.write(buffers, 0, buffers.length, CT_SendIntervalTimeout, TimeUnit.MILLISECONDS, new Object[]{socket, states, buffers}, sendDataHandler);
                    } catch (Exception err) {
                        NetUtils.logError(err);
                        // The batch is pushed back to the head in reverse order, so it ends up at
                        // the front in its original order before the connection is dropped.
                        for (int i = states.size() - 1; i >= 0; i--) {
                            sendList.pushHead(states.get(i));
                        }
                        // 取消发送状态。
                        checkIncludeStatus(0, STS_Sending, 0, 0);
                        disconnect();
                    }
                } else {
                    // 没有可发送的数据，把状态修改回来。
                    checkIncludeStatus(0, STS_Sending, 0, 0);
                }
            } else if (checkStatus(STS_Connected | STS_Disconnect, STS_Reconnecting | STS_Closed)) {
                // 使用 reconnect() 方法锁定状态。
                reconnect();
            }
        }
    }

    /**
     * 检查状态值。
     *
     * @param includeMark 要包含的状态标志。
     * @param excludeMark 要排除的状态标志。
     */
    private boolean checkStatus(int includeMark, int excludeMark) {
        // Pure test that adds and removes no bits.
        return NetUtils.checkInclude(status, 0, 0, includeMark, excludeMark);
    }

    /**
     * Decrypts the whole received header buffer with headKey, then parses it together with
     * headCheck.
     */
    private static NetHeader deserializeNetHeader(byte[] buffer, byte headCheck, byte[] headKey) {
        buffer = NetUtils.aesDecrypt(buffer, headKey);
        NetHeader rs = new NetHeader();
        rs.deserialize(buffer, headCheck);
        return rs;
    }

    /**
     * Reverses the body encoding of serializeObject: gunzip first, then AES-decrypt. When def is
     * given, its fields are filled and def itself is returned. When def is null,
     * NetUtils.readObject supplies the object. Both wrapper streams are released in finally, even
     * when decoding throws.
     */
    private static Object deserializeObject(InputStream in, byte[] bodyKey, NetSerializable def) throws IOException {
        Object rs = def;
        GZIPInputStream input = null;
        CipherInputStream decodeIn = null;

        try {
            input = new GZIPInputStream(in);
            decodeIn = NetUtils.getAesDecryptStream(input, bodyKey);
            if (def != null) {
                // 反序列化消息对象。
                def.deserialize(decodeIn);
            } else {
                rs = NetUtils.readObject(decodeIn);
            }
        } finally {
            NetUtils.releaseObject(decodeIn);
            NetUtils.releaseObject(input);
        }

        return rs;
    }

    private static StartupInfo deserializeStartupInfo(CacheInputStream in, String publicKey) throws IOException {
        // Reads all bytes the stream reports as available and RSA-decrypts them with the given key
        // before parsing.
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        buffer = NetUtils.RSADecrypt(buffer, publicKey);
        StartupInfo rs = new StartupInfo();
        rs.deserialize(new ByteArrayInputStream(buffer));
        return rs;
    }

    /**
     * 断开连线。
     */
    private void disconnect() {
        // 销毁连线。
        if (checkIncludeStatus(STS_Disconnect, 0, 0, STS_Closed | STS_Disconnect)) {
            // 连线进入等待重新连线状态之前，有可能被关闭（重新覆盖状态是可能的）！
            NetUtils.releaseObject(socket);
        }

        // 开始重连
        if (checkIncludeStatus(STS_Reconnecting, 0, STS_Disconnect, STS_Closed | STS_Reconnecting)) {
            // The first guard releases the socket only on the first disconnect. The second guard
            // adds Reconnecting only when it is not already set. Several failing handlers may call
            // disconnect, but only one of them starts a reconnect attempt.
            this.innerConnectAsync(true, null, finishReconnectHandler);
        }
    }

    /**
     * 异步内部使用的连线方法。
     *
     * @param isReconnect true，表明是在重连阶段调用；否则，为false。
     * @param state       要传递给 handler 的状态变量。
     * @param handler     连线完成以后的回调。
     */
    private boolean innerConnectAsync(boolean isReconnect, Object state, CompletionHandler handler) {
        // A first connect adds Connecting only if neither Connecting nor Connected is set. A
        // reconnect requires Disconnect and forbids Closed. If the gate refuses, nothing is
        // started and no handler is called.
        boolean allow;
        if (isReconnect) {
            allow = checkIncludeStatus(STS_Reconnecting, 0, STS_Disconnect, STS_Closed);
        } else {
            allow = checkIncludeStatus(STS_Connecting, 0, 0, STS_Connecting | STS_Connected);
        }

        if (allow) {
            AsynchronousSocketChannel socket = null;
            try {
                socket = AsynchronousSocketChannel.open();
                InetSocketAddress remote = new InetSocketAddress(address, port);
                AsyncState st = AsyncState.create(socket);
                // Slot 0 holds the reconnect flag. Every clone carries it, so
                // StartupKeyRecvHandler, StartupInfoSendHandler and this final handler know which
                // path they are on.
                st.setValues(isReconnect);
                st.setUserHandler(handler, state);
                // Updates status when the chain ends. A successful reconnect clears Disconnect and
                // Reconnecting, and a first connect sets Connected and clears Connecting. On
                // failure, the final handler closes the new socket and clears only the in-progress
                // bit, leaving Disconnect set so the timer tries again later.
                st.setFinalHandler(new CompletionHandler<Object, AsyncState>() {
                    @Override
                    public void completed(Object result, AsyncState state) {
                        if ((Boolean) state.getValue(0)) {
                            // 重新连线的情况，给一个新的标志。
                            checkIncludeStatus(0, STS_Disconnect | STS_Reconnecting, 0, 0);
                        } else {
                            checkIncludeStatus(STS_Connected, STS_Connecting, 0, 0);
                        }
                    }

                    @Override
                    public void failed(Throwable exc, AsyncState state) {
                        NetUtils.releaseObject((AsynchronousSocketChannel) state.getState());
                        // 重新连线的情况，给一个新的标志。
                        checkIncludeStatus(0, (Boolean) state.getValue(0) ? STS_Reconnecting : STS_Connecting, 0, 0);
                    }
                });

                // 发送开始连线指令。
                socket.connect(remote, st.clone(), new StartupConnectHandler());
            } catch (Exception err) {
                // If the failure happens before any callback, the half-opened channel is closed,
                // the in-progress bit is cleared and the user handler is told directly. The method
                // still returns true, because the attempt was allowed.
                NetUtils.logError(String.format("连接“%s:%d”异常。", address, port), err);
                // 连线一次没成功，清除状态。
                NetUtils.releaseObject(socket);
                // 回滚状态
                checkIncludeStatus(0, isReconnect ? STS_Reconnecting : STS_Connecting, 0, 0);
                if (handler != null) {
                    handler.failed(err, state);
                }
            }
        }


        // true means an attempt was started, or its early failure was reported; it does not mean
        // the connection succeeded.
        return allow;
    }

    /**
     * 把要发送的数据放入发送队列，并尝试开始发送。
     */
    private void innerSendAsync(int id, CacheInputStream stream, Object state, CompletionHandler<Object, Object> handler) {
        // Captures the socket that is current at enqueue time. Slot 0 holds the id and slot 1 the
        // stream, and the stream is closed when the entry is released after its batch is written.
        // handler and state receive the write result: for calls and heartbeats, SendFailHandler
        // gets the id on failure.
        AsyncState st = AsyncState.create(socket);
        st.setValues(id, stream).setReleaseObject(stream).setUserHandler(handler, state);
        sendList.push(st);
        checkStartSend(socket);
    }

    /**
     * 异步接收指令返回的数据。
     */
    private void startReceiving() {
        // 只有已经连线成功或者非销毁状态下才能接收数据。
        if (checkIncludeStatus(STS_Receiving, 0, STS_Connected, STS_Receiving | STS_Closed | STS_Disconnect)) {
            // The socket field is read once, so a reconnect that replaces it does not change which
            // channel this cycle reads from.
            AsynchronousSocketChannel socket = this.socket;
            byte[] header = NetUtils.HeadBuffers.getBuffer();
            AsyncState st = AsyncState.create(socket);
            st.setTempValues(header).setReleaseBuffer(NetUtils.HeadBuffers, header);
            // Final handler of each receive cycle. It clears Receiving and starts the next header
            // read before dispatching, so the loop continues while onDataReceived runs. Slots 0 to
            // 2 of values are the header, the success flag and the body.
            st.setFinalHandler(new CompletionHandler<Object, AsyncState>() {
                @Override
                public void completed(Object result, AsyncState state) {
                    checkIncludeStatus(0, STS_Receiving, 0, 0);
                    refreshLastAccess();
                    startReceiving();
                    NetHeader header = (NetHeader) state.getValue(0);
                    boolean isSuccess = (boolean) state.getValue(1);
                    Object value = state.getValue(2);
                    onDataReceived(header, isSuccess, value);
                }

                @Override
                public void failed(Throwable exc, AsyncState state) {
                    checkIncludeStatus(0, STS_Receiving, 0, 0);
                    // 如果连线没有关闭，输出异常错误信息。
                    if (checkStatus(0, STS_Closed)) {
                        NetUtils.logError(exc);
                    }
                    // 其它异常状态，执行断开处理。
                    disconnect();
                }
            });

            ByteBuffer buffer = ByteBuffer.wrap(header);
            try {
                // A single read into the pooled header buffer. RecvHeadHander requires the buffer
                // to have been filled completely.
                socket.read(buffer, st, recvHeadHandler);
            } catch (Exception err) {
                NetUtils.logError(err);
                checkIncludeStatus(0, STS_Receiving, 0, 0);
                disconnect();
            }
        }
    }

    /**
     * Resumes the queue on the current socket; the reconnect path calls it after a version-2
     * result.
     */
    private void startSending() {
        checkStartSend(socket);
    }

    private int newId() {
        // Ids count down from zero, so the first ones are -1, -2, and so on. After about four
        // billion calls, idInc at Integer.MIN_VALUE decrements to 0x7FFFFFFF. That is above
        // 0x7FFF0000, so the counter is reset to 0 and the next decrement gives -1 again.
        int rs = idInc.decrementAndGet();

        // 最大值处理策略。超过预留的上限以后，把ID清空回到起始位置，用于后面的使用。
        if (rs > 0x7FFF0000) {
            int value;
            do {
                value = idInc.get();
                // A value below the limit means another thread has already reset the counter, so
                // this thread just takes the next decrement.
                if (value < 0x7FFF0000) {
                    // 发现其它线程抢先修改了，等待其它线程修改完毕
                    break;
                }
            } while (!idInc.compareAndSet(value, 0));

            // 递增另外一个线程修改的值。
            rs = idInc.decrementAndGet();
        }

        return rs;
    }

    /**
     * 收到数据以后的事件处理。
     *
     * @param netHeader    收到的指令报文头。
     * @param isSuccess    报文主体是否成功。=true，表明reference是报文主体的对象；false，表明reference是网络错误信息异常。
     * @param reference    收到的报文主体对象。
     */
    private void onDataReceived(NetHeader netHeader, boolean isSuccess, Object reference) {
        // Commands 1 and 3 with a decoded body complete the pending call. Command 2, or any body
        // that failed to decode, fails it. A reply whose id has no entry is ignored. Command 4
        // pushes go to the MessageProcedure registered for the message tag, and other commands are
        // ignored.
        try {
            // 处理接收到的数据。
            switch (netHeader.getCommand()) {
                case 1:
                case 2:
                case 3:
                    // 返回调用的结果、错误信息或心跳包回应。
                    // 拿到回调信息，进行处理
                    AsyncState state = popResult(netHeader.getId());
                    if (state != null) {
                        if (isSuccess && (netHeader.getCommand() == 1 || netHeader.getCommand() == 3)) {
                            // 成功状态
                            state.doSuccess(reference, reference);
                        } else {
                            // A decode failure passes the Exception itself. A NetErrorResult from
                            // command 2 becomes a RemoteErrorException. Anything else, including
                            // null, is reported as a RuntimeException that names its class.
                            Exception exc;
                            // reference 异常或错误信息返回。
                            if (reference instanceof Exception) {
                                exc = (Exception) reference;
                            } else if (reference instanceof NetErrorResult) {
                                NetErrorResult errResult = (NetErrorResult) reference;
                                exc = new RemoteErrorException(errResult);
                            } else {
                                if (reference == null) {
                                    exc = new RuntimeException("异常类不合法：null");
                                } else {
                                    exc = new RuntimeException("异常类不合法：" + reference.getClass().getName());
                                }
                            }

                            state.doFail(exc);
                        }
                    }
                    break;
                case 4:
                    // 推送的消息。
                    if (isSuccess) {
                        // Pushes whose body failed to decode are dropped without notice.
                        NetMessage msg = (NetMessage) reference;
                        // 处理推送消息。
                        MessageProcedure proc = NetUtils.GetMessageProcedure(msg.getTag());
                        if (proc != null) {
                            proc.processMessage(this, msg.getTag(), msg.getMessage());
                        }
                    }
                    break;
            }
        } catch (Exception err) {
            // Exceptions from user handlers or message procedures are only logged, so the receive
            // loop, which has already restarted, is not affected.
            NetUtils.logError(err);
        }
    }

    /**
     * dicResults is a plain HashMap shared by the timer, receive and caller threads, so every
     * access is synchronized on it. Removal means each reply completes its call at most once, and
     * a duplicate reply finds nothing.
     */
    private AsyncState popResult(int id) {
        synchronized (dicResults) {
            return dicResults.remove(id);
        }
    }

    private void pushResult(int id, AsyncState state) {
        synchronized (dicResults) {
            dicResults.put(id, state);
        }
    }

    /**
     * 自动重连处理。
     */
    private void reconnect() {
        // Same guarded start as the second half of disconnect, without releasing the socket.
        // Reaching the gate requires Disconnect and forbids Closed and an attempt already in
        // progress.
        if (checkIncludeStatus(STS_Reconnecting, 0, STS_Disconnect, STS_Closed | STS_Reconnecting)) {
            innerConnectAsync(true, null, finishReconnectHandler);
        }
    }

    /**
     * Refreshed after each completed write, each received packet and each reconnect. The 15 s
     * heartbeat rule measures idle time from this value.
     */
    private void refreshLastAccess() {
        lastAccess = System.currentTimeMillis();
    }

    /**
     * True if any buffer still has bytes left. It detects partial gathering writes and scattering
     * reads, which the callers continue.
     */
    private static boolean hasRemaining(ByteBuffer[] buffers) {
        for (ByteBuffer b : buffers) {
            if (b.hasRemaining()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Output layout: 32 reserved bytes for the encrypted header, then the body. The object is
     * serialized into objStream, then copied through the AES stream into the gzip stream, which
     * writes into bufferStream. The result is AES-encrypted first and gzip-compressed second. A
     * null object produces a header-only stream with length 0.
     */
    private static CacheInputStream serializeObject(byte headCheck, byte[] headKey, byte[] bodyKey, int id, short cmd, Object obj) throws IOException {
        CacheOutputStream rsBuffer = null;
        NetHeader header = new NetHeader();
        header.setId(id);
        header.setCommand(cmd);
        if (obj != null) {
            // 对象参数写入流
            CacheOutputStream bufferStream = new CacheOutputStream(NetUtils.DataBuffers, 8);
            bufferStream.fixBuffers();
            // 先预留出报文头
            bufferStream.skip(32);

            GZIPOutputStream gzipStream = null;
            CipherOutputStream chiperStream = null;
            CacheOutputStream objStream = null;
            CacheInputStream objInput = null;
            try {
                // 写入数据。
                gzipStream = new GZIPOutputStream(bufferStream);
                chiperStream = NetUtils.getAesEncryptStream(gzipStream, bodyKey);
                objStream = new CacheOutputStream(NetUtils.DataBuffers, 8);

                if (obj instanceof NetSerializable) {
                    ((NetSerializable) obj).serialize(objStream);
                } else {
                    NetUtils.writeObject(objStream, obj);
                }

                objInput = objStream.convertToInputStream();
                objInput.writeTo(chiperStream);
            } finally {
                // Wrappers are released in finally from the innermost to the outermost, so that
                // the cipher and gzip layers are closed before the length is measured.
                NetUtils.releaseObject(objInput);
                NetUtils.releaseObject(objStream);
                NetUtils.releaseObject(chiperStream);
                NetUtils.releaseObject(gzipStream);
            }

            // 写入报文头内容。
            header.setLength(bufferStream.size() - 32);

            rsBuffer = bufferStream;
        } else {
            rsBuffer = new CacheOutputStream(NetUtils.HeadBuffers, 1);
            header.setLength(0);
        }

        // The header is serialized into a pooled buffer and only its first 16 bytes are encrypted
        // with headKey. The buffer goes back to the pool at once, because encrypted already holds
        // the result.
        byte[] buffer = NetUtils.HeadBuffers.getBuffer();
        header.serialize(buffer, headCheck);
        // 加密头部内容。
        byte[] encrypted = NetUtils.aesEncrypt(buffer, 0, 16, headKey);
        NetUtils.HeadBuffers.returnBuffer(buffer);

        // 写入报文头。
        int pos = rsBuffer.suspendWrite(0);
        rsBuffer.write(encrypted, 0, 32);
        rsBuffer.resumeWrite(pos);

        return rsBuffer.convertToInputStream();
    }

    /**
     * Serializes the startup info and RSA-encrypts it with the chosen public key. The output is an
     * integer length prefix followed by the ciphertext, so the server knows how many encrypted
     * bytes to read.
     */
    private static CacheInputStream serializeStartupInfo(StartupInfo info, String publicKey) throws IOException {
        CacheOutputStream buffer = new CacheOutputStream(NetUtils.DataBuffers, 2);
        CacheInputStream stream = null;
        byte[] data;

        try {
            info.serialize(buffer);
            stream = buffer.convertToInputStream();
            data = new byte[stream.available()];
            stream.read(data);
        } finally {
            if (stream != null) {
                stream.close();
            }
            buffer.close();
        }

        byte[] buff = NetUtils.RSAEncrypt(data, publicKey);
        buffer = new CacheOutputStream(NetUtils.DataBuffers, 2);

        int length = buff.length;
        NetUtils.writeInteger(buffer, length);
        buffer.write(buff);
        stream = buffer.convertToInputStream();
        buffer.close();

        return stream;
    }

    /**
     * 关闭连接。
     */
    public void close() throws IOException {
        // Acts only while Connected is set and Closed is not. It stops the check timer and queues
        // a DoCloseConnection command with no service. No result entry is registered, and the
        // handler below runs when the packet has been written or has failed, so the socket is
        // closed right after the write without waiting for a reply.
        if (checkIncludeStatus(STS_Closed, 0, STS_Connected, STS_Closed)) {
            checkIntervalTimer.getAndSet(null).cancel();
            // 先执行关闭。
            NetCommand cmd = new NetCommand();
            cmd.setService(null);
            cmd.setMethod("DoCloseConnection");
            cmd.setArgument(null);
            int id = newId();
            // 向服务器请求执行关闭连线。
            innerSendAsync(id, serializeObject(id, (short) 1, cmd), null, new CompletionHandler<Object, Object>() {
                @Override
                public void completed(Object result, Object state) {
                    NetUtils.releaseObject(socket);
                }

                @Override
                public void failed(Throwable exc, Object state) {
                    NetUtils.logError(exc);
                    NetUtils.releaseObject(socket);
                }
            });
        }
    }

    /**
     * 同步的连线方式。当前方法会阻塞线程，直到连线完成。
     */
    public boolean connect() {
        // objs is both the lock and the result slot. It stays null while the attempt is pending,
        // holds this on success and holds the Throwable on failure.
        final Object[] objs = new Object[1];
        if (!innerConnectAsync(false, objs, new CompletionHandler() {
            @Override
            public void completed(Object result, Object state) {
                objs[0] = NetConnection.this;
                synchronized (objs) {
                    objs.notifyAll();
                }
            }

            @Override
            public void failed(Throwable exc, Object state) {
                objs[0] = exc;
                synchronized (objs) {
                    objs.notifyAll();
                }
            }
        })) {
            return false;
        }

        // Testing objs[0] under the lock keeps a callback that already finished from leaving this
        // thread waiting. An interrupt ends the wait, and the method then returns false unless a
        // success was stored.
        synchronized (objs) {
            if (objs[0] == null) {
                try {
                    objs.wait();
                } catch (InterruptedException err) {
                }
            }
        }

        // Returns true only when the completed callback stored this connection.
        return objs[0] == NetConnection.this;
    }

    /**
     * If the status gate refuses the attempt, the handler is never called. On success, the handler
     * receives true from StartupResultRecvHandler.
     */
    public void connectAsync(Object state, CompletionHandler<Boolean, Object> handler) {
        innerConnectAsync(false, state, handler);
    }

    /**
     * 同步的方式调用远程方法。
     *
     * @param sName      服务名称。
     * @param mName      方法名称。
     * @param parameters 方法参数。
     * @return 远程方法的执行结果。
     */
    public Object invoke(String sName, String mName, Object... parameters) throws IOException {
        // A WaitState acts as the completion handler for the asynchronous call, and its WaitResult
        // supplies the value this method returns.
        final WaitState state = new WaitState();

        this.invokeAsync(sName, mName, parameters, null, state);

        return state.WaitResult();
    }

    /**
     * The id is registered in dicResults before the packet is queued, so the user handler fires
     * when the reply arrives, not when the write ends. A failed write pops the entry through
     * SendFailHandler, which receives the id as its state. A serialization failure throws before
     * anything is registered.
     */
    public void invokeAsync(String sName, String mName, Object[] parameters, Object state, CompletionHandler<Object, Object> handler) {
        if (checkStatus(STS_Connected, STS_Closed)) {
            NetCommand cmd = new NetCommand();
            cmd.setService(sName);
            cmd.setMethod(mName);
            cmd.setArgument(parameters);

            int index = newId();
            CacheInputStream buffer;
            try {
                buffer = serializeObject(index, (short) 1, cmd);
            } catch (IOException err) {
                throw new RuntimeException("序列化出现异常：" + err.getMessage(), err);
            }

            // 异步执行发送并返回值处理
            AsyncState st = AsyncState.create(null);
            st.setUserHandler(handler, state);
            pushResult(index, st);
            innerSendAsync(index, buffer, index, sendFailHandler);
        } else if (handler != null) {
            // Status is read once. A missing Connected bit is reported first, then a set Closed
            // bit. A null handler means the call is dropped without notice.
            int value = status.get();
            if ((value & STS_Connected) == 0) {
                handler.failed(new RuntimeException("还未连接，无法执行指令。"), state);
            } else if ((value & STS_Closed) != 0) {
                handler.failed(new RuntimeException("连线已经释放，无法执行指令。"), state);
            }
        }
    }

    /**
     * 检查连接是否连接成功。
     */
    public boolean isConnected() {
        // Connected must be set and Closed must not be.
        return checkStatus(STS_Connected, STS_Closed);
    }

    /**
     * 使用当前连线的密钥编码数据。
     */
    private CacheInputStream serializeObject(int id, short cmd, Object obj) throws IOException {
        // Uses the session fields, which are set only after the first version-1 startup result.
        return serializeObject(headCheck, headKey, bodyKey, id, cmd, obj);
    }

    /**
     * 定时执行状态检查的任务。
     */
    private class CheckIntervalTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so checkIntervalExecute runs alongside the socket
            // callbacks.
            checkIntervalExecute();
        }
    }

    /**
     * 重连完成后的处理内部类。
     */
    private class FinishReconnectHandler implements CompletionHandler<Object, AsyncState> {

        /**
         * User handler for every reconnect chain. Refreshing lastAccess makes the idle timer count
         * from the new connection.
         */
        @Override
        public void completed(Object result, AsyncState state) {
            // 重新连线成功。
            refreshLastAccess();
        }

        @Override
        public void failed(Throwable exc, AsyncState state) {
            // A failed reconnect fails every queued packet with the connect error. For calls,
            // SendFailHandler then pops and fails the pending result. The queue is left empty.
            List<AsyncState> items = new ArrayList<>();
            sendList.clear(items);
            if (items.size() > 0) {
                for (AsyncState item : items) {
                    item.doFail(exc);
                }
            }
        }
    }

    /**
     * 心跳包回应的处理内部类。
     */
    private class IntervalReceivedHandler implements CompletionHandler<Object, AsyncState> {

        @Override
        public void completed(Object result, AsyncState state) {
            // A reply to the heartbeat clears the outstanding mark, so the wait-timeout branch no
            // longer applies.
            lastSendIntervalTicks = 0;
        }

        @Override
        public void failed(Throwable exc, AsyncState state) {
        }
    }

    /**
     * 发送失败回调的处理。
     */
    private class SendFailHandler implements CompletionHandler<Object, Object> {
        @Override
        public void completed(Object result, Object state) {

        }

        @Override
        public void failed(Throwable exc, Object state) {
            // The state is the request id, boxed by innerSendAsync. completed does nothing,
            // because a call finishes when its reply arrives.
            int id = (int) state;
            AsyncState sState = popResult(id);
            if (sState != null) {
                sState.doFail(exc);
            }
        }
    }

    /**
     * 传送完成后的处理内部类。
     */
    private class SendDataHandler implements CompletionHandler<Long, Object[]> {

        @Override
        public void completed(Long result, Object[] state) {
            // A partial write continues with the same attachment and buffers, whose positions have
            // already advanced past the sent bytes.
            AsynchronousSocketChannel socket = (AsynchronousSocketChannel) state[0];
            ByteBuffer[] buffers = (ByteBuffer[]) state[2];
            if (hasRemaining(buffers)) {
                // 数据未发送完整，继续发送剩余部分。
                try {
                    socket.write(buffers, 0, buffers.length, CT_SendIntervalTimeout, TimeUnit.MILLISECONDS, state, this);
                } catch (Exception err) {
                    NetUtils.logError(err);
                    failed(err, state);
                }
                return;
            }
            // 发送完毕再进行下次检测的发送
            List<AsyncState> items = (List<AsyncState>) state[1];
            // Sending is cleared first. The queue is resumed only if this write used the current
            // socket; a write that finishes on a replaced socket leaves the new socket to the
            // reconnect path's startSending.
            checkIncludeStatus(0, STS_Sending, 0, 0);
            refreshLastAccess();

            // 尝试连续发送数据
            if (socket == NetConnection.this.socket) {
                checkStartSend(NetConnection.this.socket);
            }

            // 数据返回指令接收。
            for (AsyncState sState : items) {
                // Each entry's handler is told the write succeeded, and then its stream is
                // released.
                sState.doSuccess(null);
                sState.release();
            }
        }

        @Override
        public void failed(Throwable exc, Object[] state) {
            // 当前检测线程执行完毕，去掉状态标志位
            AsynchronousSocketChannel socket = (AsynchronousSocketChannel) state[0];
            List<AsyncState> items = (List<AsyncState>) state[1];

            // When Closed is set, sendList.clear(items) collects the rest of the queue into the
            // same list, as in FinishReconnectHandler, so everything fails. Otherwise the batch is
            // put back at the front in its original order and resent after reconnecting.
            checkIncludeStatus(0, STS_Sending, 0, 0);
            if (checkStatus(STS_Closed, 0)) {
                // 连线已经关闭，直接报告失败。
                sendList.clear(items);
                for (AsyncState sState : items) {
                    sState.doFail(exc);
                }
            } else {
                // 把执行失败的项目重新加入队列。
                for (int i = items.size() - 1; i >= 0; i--) {
                    sendList.pushHead(items.get(i));
                }
                // 发送异常。这里做一次连线处理
                disconnect();
            }
        }
    }

    /**
     * 接收报文主体内容的处理器。
     */
    private class RecvBodyHandler extends AsyncHandlerBase<Long> {

        @Override
        protected void onCompleted(Long result, AsyncState state) throws Exception {
            // Temporary slots are header, stream and buffers, as set by RecvHeadHander or a
            // previous partial read.
            AsynchronousSocketChannel socket = state.getState();
            // 拿到报文头和报文主体部分
            NetHeader header = (NetHeader) state.getTempValue(0);
            CacheInputStream stream = (CacheInputStream) state.getTempValue(1);

            ByteBuffer[] bs = state.getTempValue(2);
            // A read that made progress but left space, for example 30000 of 40000 bytes, reads
            // again. The clone now owns the stream, and this state's releaseObject is cleared so
            // the release in finally does not close it. A read of 0 or -1 with space left throws,
            // and the cycle then fails into disconnect.
            if (result > 0 && hasRemaining(bs)) {
                // 数据未读取完整，继续读取剩余部分。
                socket.read(bs, 0, bs.length, 10000L, TimeUnit.MILLISECONDS, state.clone().setTempValues(header, stream, bs).setReleaseObject(stream), recvBodyHandler);
                state.setReleaseObject(null);
                return;
            }
            if (hasRemaining(bs)) {
                throw new Exception(String.format("无法读取到足够的结果数据，实际数据长度：%d", result));
            }

            Object value;
            boolean success;
            try {
                // Command 2 decodes into NetErrorResult, command 4 into NetMessage, and other
                // commands through the generic reader. Decode errors are not rethrown; they pass
                // on as the value with success false, so only the matching call fails and the
                // connection stays up.
                NetSerializable def = header.getCommand() == 2 ? new NetErrorResult() : header.getCommand() == 4 ? new NetMessage() : null;
                value = deserializeObject(stream, bodyKey, def);
                success = true;
            } catch (Exception err) {
                value = err;
                success = false;
                // 序列化失败，进行详细异常记录。
                NetUtils.logError(err);
            }

            state.setValues(header, success, value);

            // Results travel in values. The null results only trigger the final handler of the
            // receive cycle.
            state.doSuccess(null, null);
        }
    }

    /**
     * 接收报文头的处理器。
     */
    private class RecvHeadHander extends AsyncHandlerBase<Integer> {

        @Override
        protected void onCompleted(Integer result, AsyncState state) throws Exception {
            // The single header read must fill the buffer exactly. A short read throws, which
            // fails the cycle and disconnects.
            AsynchronousSocketChannel socket = state.getState();
            // 拿到报文头和报文主体部分
            byte[] headBuffer = state.getTempValue(0);

            if (result != headBuffer.length) {
                // 结果头读取数据错误，重连。
                throw new Exception(String.format("无法读取到足够的结果头数据(size: %d)。", result));
            }

            // 解析出来报文头数据。
            NetHeader header = deserializeNetHeader(headBuffer, headCheck, headKey);
            // A length of 0, as in heartbeat replies, completes at once with a null body. A
            // positive length allocates a pooled stream of exactly that size and scatter-reads
            // into it with a 10 s timeout.
            int length = header.getLength();
            if (length < 0) {
                throw new Exception(String.format("错误的结果长度：%d", length));
            } else if (length == 0) {
                state.setValues(header, true, null);
                state.doSuccess(null, null);
            } else {
                // 读取报文主体内容
                CacheInputStream ex = CacheInputStream.allocate(NetUtils.DataBuffers, length);
                ByteBuffer[] bs = ex.createByteBuffers();
                socket.read(bs, 0, bs.length, 10000L, TimeUnit.MILLISECONDS, state.clone().setTempValues(header, ex, bs).setReleaseObject(ex), recvBodyHandler);
            }
        }
    }

    /**
     * 连接成功后收到的处理器。
     */
    private class StartupConnectHandler extends AsyncHandlerBase<Void> {
        @Override
        protected void onCompleted(Void result, AsyncState state) throws Exception {
            // After the TCP connect, reads the 2-byte key descriptor. The next step checks that
            // exactly 2 bytes arrived.
            AsynchronousSocketChannel socket = state.getState();
            ByteBuffer buffer = ByteBuffer.allocate(2);
            socket.read(buffer, state.clone().setTempValues(buffer), new StartupKeyRecvHandler());
        }
    }

    /**
     * 接收随机公钥的处理器。
     */
    private class StartupKeyRecvHandler extends AsyncHandlerBase<Integer> {

        @Override
        protected void onCompleted(Integer result, AsyncState state) throws Exception {
            AsynchronousSocketChannel socket = state.getState();
            // The read must fill the 2-byte buffer. KeyInfo type 1 means the server's own public
            // key is used; any other type needs the key given to the constructor, which must not
            // be null or empty.
            boolean isReconnect = state.getValue(0);

            // 拿到报文头和报文主体部分
            ByteBuffer buffer = state.getTempValue(0);

            if (result != buffer.capacity()) {
                // 结果头读取数据错误，重连。
                throw new RuntimeException("接收的初始化指令长度不足");
            }

            buffer.position(0);
            KeyInfo ki = new KeyInfo();
            ki.read(buffer, socket);

            String pkey;
            if (ki.getType() == 1) {
                pkey = ki.getPublicKey();
            } else {
                pkey = publicKey;
                if (pkey == null || pkey.isEmpty()) {
                    throw new RuntimeException("服务器要求使用本地公钥加密，但是客户的公钥内容为空。");
                }
            }

            StartupInfo info;
            // A reconnect sends the stored keys and server connection id and check. A first
            // connect draws a random headCheck byte and two random 16-byte keys into local
            // variables that hide the fields, so nothing is stored until the server accepts.
            if (isReconnect) {
                info = StartupInfo.createReconnectInfo(headCheck, headKey, bodyKey, serverConnId, serverConnCheck);
            } else {
                SecureRandom rand = new SecureRandom();
                byte headCheck = (byte) rand.nextInt();
                byte[] headKey = new byte[16];
                byte[] bodyKey = new byte[16];
                rand.nextBytes(headKey);
                rand.nextBytes(bodyKey);
                info = StartupInfo.createConnectInfo(headCheck, headKey, bodyKey);
            }

            CacheInputStream in = serializeStartupInfo(info, pkey);
            ByteBuffer[] items = in.createByteBuffers();
            // The StartupInfo rides in temporary slot 0 for the next step. The serialized stream
            // is released together with the clone after the write.
            socket.write(items, 0, items.length, 10000L, TimeUnit.MILLISECONDS, state.clone().setTempValues(info).setReleaseObject(in), new StartupInfoSendHandler());
        }
    }

    /**
     * 发送启动信息的处理器。
     */
    private class StartupInfoSendHandler extends AsyncHandlerBase<Long> {

        @Override
        protected void onCompleted(Long result, AsyncState state) {
            // Reads the server's result header into a pooled buffer, which is returned when the
            // next step's state is released.
            AsynchronousSocketChannel socket = state.getState();

            boolean isReconnect = state.getValue(0);
            StartupInfo info = state.getTempValue(0);
            byte[] headBuffer = NetUtils.HeadBuffers.getBuffer();
            ByteBuffer buffer = ByteBuffer.wrap(headBuffer);
            socket.read(buffer, state.clone().setTempValues(info, headBuffer).setReleaseBuffer(NetUtils.HeadBuffers, headBuffer), new StartupResultHeadRecvHandler());
        }
    }

    /**
     * 接收启动结果头的处理器。
     */
    private class StartupResultHeadRecvHandler extends AsyncHandlerBase<Integer> {

        @Override
        protected void onCompleted(Integer result, AsyncState state) {
            AsynchronousSocketChannel socket = state.getState();

            StartupInfo info = state.getTempValue(0);
            byte[] headBuffer = state.getTempValue(1);

            // The header is decoded with the keys in info rather than the fields, because on a
            // first connect the fields are not set yet. A length of 0 or less throws.
            if (result != headBuffer.length) {
                throw new RuntimeException("接收到的初始化结果异常：结果头的长度为" + result);
            } else {
                // 解析出来结果头信息
                NetHeader netHeader = deserializeNetHeader(headBuffer, info.getHeadCheck(), info.getHeadKey());

                int length = netHeader.getLength();
                if (length <= 0) {
                    throw new RuntimeException("读取不到初始化结果。" + result);
                }

                // A plain array of exactly length bytes, read in a single call that the next step
                // checks for a complete fill.
                byte[] buffer = new byte[length];
                ByteBuffer resultBuffer = ByteBuffer.wrap(buffer);
                socket.read(resultBuffer, state.clone().setTempValues(netHeader, info, buffer), new StartupResultRecvHandler());
            }
        }
    }

    /**
     * 接收启动结果主体的处理器。
     */
    private class StartupResultRecvHandler extends AsyncHandlerBase<Integer> {
        @Override
        protected void onCompleted(Integer result, AsyncState state) throws Exception {
            // The body is decrypted with the body key from info into a StartupResult. Version 1
            // accepts a first connect and version 2 accepts a reconnect. Version 3 closes the
            // connection for good, and any other version is an error.
            AsynchronousSocketChannel socket = state.getState();

            NetHeader netHeader = state.getTempValue(0);
            StartupInfo info = state.getTempValue(1);
            byte[] buffer = state.getTempValue(2);

            if (result != buffer.length) {
                throw new RuntimeException("接收到的初始化结果异常：结果头的长度为" + result);
            }

            StartupResult sr = new StartupResult();
            byte[] bodyKey = info.getBodyKey();
            deserializeObject(new ByteArrayInputStream(buffer), bodyKey, sr);

            if (sr.getVersion() == 1) {
                // 保存返回的连线信息
                headCheck = info.getHeadCheck();
                headKey = info.getHeadKey();
                NetConnection.this.bodyKey = info.getBodyKey();
                serverConnId = sr.getConnId();
                serverConnCheck = sr.getConnCheck();

                // The socket is published before the status changes, so receives and sends started
                // next use this channel.
                NetConnection.this.socket = socket;

                // 表示连线已经成功，现在可以进行数据读取操作。
                checkIncludeStatus(STS_Connected, STS_Connecting, 0, 0);

                startReceiving();

                // 启动上次连线操作时间检查器。
                checkIntervalTimerStarted();

                // The final handler gets the StartupResult and the user handler gets true.
                state.doSuccess(sr, true);
            } else if (sr.getVersion() == 2) {
                NetConnection.this.socket = socket;
                // After a reconnect, the heartbeat mark is reset and the status is cleared of
                // Disconnect and Reconnecting. Queued packets are then resent and the receive loop
                // restarts. If Closed was set meanwhile, the attempt fails.
                lastSendIntervalTicks = 0;

                // 重连成功
                if (checkIncludeStatus(0, STS_Disconnect | STS_Reconnecting, 0, STS_Closed)) {
                    startSending();
                    startReceiving();
                } else {
                    // Closed status!
                    throw new RuntimeException("重连线失败：连线已关闭！");
                }

                state.doSuccess(sr, true);
            } else if (sr.getVersion() == 3) {
                // 关闭当前连线
                checkIncludeStatus(STS_Closed, 0, 0, 0);
                Timer timer = checkIntervalTimer.get();
                if (timer != null) {
                    checkIntervalTimer.set(null);
                    timer.cancel();
                }

                throw new RuntimeException("重连线出现异常：" + sr.getErrorMessage());
            } else {
                // 收到非法的版本号
                throw new RuntimeException("接收到错误的初始化版本：" + sr.getVersion());
            }
        }
    }

}
