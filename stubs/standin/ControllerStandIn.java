/*
 * Stand-in for the controller device (a device is not rebuilt): a small HTTP server on this
 * machine that does the device's part of the requests the editor sends. It holds the program
 * memory that uploads write and downloads read, answers its board type, and serves the value
 * of each I/O index asked (0 until set with setValue or on the command line). For the applet
 * start it also serves the web page's requests: the block list and pictures, ?PlcIO,
 * ?PlcUpload, ?PlcProgram reload, ?GetNetworkList and ?GetSlaveItems=.
 *
 * Start: mvn compile exec:java -Dexec.mainClass=standin.ControllerStandIn -Dexec.args="127.0.0.1 80 1 4=12.5 5=7.25"
 * (address, port, board type code as BoardType.htm reports it, then optional index=value pairs:
 * the values ?PlcValue serves for those I/O indexes), then point the editor at the
 * address: IpAddress=127.0.0.1 in resources/RDMControlEditorSettings.properties, or type it into
 * the Upload or Download dialog.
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

    public ControllerStandIn(String address, int port, int boardType) throws IOException {
        this.boardType = boardType;
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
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
            // the CRC-32 of the stored program: its size at offset 4, its bytes from offset 8
            int size = (memory[4] & 0xFF) | (memory[5] & 0xFF) << 8 | (memory[6] & 0xFF) << 16 | (memory[7] & 0xFF) << 24;
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(memory, 8, Math.min(Math.max(size, 0), memory.length - 8));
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
                    double d = v == null ? 0 : v;
                    // whole numbers as integers, so a digital value reads 0 or 1
                    lines.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d)).append("\r\n");
                }
            }
            reply = lines.toString().getBytes();
            type = "application/octet-stream";
        } else if (answerPage(ex, path, query, body)) {
            return;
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

    // ---------------------------------------------------------------- the editor's web page
    // The applet start (stubs/standin/AppletHost.java): the page's files at the code base, the
    // boards and I/O points the device holds (?PlcIO), programs stored by ?PlcUpload and made the
    // running one by ?PlcProgram=N&Control=Reload, and the devices on its network
    // (?GetNetworkList, ?GetSlaveItems=device).

    private final int[] boards = new int[14];
    private final java.util.List<String> points = new java.util.ArrayList<>();
    private final Map<String, String[]> network = new java.util.LinkedHashMap<>();
    private final Map<Integer, byte[]> programs = new HashMap<>();
    private final Map<Integer, String> programNames = new HashMap<>();
    private int running = -1;
    private final java.util.List<String> pageRequests = new java.util.ArrayList<>();

    /** A board in an expansion slot (1-13); slot 0 holds the controller's own type. */
    public synchronized void setBoard(int slot, int type) {
        boards[slot] = type;
    }

    /** An I/O point as the device has it configured: kind INPUT or OUTPUT. */
    public synchronized void addPoint(String kind, int board, int index, String mode, String name) {
        points.add("<" + kind + " board=\"" + board + "\" index=\"" + index + "\" mode=\"" + mode + "\" name=\"" + name + "\"/>");
    }

    /** A device on the controller's network with the items it offers. */
    public synchronized void addNetworkDevice(String name, String... items) {
        network.put(name, items);
    }

    /** The program the last reload made the running one (as uploaded), or null. */
    public synchronized byte[] runningProgram() {
        return programs.get(running);
    }

    public synchronized String runningProgramName() {
        return programNames.get(running);
    }

    /** The page requests received, path and query. */
    public synchronized java.util.List<String> pageRequests() {
        return new java.util.ArrayList<>(pageRequests);
    }

    private boolean answerPage(HttpExchange ex, String path, String query, byte[] body) throws IOException {
        pageRequests.add(path + (query == null ? "" : "?" + query));
        String type = "text/plain";
        StringBuilder out = new StringBuilder();
        if (query == null) {
            java.io.File file = new java.io.File("resources" + path);
            if (!file.isFile()) {
                file = new java.io.File("src/main/resources" + path);
            }
            if (!file.isFile()) {
                return false;
            }
            reply(ex, path.endsWith(".xml") ? "text/xml" : "application/octet-stream", java.nio.file.Files.readAllBytes(file.toPath()));
            return true;
        } else if (query.startsWith("PlcIO")) {
            type = "text/xml";
            out.append("<PlcIO>\r\n");
            for (int k = 0; k < boards.length; k++) {
                if (k == 0 || boards[k] != 0) {
                    out.append("<BOARD INDEX=\"" + k + "\" TYPE=\"" + (k == 0 ? boardType : boards[k]) + "\"/>\r\n");
                }
            }
            for (String point : points) {
                out.append(point).append("\r\n");
            }
            out.append("</PlcIO>\r\n");
        } else if (query.startsWith("PlcUpload") && "POST".equals(ex.getRequestMethod())) {
            String program = parameter(query, "program");
            int n = program == null ? -1 : Integer.parseInt(program);
            programs.put(n, body);
            String name = parameter(query, "filename");
            programNames.put(n, name == null ? null : java.net.URLDecoder.decode(name, "UTF-8"));
            out.append("OK\r\n");
        } else if (query.startsWith("PlcUpload")) {
            // a GET reads back the file an upload stored under that name
            String name = java.net.URLDecoder.decode(parameter(query, "filename"), "UTF-8");
            for (Map.Entry<Integer, String> e : programNames.entrySet()) {
                if (name.equals(e.getValue())) {
                    reply(ex, "application/octet-stream", programs.get(e.getKey()));
                    return true;
                }
            }
            return false;
        } else if (query.startsWith("PlcProgram=") && "Reload".equals(parameter(query, "Control"))) {
            int n = Integer.parseInt(parameter(query, "PlcProgram"));
            if (!programs.containsKey(n)) {
                return false;
            }
            running = n;
            out.append("OK\r\n");
        } else if (query.startsWith("GetNetworkList")) {
            for (String device : network.keySet()) {
                out.append(device).append("\r\n");
            }
        } else if (query.startsWith("GetSlaveItems=")) {
            String[] items = network.get(parameter(query, "GetSlaveItems"));
            if (items == null) {
                return false;
            }
            for (String item : items) {
                out.append(item).append("\r\n");
            }
        } else {
            return false;
        }
        reply(ex, type, out.toString().getBytes("UTF-8"));
        return true;
    }

    private static void reply(HttpExchange ex, String type, byte[] reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int board = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        ControllerStandIn device = new ControllerStandIn(address, port, board);
        for (int i = 3; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            device.setValue(Integer.parseInt(args[i].substring(0, eq)), Double.parseDouble(args[i].substring(eq + 1)));
        }
        device.start();
        System.out.println("Controller stand-in on " + address + ":" + port + ", board type " + board);
    }
}
