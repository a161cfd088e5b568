/*
 * Prints labels on a network label printer on port 9100 by sending text commands one line at a
 * time. printLabels first sends page setup (size, gap, direction, code page) and clears the
 * buffer. It then turns each string into a text command placed below the previous one. The string
 * "finish" prints the page built so far and starts a new page at the top margin. Connections work
 * as in the receipt printer: one static output stream shared by all objects, opened lazily by
 * connect and cleared by close.
 */
package app.printer;

import app.log.Logger2;
import app.socket.ServerListener;

import com.torvovan.manager.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.List;

public class LabelPrinter {

	/**
	 * 单例
	 */
	private static LabelPrinter instance;
	private Socket socket;
	/**
	 * Static, so the latest getInstance call decides the address for every object's next connect.
	 */
	private static String printerIp = "";
	private SocketAddress socketAddress;
	private static OutputStream outputStream;
	private InputStream inputStream;
	private static final byte[] crlfBytes = new byte[]{0x0D, 0x0A};//换行

	/**
	 * Both values are static final and read once when the class loads, so a later change of the
	 * large-screen state does not affect them.
	 */
	private static final int topMargin = AppState.isLargeScreen() ? 5 : 3;//每个标签的上边距
	private static final int lineSpacing = AppState.isLargeScreen() ? 50 : 28;//行间距

	/**
	 * Returns the stored instance if one is set and a new object otherwise, after replacing the
	 * shared address.
	 */
	public static LabelPrinter getInstance(String printIp) {
		printerIp = printIp;
		if (instance != null) {
			return instance;
		}

		return new LabelPrinter();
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

	public OutputStream connect() {
		if (outputStream == null) {
			try {
				if (socket == null || socket.isClosed()) {
					socket = new Socket();
					socketAddress = new InetSocketAddress(printerIp, 9100);//连接打印机9100端口
					socket.setKeepAlive(true);
					socket.connect(socketAddress, 10000);// 10秒链接超时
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
	 * 标签打印
	 *
	 * @throws Exception
	 */
	public boolean printLabels(List<String> list, ServerListener listener) throws Exception {
		if (list == null || list.size() == 0) {
			// A null or empty list returns true without connecting.
			return true;
		}

		OutputStream out = connect();
		if (out == null) {
			Logger2.d("无法连接打印机");
			socket = null;
			// The listener handles retries. This path, like every path that does not throw, still
			// returns true.
			listener.onState(87823);
		} else {

			// 设置纸张大小
			out.write(("SIZE " + AppState.primaryLimit + " mm," + AppState.secondaryLimit + " mm").getBytes());
			out.write(crlfBytes);
			out.write("GAP 2 mm, 0 mm".getBytes());
			out.write(crlfBytes);
			out.write("DIRECTION 1".getBytes());
			out.write(crlfBytes);
			out.write("CODE PAGE 437".getBytes());
			out.write(crlfBytes);

			// 清除打印缓冲区
			out.write("CLS".getBytes());
			out.write(crlfBytes);

			// Vertical position of the next text line, reset for each label. Without a large
			// screen the lines land at 3, 31 and 59; with one at 5, 55 and 105.
			int topLimit = topMargin;
			for (String string : list) {
				// Sentinel value: a string equal to "finish" is never printed as text.
				if (string.equals("finish")) {
					//分纸
					out.write("PRINT 1".getBytes());
					out.write(crlfBytes);
					topLimit = topMargin;
					// 分纸后清除打印缓冲区
					out.write("CLS".getBytes());
					out.write(crlfBytes);
				} else {
					Logger2.d("TTTTT" + " string = " + string);
					// Fields in order: x 0, y topLimit, font name, rotation 0, then horizontal and
					// vertical scale of 2 on large screens and 1 otherwise, then the quoted
					// string. The whole command is encoded as GBK so that Chinese text reaches the
					// printer.
					out.write(("TEXT 0," + topLimit + ",\"TSS24.BF2\",0," + (AppState.isLargeScreen() ? 2 : 1) + "," + (AppState.isLargeScreen() ? 2 : 1) + ",\"" + string + "\"").getBytes("GBK"));
					out.write(crlfBytes);
					topLimit += lineSpacing;
				}
			}
		}

		return true;// 打印完成
	}
}
