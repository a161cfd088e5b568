package stubs.pos;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for another kitchen screen that shares an order or a dish operation with this one
 * (port 9500), or for the KDS that sends orders and finished dishes to the assembly screen ADS
 * (port 9200): one connection per message, a 4-byte big-endian length, then the UTF-8 JSON.
 * The receiver answers nothing.
 * Usage: KdsPeer host port [file with the JSON; standard input when left out]
 */
public class KdsPeer {

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9500;
        byte[] text = args.length > 2 ? Files.readAllBytes(Paths.get(args[2])) : System.in.readAllBytes();
        send(host, port, new String(text, "UTF-8").trim());
        System.out.println("sent");
    }

    /** Sends one framed message; returns when the receiver has closed the connection. */
    public static void send(String host, int port, String json) throws Exception {
        try (Socket socket = new Socket(host, port)) {
            socket.setSoTimeout(30000);
            byte[] body = json.getBytes("UTF-8");
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            socket.getInputStream().read();
        }
    }
}
