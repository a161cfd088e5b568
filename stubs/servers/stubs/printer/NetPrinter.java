package stubs.printer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stands in for the kitchen's network printer (a receipt printer fed ESC/POS or a label printer
 * fed TSPL, both on raw TCP port 9100): it keeps every byte each connection sends, appended to
 * one file in arrival order, and prints one line per job.
 * Usage: NetPrinter [bind address, default 127.0.0.1] [port, default 9100] [file, default printer.bin]
 */
public class NetPrinter {

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        String file = args.length > 2 ? args[2] : "printer.bin";
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(host, port));
            System.out.println("printer on " + host + ":" + port + ", writing to " + file);
            for (int job = 1; ; job++) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream();
                     OutputStream out = new FileOutputStream(file, true)) {
                    long total = 0;
                    byte[] buffer = new byte[4096];
                    // Nothing is answered: ESC/POS status requests (DLE EOT) get no reply, unlike
                    // a real printer's status byte.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                        total += n;
                    }
                    System.out.println("job " + job + ": " + total + " bytes from "
                            + socket.getInetAddress().getHostAddress());
                }
            }
        }
    }
}
