/*
 * Stand-in for the controller device (a device is not rebuilt): a small HTTP server on this
 * machine that does the device's part of the requests the editor sends. It holds the program
 * memory that uploads write and downloads read, answers its board type, and serves the value
 * of each I/O index asked (0 until set with setValue).
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.ControllerStandIn -Dexec.args="80 1"
 * (port, board type code; it listens on 127.0.0.1).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class ControllerStandIn {

    /** Bytes served by one Read.htm reply: a multiple of the 8-byte scrambling group. */
    static final int READ_CHUNK = 512;

    private final HttpServer server;
    private final int boardType;
    private final byte[] memory = new byte[65536 + 1024];
    private final Map<Integer, Double> values = new HashMap<>();

    public ControllerStandIn(int port, int boardType) throws IOException {
        this.boardType = boardType;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setValue(int index, double value) {
        values.put(index, value);
    }

    /** A copy of the program memory from 0 to length. */
    public synchronized byte[] memory(int length) {
        byte[] copy = new byte[length];
        System.arraycopy(memory, 0, copy, 0, length);
        return copy;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = "text/html";
        byte[] reply;
        if (path.endsWith("/BoardType.htm")) {
            reply = (boardType + "\r\n").getBytes();
        } else if (path.endsWith("/Erase.htm")) {
            java.util.Arrays.fill(memory, (byte) 0);
            reply = "OK\r\n".getBytes();
        } else if (path.endsWith("/Program.htm")) {
            // 32-bit little-endian offset, then the data bytes
            int offset = (body[0] & 0xFF) | (body[1] & 0xFF) << 8 | (body[2] & 0xFF) << 16 | (body[3] & 0xFF) << 24;
            System.arraycopy(body, 4, memory, offset, Math.min(body.length - 4, memory.length - offset));
            reply = "OK\r\n".getBytes();
        } else if (path.endsWith("/Crc.htm")) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(memory, 0, 65536);
            reply = (Long.toHexString(crc.getValue()) + "\r\n").getBytes();
        } else if (path.endsWith("/doreset.htm")) {
            reply = "OK\r\n".getBytes();
        } else if (path.endsWith("/Read.htm")) {
            int address = Integer.parseInt(parameter(query, "Address"));
            reply = scramble(memory, Math.min(address, memory.length - READ_CHUNK));
            type = "application/octet-stream";
        } else if (query != null && query.contains("PlcValue")) {
            StringBuilder lines = new StringBuilder();
            for (String part : query.split("&")) {
                if (part.startsWith("Index=")) {
                    Double v = values.get(Integer.parseInt(part.substring(6)));
                    lines.append(v == null ? 0.0 : v).append("\r\n");
                }
            }
            reply = lines.toString().getBytes();
            type = "application/octet-stream";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String parameter(String query, String name) {
        for (String part : query.split("&")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The device's read encoding: each 8-byte group reversed and XORed with a linear congruential sequence. */
    static byte[] scramble(byte[] memory, int from) {
        byte[] out = new byte[READ_CHUNK];
        long key = -1430532899L;
        for (int group = 0; group < READ_CHUNK; group += 8) {
            for (int j = 0; j < 8; j++) {
                out[group + j] = (byte) (memory[from + group + 7 - j] ^ key);
                key = key * 0x19660D + 0x3C6EF35F;
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int board = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        new ControllerStandIn(port, board).start();
        System.out.println("Controller stand-in on 127.0.0.1:" + port + ", board type " + board);
    }
}
