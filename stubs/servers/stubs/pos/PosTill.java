package stubs.pos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the POS till, which prints a kitchen ticket to the KDS as to a network kitchen
 * printer (port 9100): one connection per order, the order JSON as one GB18030 text line; the KDS
 * answers with a word (receiveSuccess / receiveFail / executeError) and closes.
 * Usage: PosTill host port [file with the order text; standard input when left out]
 * Prints the KDS's answer.
 */
public class PosTill {

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        byte[] text = args.length > 2 ? Files.readAllBytes(Paths.get(args[2])) : System.in.readAllBytes();
        System.out.println(send(host, port, new String(text, "UTF-8").trim()));
    }

    /** Sends one order line and returns what the KDS answers before it closes the connection. */
    public static String send(String host, int port, String orderText) throws Exception {
        try (Socket socket = new Socket(host, port)) {
            socket.setSoTimeout(30000);
            OutputStream out = socket.getOutputStream();
            out.write((orderText + "\n").getBytes(Charset.forName("GB18030")));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        }
    }
}
