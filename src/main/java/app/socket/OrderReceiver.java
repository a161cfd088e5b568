/*
 * Runs a TCP order receiver for a kitchen display and sends framed messages out to other devices.
 * An accept thread listens on port 9100 and hands each connection to a bounded worker pool. Each
 * worker reads one GB18030 line, runs it through handleOrderJson and writes a status word back.
 * handleOrderJson filters the order, renames it, stores it and signals the UI handler with message
 * codes. A shared handler list tracks live connections so a reaper thread can close ones active
 * for over an hour. The static send helpers write a length-prefixed UTF-8 payload on a fresh
 * thread and can retry through a ServerListener.
 */
package app.socket;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.database.OrderDao;
import app.kitchen.adapter.KdsLogKt;
import app.log.Logger2;
import app.util.ByteUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.CrossStorePrintInfo;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ShareKds;
import com.torvovan.mo.v2.SocketProcessMo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OrderReceiver {
    /**
     * Static, so it is shared by every instance; the accept thread creates and binds it once and
     * resets it to null when binding fails, which lets a later startServer try again.
     */
    private static ServerSocket serverSocket;

    /**
     * Volatile because startServer writes it and the accept thread reads it as its loop condition.
     */
    private volatile boolean running = true;
    private AcceptThread acceptThread;

    private Context context;

    private static OrderReceiver instance;

    /**
     * Zero core threads and a SynchronousQueue mean each task goes straight to an idle or new
     * thread, up to 64. When all 64 are busy, execute throws RejectedExecutionException, which the
     * accept loop handles. Idle threads end after 60 s.
     */
    private static ThreadPoolExecutor workers = new ThreadPoolExecutor(
            0, // core pool size
            64, // maximum pool size
            60, // keep-alive time
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    // 所有连接管理器
    private LinkedList<ClientHandler> handlers = new LinkedList<ClientHandler>();

    /**
     * At most one reaper runs at a time; the accept thread starts it and the reaper clears this
     * field itself when it finishes.
     */
    private ConnectionReaper reaper;
    /**
     * Time the last reaper was started; the accept loop uses it to start a reaper no more than
     * once every 5 seconds.
     */
    private long lastReapTime = 0;

    public OrderReceiver(Context context){
        this.context = context;
    }


    /**
     * The same listener object is passed to every attempt, so its counter persists across retries.
     * Each failure waits 3 s on the sending thread and then starts a new send, giving at most 10
     * attempts in total.
     */
    public static void pushToKdsWithRetry(final String ip, final int port, final String data) {
        sendSocketData(ip, port, data, new ServerListener() {
            int retryTimes = 10;

            @Override
            public void onState(int errcode) {
                // Decrementing before the check means the tenth failure takes the counter to 0 and
                // stops retrying.
                retryTimes--;
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger2.d("retry to kds");
                if (retryTimes > 0) {
                    sendSocketData(ip, port, data, this);
                }

            }

            @Override
            public void onReset() {
                Logger2.d("push to kds success");
            }
        });
    }

    public static synchronized void sendSocketProcess(SocketProcessMo socketProcess) {
    }

    /**
     * Returns without sending for a null or empty list. Otherwise it stamps the state on each item
     * and wraps the items with the current kitchen settings in a SocketProcessMo.
     */
    public static synchronized void pushProductActionState(List<SdkKitchenProductItem> v2Items, int state) {
        if (!ListUtil.isNotEmpty(v2Items)) {
            return;
        }

        // Only a list with exactly one pick-only item is skipped; a pick-only item inside a longer
        // list is still sent.
        if (v2Items.size() == 1 && v2Items.get(0).isOnlyPickProcess()) {
            return;
        }

        for (SdkKitchenProductItem productItem : v2Items) {
            productItem.setV2ActionState(state);
        }

        SocketProcessMo socketProcess = new SocketProcessMo(state, v2Items, null, KitchenSettings.getOperateModel(), KitchenSettings.getDishShowType(), KitchenSettings.getDishFinishType(), KitchenSettings.isProductMergeInOrder());
        sendSocketProcess(socketProcess);
    }


    /**
     * Null is ignored and any exception from close is printed and swallowed, so callers can chain
     * several closes in a finally block and every one still runs.
     */
    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locks the list because worker threads, the accept thread and the reaper all change or read
     * it.
     */
    private void removeHandler(ClientHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    private void addHandler(ClientHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    /**
     * Serves one request per connection. It reads at most one line and treats the first non-null
     * result as the order. It passes that line to receiveOrder and writes back receiveSuccess,
     * receiveFail or executeError with no line terminator. The socket is closed in every case.
     */
    private void handleConnection(Socket socket) {
        InputStream is = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        InputStreamReader ir = null;
        BufferedReader reader = null;
        boolean receiveSuccess = false;
        String kitchenOrderJsonStr = null;
        try {
            if (socket.isConnected()) {
                Logger2.d("LLL serverSocket.accept()");
                // Sets a 10 s read timeout. A client that connects but sends nothing makes
                // readLine throw SocketTimeoutException, which the catch below absorbs before the
                // finally closes the socket.
                socket.setSoTimeout(10000);
                is = socket.getInputStream();
                os = socket.getOutputStream();
                dos = new DataOutputStream(os);
                String line;
                String responseStr = "executeError";
                // The input is decoded as GB18030 while the reply is encoded as UTF-8; the three
                // reply words are ASCII, so their bytes are the same in both.
                ir = new InputStreamReader(is, "GB18030");
                reader = new BufferedReader(ir);
                while ((line = reader.readLine()) != null) {
                    kitchenOrderJsonStr = StringUtil.removeLineBreaks(line);
                    Logger2.d("kitchenOrderJsonStr:" + kitchenOrderJsonStr);
                    if (kitchenOrderJsonStr != null) {
                        try {
                            // Port 11 carries no meaning in handleOrderJson, where only port 2
                            // changes behaviour, so orders arriving here never get cross-store
                            // tags.
                            receiveSuccess = receiveOrder(kitchenOrderJsonStr, 11);
                            if (receiveSuccess) {
                                responseStr = "receiveSuccess";
                            } else {
                                responseStr = "receiveFail";
                            }
                        } catch (Exception e) {
                            responseStr = "executeError";
                        }
                        try {
                            dos.write(responseStr.getBytes("UTF-8"));
                            dos.flush();
                        } finally {
                            // Runs in finally, so the order and reply are still logged when
                            // writing the reply fails.
                            if (!TextUtils.isEmpty(kitchenOrderJsonStr)) {
                                KdsLogKt.logOrderJson(receiveSuccess, kitchenOrderJsonStr + "\r\n\r\n" + responseStr);
                            }
                        }
                        // 每个连接只处理一条数据
                        break;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            closeQuietly(ir);
            closeQuietly(dos);
            closeQuietly(os);
            closeQuietly(is);
            closeQuietly(socket);
        }
    }

    /**
     * Counts only non-null items whose parent uid is 0, which are the top-level lines. Example: [A
     * parent 0, B parent 5, null, C parent 0] gives 2. A null or empty list gives 0.
     */
    private static int countParentLines(final List<SdkKitchenProductItem> items) {
        if (!ListUtil.isNotEmpty(items)) {
            return 0;
        }
        int lineCount = 0;
        for (final SdkKitchenProductItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.getParentProductUniqueUid() != 0L) {
                continue;
            }
            lineCount++;
        }
        return lineCount;
    }

    /**
     * Lazy and unsynchronized: the first caller's context is kept, and contexts passed on later
     * calls are ignored.
     */
    public static OrderReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new OrderReceiver(context);
        }

        return instance;
    }


    class AcceptThread extends Thread {
        @Override
        public void run() {
            Logger2.d("server start");
            // Reuses an already-bound socket when startServer runs again. setReuseAddress is set
            // before bind so the port can be rebound while old connections linger in TIME_WAIT.
            if (serverSocket == null) {
                try {
                    Logger2.d("server renew2");
                    serverSocket = new ServerSocket();
                    serverSocket.setReuseAddress(true);
                    // Binds port 9100 on all local interfaces.
                    serverSocket.bind(new InetSocketAddress(9100));

                } catch (IOException e) {
                    e.printStackTrace();
                    // After a failed bind, the socket is closed and cleared and the thread ends,
                    // so no connections are accepted until startServer runs again.
                    closeQuietly(serverSocket);
                    serverSocket = null;
                    Logger2.d("server bind failed");
                    return;
                }
            }

            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    ClientHandler handler = new ClientHandler(socket);
                    // The handler is registered before execute so the reaper can see it. If the
                    // pool rejects it, it is unregistered and its socket closed right away.
                    addHandler(handler);
                    try {
                        workers.execute(handler);
                    } catch (RejectedExecutionException e) {
                        removeHandler(handler);
                        closeQuietly(socket);
                        continue;
                    }
                    // A reaper starts only when more than 32 handlers are tracked, none is
                    // running, and 5 s have passed since the last start. Example: a 33rd
                    // connection at t=0 starts one; another at t=3 s starts none even if the first
                    // has finished.
                    if (handlers.size() > 32) {
                        if (reaper == null
                                && (lastReapTime == 0 || (System.currentTimeMillis() - lastReapTime) > 5 * 1000)) {
                            reaper = new ConnectionReaper();
                            lastReapTime = System.currentTimeMillis();
                            new Thread(reaper).start();
                        }
                    }

                } catch (IOException e) {
                    // Accept errors are only logged; the loop keeps accepting while running is
                    // true.
                    e.printStackTrace();
                }
                Logger2.d("server reset");
            }
        }
    }

    /**
     * Closes handlers whose connections have been active for over an hour. Closing the socket
     * makes the worker's blocked read fail, and that worker's finally then removes the handler
     * from the list.
     */
    private class ConnectionReaper implements Runnable {

        @Override
        public void run() {
            try {
                long now = System.currentTimeMillis();
                ArrayList<ClientHandler> timedOutConns = null;
                synchronized (handlers) {
                    // Expired handlers are only collected while the lock is held; the sockets are
                    // closed after it is released, so socket I/O never runs under the lock.
                    for (int i = 0, s = handlers.size(); i < s; i++) {
                        ClientHandler handler = handlers.get(i);
                        if (handler.isExpired(now)) {
                            if (timedOutConns == null) {
                                timedOutConns = new ArrayList<ClientHandler>();
                            }
                            timedOutConns.add(handler);
                        }
                    }
                }

                if (timedOutConns != null) {
                    for (ClientHandler handler : timedOutConns) {
                        closeQuietly(handler);
                    }
                }
            } finally {
                // The identity check clears the field only if no newer reaper has replaced this
                // one, so the accept loop is allowed to start another.
                if (reaper == this) {
                    reaper = null;
                }
            }
        }

    }

    private class ClientHandler implements Runnable, Closeable {
        /**
         * 0 marks a handler that is queued but not yet running; run sets it once when the worker
         * starts.
         */
        private long lastActiveTime = 0;
        private Socket socket;

        public ClientHandler(Socket s) {
            socket = s;
        }

        /**
         * A started handler expires once more than 3,600,000 ms, one hour, have passed since its
         * worker began.
         */
        public boolean isExpired(long now) {
            // 0 永远不会超时
            if (lastActiveTime == 0) {
                return false;
            }

            return (now - lastActiveTime) > (60 * 60 * 1000);
        }

        @Override
        public void close() throws IOException {
            closeQuietly(socket);
        }

        @Override
        public void run() {
            try {
                long now = System.currentTimeMillis();
                // Maps a clock reading of 0 to 1, because 0 is reserved to mean not started and
                // would keep the handler from ever expiring.
                lastActiveTime = now != 0 ? now : 1;
                handleConnection(socket);
            } finally {
                // 从缓存队列中删除
                removeHandler(this);
            }
        }
    }


    /**
     * Each call starts a new daemon accept thread, so the thread never keeps the process alive on
     * its own.
     */
    public void startServer() {
        acceptThread = new AcceptThread();
        acceptThread.setDaemon(true);
        acceptThread.start();
        running = true;
    }

    /**
     * Each call runs on its own new thread. The frame is the 4-byte length header from
     * ByteUtil.intToBytes followed by the UTF-8 bytes; "abc" gives a length of 3 and then 3 bytes.
     * No reply is read. onReset signals success, and every exception is reported as
     * onState(87823).
     */
    public static void sendSocketData(final String ip, final int port, final String data, final app.socket.ServerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                OutputStream out = null;
                DataOutputStream dos = null;
                DataInputStream dis = null;
                InputStream inputStream = null;
                try {
                    // The 10 s timeout set next applies only to reads; this constructor connects
                    // without a connect timeout.
                    socket = new Socket(ip, port);

                    socket.setSoTimeout(10000);
                    out = socket.getOutputStream();
                    dos = new DataOutputStream(out);
                    inputStream = socket.getInputStream();
                    dis = new DataInputStream(inputStream);

                    byte[] stringBytes = data.getBytes("UTF-8");
                    int length = stringBytes.length;
                    byte[] number = ByteUtil.intToBytes(length);
                    dos.write(number);
                    dos.write(stringBytes);
                    dos.flush();
                    Logger2.d("writeData OK");
                    // Called inside the try, so an exception thrown by onReset is caught below and
                    // reported through onState as a failure.
                    listener.onReset();
                } catch (UnknownHostException e) {
                    Logger2.logException(e);
                    listener.onState(87823);
                } catch (SocketTimeoutException e) {
                    Logger2.logException(e);
                    listener.onState(87823);
                } catch (SocketException e) {
                    Logger2.logException(e);
                    listener.onState(87823);
                } catch (IOException e) {
                    Logger2.logException(e);
                    listener.onState(87823);
                } catch (Exception e) {
                    Logger2.logException(e);
                    listener.onState(87823);
                } finally {
                    // Each close has its own try so one failing close still lets the later streams
                    // and the socket be closed.
                    try {
                        if (dis != null) {
                            dis.close();
                        }
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }

                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }

                    try {
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }

                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }

                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }).start();

    }

    /**
     * Uses the same 10-attempt, 3-second retry pattern as pushToKdsWithRetry, on port 9200. The
     * address is read from settings again on each retry, so a changed address takes effect on the
     * next attempt.
     */
    public static void pushToAds(final String data) {
        ServerListener listener = new ServerListener() {
            int retryTimes = 10;

            @Override
            public void onState(int errcode) {
                retryTimes--;
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger2.d("retry to ads");
                if (retryTimes > 0) {
                    sendSocketData(KitchenSettings.getAdsIp(), 9200, data, this);
                }
            }

            @Override
            public void onReset() {
                Logger2.d("push to ads success");
            }
        };
        sendSocketData(KitchenSettings.getAdsIp(), 9200, data, listener);
    }

    /**
     * Only in the KDS run type. Each peer in the shared list gets its own independently retrying
     * send on port 9500.
     */
    public static void pushToShareKds(String msg) {
        String runType = KitchenSettings.getRunType();
        if (runType.equals("KDS")) {
            if (ListUtil.isNotEmpty(AppState.shareKdsList)) {
                for (ShareKds shareKds : AppState.shareKdsList) {

                    pushToKdsWithRetry(shareKds.getIp(), 9500, msg);
                }
            }

        }
    }

    /**
     * Posts only the empty code 6661; the order object does not reach the UI handler.
     */
    private void notifyOrderReceived(final KitchenOrder kitchenOrder) {
        AppState.uiHandler.sendEmptyMessage(6661);
    }

    /**
     * Plain receiver entry point that passes no cross-store info.
     */
    public boolean receiveOrder(String kitchenOrderJsonStr, int port) {
        boolean result = handleOrderJson(kitchenOrderJsonStr, port, null);
        return result;
    }

    /**
     * Exact, null-safe match against three fixed order-type labels; any other value, null
     * included, gives false.
     */
    private boolean isOfflineOrderType(String orderType) {
        if ("平台外卖".equals(orderType)) {
            return true;
        }
        if ("饿了么".equals(orderType)) {
            return true;
        }
        if ("美团外卖".equals(orderType)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, null-safe match against the same four source codes handled by the switch in
     * handleOrderJson.
     */
    private boolean isWaimaiSource(String orderSource) {
        if ("MEITUAN_WAIMAI".equals(orderSource)) {
            return true;
        }
        if ("ELEME_WAIMAI".equals(orderSource)) {
            return true;
        }
        if ("BAIDU_WAIMAI".equals(orderSource)) {
            return true;
        }
        if ("JDDJ_MIAOSONG".equals(orderSource)) {
            return true;
        }
        return false;
    }

    /**
     * Runs only in the KDS run type when an ads IP is set. With a name filter configured, msg is
     * decoded as a whole order if it contains "socketOrder", otherwise as one product item. Items
     * whose names match a filter name, ignoring case, are dropped, and the message is forwarded
     * only if items remain. Example: filter [soup] and items [Soup, Rice] forward only Rice. With
     * no filter, msg is forwarded unchanged.
     */
    public static void pushKdsOrder(String msg) {
        if (KitchenSettings.getRunType().equals("KDS") && StringUtil.hasValue(KitchenSettings.getAdsIp())) {
            List<String> productNameAds = KitchenSettings.getProductNameAds();
            KitchenOrder kitchenOrder = null;
            if (ListUtil.isNotEmpty(productNameAds)) {
                List<SdkKitchenProductItem> productItems = new ArrayList<>();
                if (msg.contains("socketOrder")) {
                    kitchenOrder = GsonHolder.getGson().fromJson(msg, new TypeToken<KitchenOrder>() {
                    }.getType());
                    productItems = kitchenOrder.getProductItems();
                } else {
                    SdkKitchenProductItem productItem;
                    productItem = GsonHolder.getGson().fromJson(msg, new TypeToken<SdkKitchenProductItem>() {
                    }.getType());
                    productItems.add(productItem);
                }
                for (String productName : productNameAds) {
                    // Walking backwards means removing index i never shifts the items still to be
                    // checked.
                    for (int i = productItems.size() - 1; i >= 0; i--) {
                        SdkKitchenProductItem productItem = productItems.get(i);
                        if (productItem.getName().equalsIgnoreCase(productName)) {
                            productItems.remove(i);
                        }
                    }

                }
                if (ListUtil.isNotEmpty(productItems)) {
                    // The same marker test picks the re-encoding; the single-item branch started
                    // with one item, so index 0 is the only one left.
                    if (msg.contains("socketOrder")) {
                        kitchenOrder.setProductItems(productItems);
                        String json = GsonHolder.getGson().toJson(kitchenOrder, new TypeToken<KitchenOrder>() {
                        }.getType());
                        OrderReceiver.pushToAds(json);
                    } else {
                        SdkKitchenProductItem productItem = productItems.get(0);
                        String json = GsonHolder.getGson().toJson(productItem, new TypeToken<SdkKitchenProductItem>() {
                        }.getType());
                        OrderReceiver.pushToAds(json);
                    }
                }
            } else {
                OrderReceiver.pushToAds(msg);
            }
        }

    }

    /**
     * Synchronized on the instance, so orders are processed one at a time. It returns false only
     * for empty, short or unparsable input; every other path, including orders it filters out,
     * returns true. Later steps build the display number from the earlier ones, so their order
     * matters.
     */
    public synchronized boolean handleOrderJson(String kitchenOrderJsonStr, int port, final CrossStorePrintInfo crossStorePrintInfo) {
        if (TextUtils.isEmpty(kitchenOrderJsonStr)) {
            return false;
        }

        // A test-print phrase in a string under 100 characters posts UI code 1003 and is accepted;
        // a longer string containing it goes on to parsing.
        if ((kitchenOrderJsonStr.contains("打印测试页") || kitchenOrderJsonStr.contains("打印测试") || kitchenOrderJsonStr.contains("打印机测试成功")) && kitchenOrderJsonStr.length() < 100) {
            AppState.uiHandler.sendEmptyMessage(1003);
            return true;
        }

        // A connection-test string of any length is accepted with no further action.
        if (kitchenOrderJsonStr.contains("测试连接")) {
            return true;
        }

        // Runs after the test checks, so short test strings still pass. Any other string under 30
        // characters is rejected.
        if (StringUtil.hasValue(kitchenOrderJsonStr) && kitchenOrderJsonStr.length() < 30) {
            // 很短的字符串，没有任何意义
            return false;
        }

        Gson gson = GsonHolder.getGson();
        Type type = new TypeToken<KitchenOrder>() {
        }.getType();
        KitchenOrder kitchenOrder = null;
        try {
            // Parse errors are swallowed; the null check below then turns them into a false
            // result.
            kitchenOrder = gson.fromJson(kitchenOrderJsonStr, type);
        } catch (Exception e) {
        }
        if (kitchenOrder == null) {
            return false;
        }

        // Binds the push service alias again only when the order's account differs from the stored
        // alias, then stores the new one.
        if (!TextUtils.isEmpty(kitchenOrder.getAccount()) && !KitchenSettings.getGeTuiPushAlias().equals(kitchenOrder.getAccount())) {
            PushManager.getInstance().bindAlias(context, kitchenOrder.getAccount());//绑定一个推送别名
            KitchenSettings.setGeTuiPushAlias(kitchenOrder.getAccount());//保存一个推送别名
        }

        // Setting state 1 takes the order out of both the duplicate branch and the insert branch,
        // since both require state 0, so it ends in the 1007 message.
        if (OrderDao.getInstance().hasAppointment(kitchenOrder)) {
            kitchenOrder.setOrderState(1);
        }

        // Stored uid, no app id and state 0 mark a repeat. A repeat with no more top-level lines
        // than the stored copy is dropped. Example: old 3 and new 3 stops here; old 3 and new 4
        // continues below.
        if (AppState.dataService.existsByUid(kitchenOrder) && TextUtils.isEmpty(kitchenOrder.getUniqueAppId()) && kitchenOrder.getOrderState() == 0) {
            KdsLogKt.logText("The normal documents allready exist");
            try {
                List<KitchenOrder> oldOrderList = AppState.dataService.query("uid=?", new String[]{"" + kitchenOrder.getUid()});
                KitchenOrder oldOrderTemp = null;
                if (ListUtil.isNotEmpty(oldOrderList)) {
                    oldOrderTemp = oldOrderList.get(0);
                }
                // Taken when the uid existed but the query found no row.
                if (oldOrderTemp == null) {
                    return true;
                }

                final int oldLineCount = countParentLines(oldOrderTemp.getProductItems());
                final int newLineCount = countParentLines(kitchenOrder.getProductItems());
                if (newLineCount <= oldLineCount) {
                    KdsLogKt.logText("No Replace old order. uid:" + kitchenOrder.getUid() + " oldLineCount:" + oldLineCount + " newLineCount:" + newLineCount);
                    return true;
                }
                // the stored order stays; the dishes it lacks are added to it as 加菜 (message 1007)
                KdsLogKt.logText("Add dishes to old order. uid:" + kitchenOrder.getUid() + " oldLineCount:" + oldLineCount + " newLineCount:" + newLineCount);
            } catch (Exception e) {
                // Any query or counting error counts as handled.
                return true;
            }
        }

        // Cross-store tags are set only for port 2 and only when info is given.
        if (port == 2) {
            if (crossStorePrintInfo != null) {
                kitchenOrder.setCrossStorePrintInfoUid(crossStorePrintInfo.getUid());
                kitchenOrder.setCrossStoreFromUserId(crossStorePrintInfo.getFromUserId());
            }

        }

        // Mode 3 only notifies the UI and stores nothing. Mode 2 drops orders without a
        // reservation time.
        if (AppState.modeIndex == 3) {
            notifyOrderReceived(kitchenOrder);
            return true;
        } else if (AppState.modeIndex == 2
                && TextUtils.isEmpty(kitchenOrder.getReservationTime())) {
            // 预约模式下只显示预约单
            return true;
        }

        //根据区域筛选排号
        List<String> areaNames = KitchenSettings.getAreaNames();
        // With areas configured, the order is kept only if its number name contains at least one
        // of them; otherwise it is accepted as true and not stored.
        if (ListUtil.isNotEmpty(areaNames)) {
            boolean isGetOrder = false;
            for (String areaName : areaNames) {
                if (kitchenOrder.getNumberName().contains(areaName)) {
                    isGetOrder = true;
                    break;
                }
            }
            if (!isGetOrder) {
                return true;
            }
        }


        // The local app id and name are added only when the id is missing; an id that is already
        // present is kept.
        if (TextUtils.isEmpty(kitchenOrder.getUniqueAppId())) {
            kitchenOrder.setUniqueAppId(KitchenSettings.getUniqueAppId());
            kitchenOrder.setKdsLocalName(KitchenSettings.getKdsLocalName());
        }
        // A hang order with state 0 whose original order is not stored is dropped.
        if (kitchenOrder.getOriginalHangOrderUid() > 0
                && kitchenOrder.getOrderState() == 0
                && OrderDao.getInstance().query("uid=?",
                        new String[]{"" + kitchenOrder.getOriginalHangOrderUid()}).size() == 0) {
            return true;
        }


        // Needs a day sequence, a source, and either a listed order type or a listed source. Only
        // a listed source yields a prefix: a listed source with day sequence 12 becomes its marker
        // plus "-12". A listed type with an unlisted source keeps its name.
        if (!TextUtils.isEmpty(kitchenOrder.getDaySeq()) && !TextUtils.isEmpty(kitchenOrder.getOrderSource())
                && (isOfflineOrderType(kitchenOrder.getOrderType()) || isWaimaiSource(kitchenOrder.getOrderSource()))) {
            final String nameMiddle;
            switch (kitchenOrder.getOrderSource()) {
                case "MEITUAN_WAIMAI":
                    //美团
                    nameMiddle = "美-";
                    break;
                case "ELEME_WAIMAI":
                    //饿了么
                    nameMiddle = "饿-";
                    break;
                case "BAIDU_WAIMAI":
                    //百度
                    nameMiddle = "百-";
                    break;
                case "JDDJ_MIAOSONG":
                    nameMiddle = "京-";
                    break;
                default:
                    nameMiddle = "";
                    break;
            }
            if (!TextUtils.isEmpty(nameMiddle)) {
                kitchenOrder.setNumberName(nameMiddle + kitchenOrder.getDaySeq());
            }
        }
        // Runs after the prefixing above, so an openApi source or a pickup online type resets the
        // name to the bare day sequence.
        if (!TextUtils.isEmpty(kitchenOrder.getDaySeq())) {
            if (kitchenOrder.getOrderSource() != null
                    && kitchenOrder.getOrderSource().equalsIgnoreCase("openApi")) {
                kitchenOrder.setNumberName(kitchenOrder.getDaySeq());
            }

            if (kitchenOrder.getOrderType() != null) {
                if (kitchenOrder.getOrderType().equals("自提网单")) {
                    kitchenOrder.setNumberName(kitchenOrder.getDaySeq());
                }
            }
        }

        // Applied last, so it wraps whichever name the earlier steps chose: prefix "A" and name
        // "12" give "A12".
        String kdsNumberNamePrefix = KitchenSettings.getKdsNumberNamePrefix();
        if (KitchenSettings.getRunType().equals("KDS") && !TextUtils.isEmpty(kdsNumberNamePrefix)) {
            kitchenOrder.setNumberName(kdsNumberNamePrefix + kitchenOrder.getNumberName());
        }

        // Copies the final number name and the order-level fields onto each item.
        if (ListUtil.isNotEmpty(kitchenOrder.getProductItems())) {
            for (SdkKitchenProductItem productItem : kitchenOrder.getProductItems()) {
                productItem.setNumberName(kitchenOrder.getNumberName());
                productItem.setOrderProductType(kitchenOrder.getOrderType());
                productItem.setCID(kitchenOrder.getCID());
                productItem.setEdition(kitchenOrder.getEdition());
                productItem.setOrderId(kitchenOrder.getOrderId());
                productItem.setOrderSource(kitchenOrder.getOrderSource());
                productItem.setOrderSn(kitchenOrder.getOrderSn());
                productItem.setWebOrderNo(kitchenOrder.getWebOrderNo());
                productItem.setAccount(kitchenOrder.getAccount());
            }
        }

        if (TextUtils.isEmpty(kitchenOrder.getPickupStoreName())) {
            kitchenOrder.setPickupStoreName(kitchenOrder.getStoreName());
        }

        if (TextUtils.isEmpty(kitchenOrder.getPickerTel())) {
            kitchenOrder.setPickerTel(kitchenOrder.getReservationTel());
        }

        // 正常单号，直接保存
        if (!AppState.dataService.hasOrder(kitchenOrder) && kitchenOrder.getOrderState() == 0) {
            Logger2.d("The normal documents added");

            kitchenOrder.setQueuingNumberUid(NumberUtil.generateId());
            long result = AppState.dataService.insertAndSync(kitchenOrder);//添加kds订单
            if (result > 0) {
                kitchenOrder.setUniqueUid(result);
            }
            Message saveMsg = new Message();
            saveMsg.what = 1002;
            saveMsg.obj = result;
            AppState.uiHandler.sendMessageDelayed(saveMsg, 50);

            if (result > 0) {
                if (AppState.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 8881;
                    msg.obj = kitchenOrder;
                    AppState.uiHandler.sendMessageDelayed(msg, 100);
                }
            }

            AppState.uiHandler.sendEmptyMessageDelayed(1006, 30);
        } else {

            // 重复推送的单号
            Message saveMsg = new Message();
            saveMsg.what = 1007;
            saveMsg.obj = kitchenOrder;
            AppState.uiHandler.sendMessageDelayed(saveMsg, 100);
        }
        return true;
    }

}
