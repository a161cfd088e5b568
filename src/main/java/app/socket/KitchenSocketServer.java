/*
 * Runs a TCP listener on port 9200 that takes one client connection per loop pass, reads a 4-byte
 * length prefix and then that many bytes of JSON text, and applies the payload to the kitchen data
 * through AppState's data services and UI handler messages. A payload containing "socketOrder" is
 * parsed as a whole KitchenOrder; any other payload is parsed as a single SdkKitchenProductItem
 * status update. start() launches the listening thread, and handleConnection does all the
 * per-connection work and closes every stream and the socket before returning. The Context held by
 * the instance is cast to MainNewActivity to push item changes, so it must be that activity.
 */
package app.socket;

import android.content.Context;
import android.os.Message;

import app.util.ByteUtil;
import app.util.GsonHolder;
import app.util.StringUtil;

import com.google.gson.reflect.TypeToken;
import app.log.Logger2;

import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import app.kitchen.adapter.KdsLogKt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;

public class KitchenSocketServer {
    /**
     * Created by the listening thread on its first pass and reused for later connections.
     */
    private ServerSocket serverSocket;
    private ListenThread listenThread;
    private Context context;
    /**
     * Shared instance; the first Context passed to getInstance is the one every later caller gets.
     */
    private static KitchenSocketServer instance = null;
    /**
     * Loop flag read by ListenThread on each pass; it is already true before start() runs.
     */
    private boolean running = true;

    public KitchenSocketServer(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore the Context they pass.
     */
    public static KitchenSocketServer getInstance(Context context) {
        if (instance == null)
            instance = new KitchenSocketServer(context);

        return instance;
    }

    /**
     * Each pass makes sure the server socket exists, pauses, serves exactly one connection and
     * then loops again.
     */
    class ListenThread extends Thread {
        @Override
        public void run() {
            while (running) {
                Logger2.debug("server start");
                // If binding throws, the field stays null, the accept in handleConnection then
                // fails inside its catch, and creation is retried on the next pass.
                if (serverSocket == null) {
                    try {
                        Logger2.debug("server renew");
                        serverSocket = new ServerSocket(9200);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // sleep is static, so this pauses the listening thread itself for 500 ms
                    // between connections.
                    listenThread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                handleConnection();

                Logger2.debug("server reset");
            }
        }
    }

    /**
     * Blocks in accept until a client connects, handles exactly one request, and returns true only
     * for a test-page payload.
     */
    private synchronized boolean handleConnection() {
        Socket socket = null;
        DataOutputStream dos = null;
        OutputStream out = null;
        DataInputStream dis = null;
        InputStream stream = null;
        String resultStr;
        //处理请求的大小
        int dataLegth;
        try {
            socket = serverSocket.accept();
            // A client that stalls for 10 s makes a read throw, which the IOException catch
            // absorbs, and the connection is then closed in finally.
            socket.setSoTimeout(10000);
            stream = socket.getInputStream();
            out = socket.getOutputStream();
            dos = new DataOutputStream(out);
            dis = new DataInputStream(stream);

            //前4个字节为数据长度
            byte[] dataSize = new byte[4];
            // A single read may return fewer than 4 bytes; in that case the request is dropped
            // without a reply.
            int accLength = dis.read(dataSize, 0, 4);

            if (accLength == 4) {
                dataLegth = ByteUtil.bytesToInt(dataSize);
                Logger2.debug("dataLength:" + dataLegth);
                // Lengths from 1 to 1048575 bytes are accepted; 0, negative values or 1048576 skip
                // all processing.
                if (dataLegth > 0 && dataLegth < 1024 * 1024) {
                    byte[] buff = new byte[dataLegth];
                    int pos = 0, readCount;
                    // Reads repeatedly because each read may fill only part of the buffer,
                    // continuing until pos equals the declared length.
                    while (pos != dataLegth) {
                        readCount = dis.read(buff, pos, dataLegth - pos);
                        pos += readCount;
                    }
                    // Decodes with the platform default charset.
                    resultStr = new String(buff);

                    // The peer address is used only in the KdsLogKt log entries and is empty when
                    // the socket reports no address.
                    String ip;
                    if(socket.getInetAddress() == null){
                        ip = "";
                    }else{
                        ip = socket.getInetAddress().getHostAddress();
                    }
                    // A test-page payload posts message 1003 and returns before any JSON parsing.
                    if (resultStr.contains("打印测试页") || resultStr.contains("打印机测试成功")) {
                        AppState.uiHandler.sendEmptyMessage(1003);
                        return true;
                    } else if (StringUtil.hasValue(resultStr) && resultStr.length() > 20) {
                        Logger2.debug("resultStr:" + resultStr);
                        if (resultStr.contains("socketOrder")) {
                            KitchenOrder kitchenOrder = GsonHolder.getGson().fromJson(resultStr, new TypeToken<KitchenOrder>() {
                            }.getType());

                            // A state-3 order is logged before the branch decision; the same state
                            // also selects the item-completion branch below.
                            if(kitchenOrder.getOrderState() == 3){
                                KdsLogKt.logOrder("ADS接收", "ADS整单完成请求", kitchenOrder, ip);
                            }
                            // A new order is inserted only when its state is 0 and no stored order
                            // matches its mark number or uid. After the insert, 1006 is posted
                            // after 10 ms and 1002 after 30 ms.
                            if (!AppState.dataService.existsByMarkOrUid(kitchenOrder.getMarkNo(), kitchenOrder.getUid()) && kitchenOrder.getOrderState() == 0)
                            {
                                Logger2.debug("The normal documents added");
                                AppState.dataService.insertAndSync(kitchenOrder);
                                AppState.uiHandler.sendEmptyMessageDelayed(1002, 30);
                                AppState.uiHandler.sendEmptyMessageDelayed(1006, 10);
                            } else if (kitchenOrder.getOrderState() == 3) {
                                boolean isUpdate = false;
                                // For each item that has a stored row not yet in state 19, the
                                // item is set to 19 and takes the stored order's unique uid, so
                                // the update and notification attach to the right order.
                                for (SdkKitchenProductItem item : kitchenOrder.getProductItems()) {
                                    SdkKitchenProductItem orderItem = AppState.orderDataService.findByUniqueUid(item.getUniqueUid());
                                    if (orderItem != null && orderItem.getOrderProductState() != 19) {
                                        item.setOrderProductState(19);
                                        item.setOrderUniqueUid(orderItem.getOrderUniqueUid());
                                        AppState.orderDataService.updateProduct(item, false);
                                        ((MainNewActivity)context).notifyProductItem(item, null, null);

                                        isUpdate = true;
                                    }
                                }
                                // Refresh messages are posted only if at least one item actually
                                // changed.
                                if(isUpdate){
                                    AppState.uiHandler.sendEmptyMessage(1012);
                                    AppState.uiHandler.sendEmptyMessageDelayed(1006, 10);

                                }
                            } else {
                                // This branch receives a state-0 order that already exists and
                                // every state other than 0 and 3. A nonzero unique uid forces
                                // state 10 before the order is posted as message 1007 with a 50 ms
                                // delay.
                                if (kitchenOrder.getUniqueUid() != 0)
                                    kitchenOrder.setOrderState(10);
                                Logger2.debug("MMMMMM1");
                                Message msg = new Message();
                                msg.what = 1007;
                                msg.obj = kitchenOrder;
                                AppState.uiHandler.sendMessageDelayed(msg, 50);
                            }
                        } else {
                            SdkKitchenProductItem product = GsonHolder.getGson().fromJson(resultStr, new TypeToken<SdkKitchenProductItem>() {
                            }.getType());
                            KdsLogKt.logProductItem("ADS接收", "ADS单品状态更新请求", product, ip);

                            Logger2.debug("product.getUniqueUid:" + product.getUniqueUid());
                            long uid;
                            boolean isParent;
                            // A state-19 item with a positive parent uid counts toward its parent.
                            // For example, uid 55 with parent 12 looks up row 12 and adds one to
                            // its partFinishQty. Otherwise the item's own row is looked up and
                            // replaced.
                            if(product.getOrderProductState() == 19 && product.getParentProductUniqueUid() > 0){
                                uid = product.getParentProductUniqueUid();
                                isParent = false;
                            }else{
                                uid = product.getUniqueUid();
                                isParent = true;
                            }

                            SdkKitchenProductItem orderItem = AppState.orderDataService.findByUniqueUid(uid);
                            if (orderItem != null) {
                                if(isParent) {
                                    // A zero quantity in the update is replaced by the stored
                                    // quantity so the overwrite keeps it.
                                    if(product.getQty().compareTo(BigDecimal.ZERO) == 0){
                                        product.setQty(orderItem.getQty());
                                    }
                                    product.setOrderUniqueUid(orderItem.getOrderUniqueUid());

                                    ((MainNewActivity)context).notifyProductItem(product, null,null);

                                    AppState.orderDataService.updateProduct(product, false);
                                    //刷一下页面
                                    AppState.uiHandler.sendEmptyMessageDelayed(1006, 10);
                                }else{
                                    // Each child completion adds exactly one, so a repeated
                                    // message is counted again.
                                    orderItem.setPartFinishQty(orderItem.getPartFinishQty() + 1);
                                    AppState.orderDataService.updateProduct(orderItem, false);
                                }
                                //发送整单状态变更结果
                                AppState.uiHandler.sendEmptyMessage(1012);
                            }
                            // Logged whether or not a stored row was found.
                            Logger2.debug("菜品处理完成");
                        }
                    }
                }
            }

        } catch (IOException e) {
            // Malformed lengths, timeouts and I/O errors end up here and only print a stack trace.
            e.printStackTrace();

        } catch (Exception e) {
            // JSON parse failures, failed casts and data-service errors are caught here, so the
            // loop survives a bad request.
            e.printStackTrace();
        } finally {
            // Each close sits in its own try so that one failure still lets the others and the
            // socket close.
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached after every payload other than a test page, including errors.
        return false;
    }

    /**
     * Each call creates and starts a new listening thread.
     */
    public void start() {
        listenThread = new ListenThread();
        listenThread.start();
        running = true;
    }
}
