/*
 * Sends plain-text receipts to a network printer over a raw TCP socket on port 9100. A caller gets
 * an object from getInstance with the printer address, calls printReceipt with the lines, then
 * calls close. connect opens the socket lazily and caches its output stream in a static field, so
 * every object of this class writes to the same stream until close clears it. printReceipt reports
 * a failed connection through the listener's onState and success through onReset.
 */
package app.printer;

import app.log.Logger2;
import app.socket.ServerListener;

import com.torvovan.manager.KitchenSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.List;

public class EscPosPrinter {

    /**
     * 单例
     */
    private static EscPosPrinter instance;
    private Socket socket;
    /**
     * Static, so each getInstance call replaces the address that the next connect uses, for every
     * object.
     */
    private static String printerIp = "";
    private SocketAddress socketAddress;
    /**
     * Shared by all objects. connect reuses it while it is non-null, and close resets it to null
     * so that the next connect opens a new socket.
     */
    private static OutputStream outputStream;
    private InputStream inputStream;
    private static final byte[] crlfBytes = new byte[]{0x0D, 0x0A};
    private static final byte[] fontModeBytes = new byte[]{0x1C, 0x21, 12, 0x1B, 0x21, 0x30};//字体大文本
    public static final byte[] initBytes = new byte[]{0x1B, '@'};//初始化
    public static final byte[] resetLineSpacingBytes = new byte[]{0x1B, '2'};//重置行间距
    public static byte[] cutBytes = new byte[]{(byte) 0x1D, (byte) 0x56, 0x00};//切纸

    /**
     * Stores the address first, then returns the stored instance if one is set, and a new object
     * otherwise.
     */
    public static EscPosPrinter getInstance(String ip) {
        printerIp = ip;
        if (instance != null) {
            return instance;
        }

        return new EscPosPrinter();
    }

    /**
     * Goes through connect, which returns the already open shared stream, and drops any write
     * error so that a failed init does not stop the receipt.
     */
    private void sendInitCommands() {
        OutputStream out = connect();
        try {
            out.write(initBytes);   // 初始化打印机
            out.flush();
            out.write(resetLineSpacingBytes);  // 重置行间距
            out.flush();
        } catch (Exception ex) {
        }
    }

    public void close() {
        if (outputStream != null) {
            try {
                outputStream.close();// 关闭打印连接
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outputStream = null;
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                inputStream = null;
            }
        }

        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();// 断开Socket连接
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    /**
     * Returns null when the connection attempt throws, because the errors are only printed. It
     * also returns null if the stream was cleared while the socket stayed open, since a socket is
     * only opened when none exists or it is closed. The 6000 is the connect timeout in
     * milliseconds.
     */
    public OutputStream connect() {
        if (outputStream == null) {
            try {
                if (socket == null || socket.isClosed()) {
                    socket = new Socket();
                    socketAddress = new InetSocketAddress(printerIp, 9100);//连接打印机9100端口
                    socket.setKeepAlive(true);
                    socket.connect(socketAddress, 6000);
                    outputStream = socket.getOutputStream();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream;
    }

    /**
     * 小票打印
     *
     * @throws Exception
     */
    public void printReceipt(List<String> list, ServerListener listener) throws Exception {
        // A null or empty list prints nothing and calls neither listener method.
        if (list == null || list.size() == 0) {
            return;
        }

        OutputStream out = connect();
        if (out == null) {
            Logger2.d("无法连接打印机");
            // Cleared so that the next connect builds a fresh socket instead of reusing the failed
            // one.
            socket = null;
            listener.onState(87823);
        } else {
            for (String string : list) {
                Logger2.d("TTTTT" + " string = " + string);
                // Runs before every line, so each line starts from printer defaults, plus the
                // optional font mode below.
                sendInitCommands();
                if (KitchenSettings.isPrintTextPlusIv()) {
                    out.write(fontModeBytes); //设置字体模式
                }
                // The text is sent as GBK bytes so that Chinese characters print, and each line
                // ends with CR LF.
                out.write(string.getBytes("GBK"));
                out.write(crlfBytes);
            }

            // 文本结束符

            out.write(crlfBytes);
            // Together with the write above, four line feeds in total follow the text before the
            // cut command.
            out.write(crlfBytes);
            out.write(crlfBytes);
            out.write(crlfBytes);

            // 切纸
            out.write(cutBytes);
            // Flushed before onReset, so success is reported only after all bytes have been handed
            // to the socket.
            out.flush();

            listener.onReset();
        }
    }
}
