/*
 * Stand-in for the app's server (test and host-run use only; JDK only, loopback only).
 *
 * It serves a site folder (env XML, screen-version list, global function module, screens, images) and
 * answers the app's other requests from what each request holds.
 *
 *   HTTP    GET /mgenenv?appid=ID   site/mgenenv/ID.xml, else site/mgenenv.xml
 *           GET /any/path           the site file
 *           POST /svc/ID MGENTRAN=  a transaction over HTTP
 *           * /svc/ID (no MGENTRAN) the bypass calls, echoed as text/xml
 *           POST /xdata XDATASET=   XData
 *           POST /upload            multipart upload
 *   tran    a transaction over TCP: 6-digit length + request, answered the same way
 *   socket  commmanager: every chunk read is answered with 5-digit length + "ECHO:" + the chunk
 *   push    5-digit length + "REGISTER|phone|svc|os|token" or "UNREGISTER|phone|svc", answered the same way
 *
 * Text site files (.xml .js .txt) have @HTTP@ @HOST@ @TRAN@ @SOCKET_PORT@ @PUSH_PORT@ replaced with this
 * server's addresses. Services served: the lines of site/services.txt.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public final class StandInServer {
    private static final String HOST = "127.0.0.1";
    private static final int MAX_CONNECTIONS = 64;
    private static final int REQUEST_TIMEOUT_MS = 30_000;
    private static final int SOCKET_IDLE_TIMEOUT_MS = 300_000;
    private static final int MAX_LOG = 10_000;

    private final File site;
    private final ServerSocket http, tran, socket, push;
    private final List<String> log = new ArrayList<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Semaphore slots = new Semaphore(MAX_CONNECTIONS);
    private volatile boolean stopped;

    /** A connection handler. */
    private interface Handler {
        void handle(Socket s) throws IOException;
    }

    private StandInServer(File siteDir) throws IOException {
        site = siteDir.getCanonicalFile();
        if (!site.isDirectory()) throw new IOException("not a site folder: " + siteDir);
        InetAddress lo = InetAddress.getByName(HOST);
        http = new ServerSocket(0, 50, lo);
        tran = new ServerSocket(0, 50, lo);
        socket = new ServerSocket(0, 50, lo);
        push = new ServerSocket(0, 50, lo);
    }

    /** Starts all listeners on free loopback ports, on daemon threads. */
    public static StandInServer start(File siteDir) throws IOException {
        StandInServer s = new StandInServer(siteDir);
        s.listen(s.http, "http", s::serveHttp, REQUEST_TIMEOUT_MS);
        s.listen(s.tran, "tran", s::serveTran, REQUEST_TIMEOUT_MS);
        s.listen(s.socket, "socket", s::serveSocket, SOCKET_IDLE_TIMEOUT_MS);
        s.listen(s.push, "push", s::servePush, REQUEST_TIMEOUT_MS);
        return s;
    }

    public int httpPort() { return http.getLocalPort(); }
    public int tranPort() { return tran.getLocalPort(); }
    public int socketPort() { return socket.getLocalPort(); }
    public int pushPort() { return push.getLocalPort(); }

    public void stop() {
        stopped = true;
        for (ServerSocket ss : new ServerSocket[] {http, tran, socket, push}) closeQuietly(ss);
        for (Socket s : open) closeQuietly(s);
    }

    /** One line per request handled, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(new File(args.length > 0 ? args[0] : "site"));
        System.out.println("stand-in server: http " + HOST + ":" + s.httpPort() + " tran " + s.tranPort()
                + " socket " + s.socketPort() + " push " + s.pushPort());
        System.out.flush();
        Thread.currentThread().join();          // runs until killed
    }

    private void record(String line) {
        synchronized (log) {
            if (log.size() >= MAX_LOG) log.remove(0);
            log.add(line);
        }
        System.out.println(line);
    }

    // ------------------------------------------------------------------ listeners

    private void listen(ServerSocket ss, String name, Handler h, int timeoutMs) {
        Thread t = new Thread(() -> {
            while (!stopped) {
                Socket s;
                try {
                    s = ss.accept();
                } catch (IOException e) {
                    if (!stopped) System.out.println("stand-in " + name + " listener: " + e);
                    return;
                }
                if (!slots.tryAcquire()) {              // bounded: too many open connections
                    closeQuietly(s);
                    continue;
                }
                open.add(s);
                Thread worker = new Thread(() -> {
                    try {
                        s.setSoTimeout(timeoutMs);
                        h.handle(s);
                    } catch (IOException e) {
                        if (!stopped) record(name.toUpperCase(Locale.ROOT) + " error " + e.getMessage());
                    } finally {
                        closeQuietly(s);
                        open.remove(s);
                        slots.release();
                    }
                }, "stand-in-" + name + "-conn");
                worker.setDaemon(true);
                worker.start();
            }
        }, "stand-in-" + name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serveHttp(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        Http.Request req;
        try {
            req = Http.read(in, out);
        } catch (IOException e) {
            record("HTTP bad request: " + e.getMessage());
            Http.write(out, 400, "text/plain; charset=UTF-8", bytes("bad request\n"), false);
            return;
        }
        if (req == null) return;
        String p = req.path;
        if (p.startsWith("/svc/")) {
            serveSvc(req, out);
        } else if (p.equals("/xdata") && req.method.equals("POST")) {
            serveXdata(req, out);
        } else if (p.equals("/upload") && req.method.equals("POST")) {
            serveUpload(req, out);
        } else if (req.method.equals("GET") || req.method.equals("HEAD")) {
            serveFile(req, out);
        } else {
            answer(req, out, 405, "text/plain; charset=UTF-8", bytes("method not allowed\n"), "");
        }
    }

    private void answer(Http.Request req, OutputStream out, int status, String type, byte[] body, String note)
            throws IOException {
        // Logged before answering, so a client that has its answer finds the line in log().
        record(req.method + " " + req.target() + " " + status + (note.isEmpty() ? "" : " " + note));
        Http.write(out, status, type, body, req.method.equals("HEAD"));
    }

    private void serveFile(Http.Request req, OutputStream out) throws IOException {
        File f = null;
        if (req.path.equals("/mgenenv")) {
            String appid = Http.form(req.query, StandardCharsets.UTF_8).getOrDefault("appid", "");
            if (!appid.isEmpty()) f = siteFile("/mgenenv/" + appid + ".xml");
            if (f == null) f = siteFile("/mgenenv.xml");
        } else {
            f = siteFile(req.path);
        }
        if (f == null) {
            answer(req, out, 404, "text/plain; charset=UTF-8", bytes("not found\n"), "");
            return;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        byte[] body = Files.readAllBytes(f.toPath());
        String type;
        switch (ext) {
            case "xml": type = "text/xml; charset=UTF-8"; break;
            case "js": type = "application/javascript; charset=UTF-8"; break;
            case "txt": type = "text/plain; charset=UTF-8"; break;
            case "png": type = "image/png"; break;
            case "jpg": case "jpeg": type = "image/jpeg"; break;
            case "gif": type = "image/gif"; break;
            default: type = "application/octet-stream";
        }
        if (type.contains("charset")) body = bytes(fillTokens(new String(body, StandardCharsets.UTF_8)));
        answer(req, out, 200, type, body, "");
    }

    /** The regular file at this path inside the site folder, or null. */
    private File siteFile(String path) throws IOException {
        if (path.indexOf('\0') >= 0) return null;
        File f = new File(site, path).getCanonicalFile();
        if (!f.getPath().startsWith(site.getPath() + File.separator) || !f.isFile()) return null;
        return f;
    }

    private String fillTokens(String text) {
        return text.replace("@HTTP@", "http://" + HOST + ":" + httpPort())
                .replace("@HOST@", HOST)
                .replace("@TRAN@", HOST + ":" + tranPort())
                .replace("@SOCKET_PORT@", Integer.toString(socketPort()))
                .replace("@PUSH_PORT@", Integer.toString(pushPort()));
    }

    /** The ids in site/services.txt, read at each request. */
    private Set<String> services() throws IOException {
        Set<String> ids = new LinkedHashSet<>();
        File f = new File(site, "services.txt");
        if (!f.isFile()) return ids;
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            String id = line.trim();
            if (!id.isEmpty() && !id.startsWith("#")) ids.add(id);
        }
        return ids;
    }

    private void serveSvc(Http.Request req, OutputStream out) throws IOException {
        String id = req.path.substring("/svc/".length());
        String mgentran = req.method.equals("POST") ? Http.form(req, StandardCharsets.UTF_8).get("MGENTRAN") : null;
        if (mgentran != null) {
            String reply = mgentran(mgentran, id, "http");
            // The app keeps only the last line of the reply: keep it one line.
            reply = reply.replace('\r', ' ').replace('\n', ' ') + "\n";
            Http.write(out, 200, "text/plain; charset=UTF-8", bytes(reply), false);
            return;
        }
        boolean known = !id.isEmpty() && services().contains(id);
        if (!known || !Set.of("POST", "PUT", "GET", "DELETE").contains(req.method)) {
            answer(req, out, known ? 405 : 404, "text/plain; charset=UTF-8", bytes(known ? "method not allowed\n" : "not found\n"), "bypass");
            return;
        }
        String data = req.method.equals("GET") || req.method.equals("DELETE")
                ? req.query : new String(req.body, StandardCharsets.UTF_8);
        StringBuilder xml = new StringBuilder();
        xml.append("<res method=\"").append(req.method).append("\" id=\"").append(Http.xmlEscape(id)).append("\">");
        xml.append(Http.xmlEscape(data));
        for (String[] h : req.headers) {
            if (h[0].regionMatches(true, 0, "X-", 0, 2)) {
                xml.append("<header name=\"").append(Http.xmlEscape(h[0])).append("\">")
                        .append(Http.xmlEscape(h[1])).append("</header>");
            }
        }
        xml.append("</res>");
        answer(req, out, 200, "text/xml; charset=UTF-8", bytes(xml.toString()), "bypass");
    }

    /** Answers one MGENTRAN request; serviceId null means "take it from USER_DATA" (TCP). */
    private String mgentran(String request, String serviceId, String via) throws IOException {
        String reply;
        String id = serviceId;
        try {
            Wire.MgenRequest req = Wire.parseMgentran(request);
            if (id == null) id = req.userData;
            if (services().contains(id)) {
                reply = Wire.mgentranAnswer(req);
            } else {
                reply = Wire.mgentranError("9001", "unknown service " + id);
            }
        } catch (Wire.BadRequest e) {
            reply = Wire.mgentranError("9002", "bad request");
            if (id == null) id = "?";
        }
        record("MGENTRAN " + via + " " + id + " " + reply.substring(9, 13));
        return reply;
    }

    private void serveXdata(Http.Request req, OutputStream out) throws IOException {
        String value = Http.form(req, StandardCharsets.ISO_8859_1).get("XDATASET");
        byte[] reply;
        String note;
        try {
            if (value == null) throw new Wire.BadRequest("no XDATASET field");
            List<Wire.Table> grids = Wire.parseXdata(value.getBytes(StandardCharsets.ISO_8859_1));
            reply = Wire.xdataAnswer(grids, "OK", "0000", "");
            note = "XDATA 0000 grids=" + grids.size();
        } catch (Wire.BadRequest e) {
            reply = Wire.xdataAnswer(List.of(), "ERROR", "9002", "bad request");
            note = "XDATA 9002 " + e.getMessage();
        }
        answer(req, out, 200, "application/octet-stream", reply, note);
    }

    private void serveUpload(Http.Request req, OutputStream out) throws IOException {
        List<String[]> parts = Http.multipartSizes(req);
        if (parts == null) {
            answer(req, out, 400, "text/plain; charset=UTF-8", bytes("not multipart\n"), "");
            return;
        }
        StringBuilder sb = new StringBuilder("OK\n");
        for (String[] p : parts) sb.append(p[0]).append(':').append(p[1]).append('\n');
        record("upload part bytes " + sb.substring(3).trim().replace('\n', ' '));
        answer(req, out, 200, "text/plain; charset=UTF-8", bytes(sb.toString()), "parts=" + parts.size());
    }

    // ------------------------------------------------------------------ TCP listeners

    /** A transaction of type 1: "%06d" + request, answered "%06d" + response; one request per connection. */
    private void serveTran(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] len = in.readNBytes(6);
        if (len.length == 0) return;
        String reply;
        int n = len.length == 6 ? digits(len) : -1;
        byte[] body = n < 0 || n > Http.MAX_BODY ? null : in.readNBytes(n);
        if (body == null || body.length != n) {
            reply = Wire.mgentranError("9002", "bad request");
            record("MGENTRAN tcp ? 9002");
        } else {
            reply = mgentran(new String(body, StandardCharsets.UTF_8), null, "tcp");
        }
        byte[] r = bytes(reply);
        OutputStream out = s.getOutputStream();
        out.write(bytes(Wire.pad(r.length, 6)));
        out.write(r);
        out.flush();
    }

    /** The commmanager socket: each chunk read is one message, answered "%05d" + "ECHO:" + the chunk. */
    private void serveSocket(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        byte[] buf = new byte[8192];
        while (true) {
            int n;
            try {
                n = in.read(buf);
            } catch (SocketTimeoutException e) {
                return;                                   // idle too long
            }
            if (n < 0) return;
            byte[] msg = new byte[5 + n];
            System.arraycopy(bytes("ECHO:"), 0, msg, 0, 5);
            System.arraycopy(buf, 0, msg, 5, n);
            record("SOCKET " + n + " bytes: " + oneLine(new String(buf, 0, n, StandardCharsets.UTF_8)));
            out.write(bytes(Wire.pad(msg.length, 5)));
            out.write(msg);
            out.flush();
        }
    }

    /** Push gateway: "%05d" + request, answered "%05d" + "code|text"; one request per connection. */
    private void servePush(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] len = in.readNBytes(5);
        if (len.length == 0) return;
        int n = len.length == 5 ? digits(len) : -1;
        byte[] body = n < 0 ? null : in.readNBytes(n);
        String reply;
        String request = body == null || body.length != n ? null : new String(body, StandardCharsets.UTF_8);
        String[] f = request == null ? new String[0] : request.split("\\|", -1);
        if (f.length == 5 && f[0].equals("REGISTER")) {
            pushTokens.put(f[1] + "|" + f[2], f[4]);
            reply = "0000|registered " + f[1];
        } else if (f.length == 3 && f[0].equals("UNREGISTER")) {
            reply = pushTokens.remove(f[1] + "|" + f[2]) != null
                    ? "0000|unregistered " + f[1] : "9003|not registered " + f[1];
        } else {
            reply = "9002|bad request";
        }
        record("PUSH " + (request == null ? "?" : oneLine(request.replace('|', ' '))) + " -> " + reply);
        byte[] r = bytes(reply);
        OutputStream out = s.getOutputStream();
        out.write(bytes(Wire.pad(r.length, 5)));
        out.write(r);
        out.flush();
    }

    /** The value of ASCII decimal digits, or -1. */
    private static int digits(byte[] d) {
        if (d.length == 0) return -1;
        int v = 0;
        for (byte b : d) {
            if (b < '0' || b > '9') return -1;
            v = v * 10 + (b - '0');
        }
        return v;
    }

    private static String oneLine(String s) {
        s = s.replace("\r", "\\r").replace("\n", "\\n");
        return s.length() > 200 ? s.substring(0, 200) + "..." : s;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
