/*
 * Runs a TCP listener that takes one length-prefixed JSON message per connection and passes the
 * decoded object to the app's UI handler. start() launches ListenerThread, which binds the shared
 * serverSocket field on first use and calls handleConnection() in a loop. Each call accepts one
 * client, reads a 4-byte length and then the payload, and chooses the target type from substring
 * markers in the text. It then logs the result, posts a Message, and closes every stream and the
 * socket. Within one listener thread, connections are handled one after another.
 */
package app.socket;

import android.content.Context;
import android.os.Message;

import app.kitchen.adapter.KdsLogKt;
import app.log.Logger2;
import app.util.ByteUtil;
import app.util.GsonHolder;

import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;

public class KdsSocketServer {
    /**
     * Loop flag read by ListenerThread; it starts as true, so the loop runs as soon as the thread
     * starts.
     */
    private boolean Running = true;
    /**
     * Created by the first getInstance call; the constructor does nothing with the context it
     * receives.
     */
    private static KdsSocketServer instance;
    private ListenerThread listenerThread;
    private ServerSocket serverSocket;

    public KdsSocketServer(Context context) {

    }

    public static KdsSocketServer getInstance(Context context) {
        if (instance == null) {
            instance = new KdsSocketServer(context);
        }
        return instance;
    }

    class ListenerThread extends Thread {
        @Override
        public void run() {
            // Each pass makes sure the socket is bound, pauses 300 ms, then serves one connection.
            // If binding port 9500 fails, serverSocket stays null and handleConnection returns at
            // once, so the bind is retried about every 300 ms.
            while (Running) {
                Logger2.d("server start");
                if (serverSocket == null) {
                    try {
                        Logger2.d("server renew");
                        // Create a server socket object, and bind it to a port
                        serverSocket = new ServerSocket(9500);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // short pause before accepting the next client
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handleConnection();
                Logger2.d("server reset");
            }
        }
    }

    /**
     * Each call creates a new listener thread, and that thread shares serverSocket with any thread
     * started earlier.
     */
    public void start() {
        listenerThread = new ListenerThread();
        listenerThread.start();
        Running = true;
    }

    /**
     * Returns false on every path; results reach the app only through uiHandler messages and the
     * order store.
     */
    private boolean handleConnection() {
        Socket client = null;
        InputStream instream = null;
        DataInputStream in = null;
        OutputStream outstream = null;
        DataOutputStream out = null;
        try {
            if (serverSocket == null) {
                return false;
            }
            client = serverSocket.accept();
            // Reads block for at most 10 seconds. A client that sends less than it announced makes
            // read throw SocketTimeoutException, which is caught below, and the finally block
            // closes the connection.
            client.setSoTimeout(10000);
            instream = client.getInputStream();
            outstream = client.getOutputStream();
            out = new DataOutputStream(outstream);
            in = new DataInputStream(instream);
            byte[] buffer = new byte[4];
            // 4-byte length header followed by the JSON payload
            int ret = in.read(buffer, 0, 4);
            if (ret == 4) {
                int dataLength = ByteUtil.bytesToInt(buffer);
                Logger2.d("dataLength:" + dataLength);
                // The payload must be 1 to 1,048,575 bytes. A zero, negative or larger length
                // drops the message without reading further; a header that decodes to 300
                // allocates a 300-byte buffer.
                if (dataLength > 0 && dataLength < 1048576) {
                    buffer = new byte[dataLength];
                    int loaded = 0;
                    // read may return fewer bytes than requested, so the offset accumulates. A
                    // 300-byte payload that arrives as 200 then 100 bytes gives loaded 200 and
                    // then 300, which ends the loop.
                    do {
                        loaded += in.read(buffer, loaded, dataLength - loaded);
                    } while (loaded != dataLength);
                    // Decoded with the platform default charset.
                    String resultStr = new String(buffer);
                    String saddress = "";
                    if(client.getInetAddress()!=null)
                        saddress = client.getInetAddress().getHostAddress();
                    Logger2.d("resultStr inside:" + resultStr);
                    // The order of these checks matters. "socketProductCombine" contains
                    // "socketProduct", so the second branch excludes it and combined payloads
                    // reach the third branch. Text with none of the markers is ignored.
                    if (resultStr.contains("socketOrder")) {
                        KitchenOrder kitchenOrder = GsonHolder.getGson().fromJson(resultStr,
                                new TypeToken<KitchenOrder>() {
                                }.getType());

                        // Order states 11 and 12 get an extra log entry; state 12 also logs each
                        // product item when the list is non-null.
                        if(kitchenOrder.getOrderState() == 11)
                            KdsLogKt.logOrder("共享KDS","共享整单完成请求", kitchenOrder, saddress);
                        else if(kitchenOrder.getOrderState() == 12) {
                            KdsLogKt.logOrder("共享KDS","共享整单商品状态更新请求", kitchenOrder, saddress);
                            if(kitchenOrder.getProductItems()!=null){
                                for(SdkKitchenProductItem product : kitchenOrder.getProductItems()){
                                    KdsLogKt.logProductItem("共享KDS","共享整单商品状态更新请求", product, saddress);
                                }
                            }
                        }
                        // Only a state-0 order whose unique uid is not yet stored is inserted. A
                        // state-0 order that is already stored falls to the final else and is
                        // posted as 1007, the same as any state other than 11 or 12.
                        if (!AppState.dataService.existsByUniqueUid(kitchenOrder.getUniqueUid()) &&
                                kitchenOrder.getOrderState() == 0) {
                            Logger2.d("The normal documents added");
                            AppState.dataService.insertOrder(kitchenOrder);
                            // Both messages are empty. Their delays are 30 ms and 10 ms, so 1006
                            // is delivered before 1002.
                            AppState.uiHandler.sendEmptyMessageDelayed(1002, 30);
                            AppState.uiHandler.sendEmptyMessageDelayed(1006, 10);
                        } else if (kitchenOrder.getOrderState() == 11 ||
                                kitchenOrder.getOrderState() == 12) {
                            Message message = new Message();
                            message.what = 9999;
                            message.obj = kitchenOrder;
                            AppState.uiHandler.sendMessageDelayed(message, 50);
                        } else {
                            Message message = new Message();
                            message.what = 1007;
                            message.obj = kitchenOrder;
                            AppState.uiHandler.sendMessageDelayed(message, 50);
                        }
                    } else if (resultStr.contains("socketProduct") &&
                            !resultStr.contains("socketProductCombine")) {
                        Type type = new TypeToken<SdkKitchenProductItem>() {
                        }.getType();
                        SdkKitchenProductItem kitchenProductItem = GsonHolder.getGson().fromJson(resultStr, type);
                        KdsLogKt.logProductItem("共享KDS","共享菜品状态更新请求", kitchenProductItem, saddress);
                        // The item is flagged operated before it is posted as what 8888.
                        kitchenProductItem.setOperated(true);
                        Message message = new Message();
                        message.what = 8888;
                        message.obj = kitchenProductItem;
                        AppState.uiHandler.sendMessageDelayed(message, 50);

                    } else if (resultStr.contains("socketProductCombine")) {

                        Type type = new TypeToken<KitchenProductItemCombine>() {
                        }.getType();
                        KitchenProductItemCombine kitchenProductItemCombine = GsonHolder.getGson().fromJson(resultStr, type);
                        KdsLogKt.logCombine("共享KDS","共享菜品状态更新请求", kitchenProductItemCombine, saddress);
                        // Every item in the combined object is flagged operated. The object is
                        // posted with the same what 8888 as a single item, so the two cases differ
                        // only in the type of obj.
                        for(SdkKitchenProductItem productItem : kitchenProductItemCombine.getProductItems())
                            productItem.setOperated(true);
                        Message message = new Message();
                        message.what = 8888;
                        message.obj = kitchenProductItemCombine;
                        AppState.uiHandler.sendMessageDelayed(message, 50);
                    }
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closes the wrappers, the raw streams and then the socket, each in its own try so
            // that one failed close does not skip the rest. Nothing is ever written back to the
            // client.
            if (in != null) {

                try {
                    in.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (instream != null) {

                try {
                    instream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
            if (out != null) {

                try {
                    out.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
            if (outstream != null) {

                try {
                    outstream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
            if (client != null) {

                try {
                    client.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }
        return false;
    }
}
