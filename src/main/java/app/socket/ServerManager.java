package app.socket;

import android.content.Context;
import android.os.Message;

import app.log.Logger2;
import app.util.ByteUtil;
import app.util.GsonHolder;

import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.AppState;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.TvOperate;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TV side of the KDS -> TV link (TvActivity, MarkActivity).
 * <p>
 * Data server, TCP 9300: one message a connection, a 4-byte big-endian length (ByteUtil) and the
 * UTF-8 JSON of a TvOperate (TvCaller.sendJsonToTv), posted to AppState.uiHandler as 1013.
 * File server, TCP 9400: the file name (writeUTF) and then the file's bytes until the sender
 * closes (FragmentTv.sendAdFileToTv), saved in StoragePaths.adDir and announced as 1014.
 * <p>
 * Each port is served by one thread for the whole process, so a screen that is opened again (or
 * another screen) reuses the running server; messages go to whichever handler AppState holds.
 */
public class ServerManager {
    private static ServerManager instance;
    private static Thread dataThread;
    private static Thread fileThread;

    public ServerManager(Context context) {
    }

    public static ServerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServerManager(context);
        }
        return instance;
    }

    public void startDataServer() {
        // Locks on the class because the threads are static: two screens starting at once still
        // get one thread.
        synchronized (ServerManager.class) {
            // A running thread is reused; only one that has died is replaced.
            if (dataThread != null && dataThread.isAlive()) {
                return;
            }
            dataThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocks until the port is bound, so the thread may wait here in a retry loop
                    // before it accepts anything.
                    ServerSocket serverSocket = openServer(9300);
                    while (true) {
                        Socket socket = null;
                        try {
                            socket = serverSocket.accept();
                            // One thread serves every connection in turn, so a sender that stalls
                            // blocks the others; after 10 s its read fails and the socket is
                            // closed.
                            socket.setSoTimeout(10000);
                            DataInputStream in = new DataInputStream(socket.getInputStream());
                            byte[] header = new byte[4];
                            // Fewer than 4 bytes before the sender closes throws EOFException,
                            // which is logged like any other failure.
                            in.readFully(header);
                            int dataLength = ByteUtil.bytesToInt(header);
                            Logger2.debug("tv dataLength:" + dataLength);
                            // Lengths of 0, negative, or 1048576 (1 MiB) and over are dropped
                            // without a reply, so a bad header cannot force a huge buffer. Header
                            // bytes 00 00 01 00 give 256.
                            if (dataLength > 0 && dataLength < 1024 * 1024) {
                                byte[] buffer = new byte[dataLength];
                                in.readFully(buffer);
                                String json = new String(buffer, "UTF-8");
                                Logger2.debug("tv data:" + json);
                                TvOperate operate = GsonHolder.getGson().fromJson(json, new TypeToken<TvOperate>() {
                                }.getType());
                                Message msg = new Message();
                                msg.what = 1013;
                                msg.obj = operate;
                                // uiHandler is read for each message, so it reaches whichever
                                // screen set it last.
                                AppState.uiHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            Logger2.error(e);
                        } finally {
                            closeQuietly(socket);
                        }
                    }
                }
            }, "tv-data-9300");
            // Daemon threads, so the endless accept loops never keep the process alive.
            dataThread.setDaemon(true);
            dataThread.start();
        }
    }

    public void startFileServer() {
        synchronized (ServerManager.class) {
            if (fileThread != null && fileThread.isAlive()) {
                return;
            }
            fileThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerSocket serverSocket = openServer(9400);
                    while (true) {
                        Socket socket = null;
                        FileOutputStream out = null;
                        try {
                            socket = serverSocket.accept();
                            socket.setSoTimeout(10000);
                            DataInputStream in = new DataInputStream(socket.getInputStream());
                            // getName keeps only the last path part, so "../x.png" is saved as
                            // "x.png" inside adDir.
                            String fileName = new File(in.readUTF()).getName();
                            // "a/.." still yields "..", and "" or "." would name the directory
                            // itself, so these are refused.
                            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                                throw new IOException("invalid file name");
                            }
                            // Plain concatenation: adDir must end with a separator.
                            File file = new File(StoragePaths.adDir + fileName);
                            Logger2.debug("tv receive file:" + file.getAbsolutePath());
                            // A file with the same name is overwritten.
                            out = new FileOutputStream(file);
                            byte[] buffer = new byte[8192];
                            int len;
                            // Reads until the sender closes; 10 s of silence throws instead,
                            // leaving a partial file and no 1014.
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            out.flush();
                            Logger2.debug("tv receive file finish:" + file.length());
                            // Sent only after the whole stream has been written and flushed.
                            AppState.uiHandler.sendEmptyMessage(1014);
                        } catch (Exception e) {
                            Logger2.error(e);
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    Logger2.error(e);
                                }
                            }
                            closeQuietly(socket);
                        }
                    }
                }
            }, "tv-file-9400");
            fileThread.setDaemon(true);
            fileThread.start();
        }
    }

    /**
     * Binds the port, retrying every second while it is taken.
     */
    private static ServerSocket openServer(int port) {
        // Never returns null; it keeps trying while the port stays taken.
        while (true) {
            ServerSocket serverSocket = null;
            try {
                serverSocket = new ServerSocket();
                // Must be set before bind so the port can be bound again while an earlier
                // connection is still in TIME_WAIT.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(port));
                Logger2.debug("tv server listen:" + port);
                return serverSocket;
            } catch (IOException e) {
                Logger2.error(e);
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    // An interrupt is ignored and the retry goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }
}
