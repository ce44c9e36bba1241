/*
 * Stand-in for the app's server (test and host-run use only): a minimal HTTP/1.1 reader and writer.
 *
 * One request per connection. The request line may be in origin form ("GET /a?b HTTP/1.1") or in the
 * absolute form that clients send to a proxy ("GET http://mgen.example/a?b HTTP/1.1"). Bodies come with
 * Content-Length or chunked. Every answer carries Content-Length and Connection: close.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() {}

    static final int MAX_HEAD = 64 * 1024;
    static final int MAX_BODY = 16 * 1024 * 1024;

    /** A parsed request. */
    static final class Request {
        String method;
        String path;                     // percent-decoded, without the query
        String rawPath;                  // as sent
        String query = "";               // raw, without '?'
        final List<String[]> headers = new ArrayList<>();   // {name, value}, in the order sent
        byte[] body = new byte[0];

        String header(String name) {
            for (String[] h : headers) if (h[0].equalsIgnoreCase(name)) return h[1];
            return null;
        }

        String contentType() {
            String ct = header("Content-Type");
            return ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        }

        /** "path?query" as sent, for the log. */
        String target() { return query.isEmpty() ? rawPath : rawPath + "?" + query; }
    }

    /** Reads one request; null if the peer closed before sending anything. */
    static Request read(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;                   // counts the bytes of the blank line that ends the head
        while (true) {
            int b = in.read();
            if (b < 0) {
                if (head.size() == 0) return null;
                throw new IOException("connection closed inside the request head");
            }
            head.write(b);
            if (head.size() > MAX_HEAD) throw new IOException("request head too large");
            if (b == '\n') {
                // A bare "\n\n" also ends the head, because '\r' bytes leave the count unchanged.
                // HTTP/1.1 expects CRLF but lets a server accept a lone LF.
                if (state >= 1) break;   // "\n\n" or "\r\n\r\n"
                state = 1;
            } else if (b != '\r') {
                state = 0;
            }
        }
        String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r?\n");
        String[] first = lines[0].split(" ");
        if (first.length < 2) throw new IOException("bad request line: " + lines[0]);
        Request req = new Request();
        req.method = first[0].toUpperCase(Locale.ROOT);
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // A line without a colon after the first position is dropped. This includes an
            // obsolete folded continuation line, which is not joined to the header above it.
            if (colon > 0) req.headers.add(new String[] {lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim()});
        }
        String target = first[1];
        int scheme = target.indexOf("://");
        if (scheme > 0 && !target.startsWith("/")) {           // absolute form
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        req.rawPath = q < 0 ? target : target.substring(0, q);
        req.query = q < 0 ? "" : target.substring(q + 1);
        req.path = decodePath(req.rawPath);

        if ("100-continue".equalsIgnoreCase(req.header("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        String te = req.header("Transfer-Encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            req.body = readChunked(in);
        } else if (req.header("Content-Length") != null) {
            long len;
            try {
                // A list of equal lengths such as "5, 5" is one that HTTP lets a server accept as
                // 5. Here it fails to parse and ends the request as a bad Content-Length.
                len = Long.parseLong(req.header("Content-Length"));
            } catch (NumberFormatException e) {
                throw new IOException("bad Content-Length");
            }
            if (len < 0 || len > MAX_BODY) throw new IOException("body too large");
            req.body = in.readNBytes((int) len);
            if (req.body.length != len) throw new IOException("connection closed inside the body");
        }
        return req;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            int semi = sizeLine.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            } catch (NumberFormatException e) {
                throw new IOException("bad chunk size");
            }
            if (size < 0 || body.size() + size > MAX_BODY) throw new IOException("body too large");
            if (size == 0) {
                // Trailer fields after the last chunk are read and thrown away. They are never
                // added to the request headers.
                while (!readLine(in).isEmpty()) { /* trailers */ }
                return body.toByteArray();
            }
            byte[] chunk = in.readNBytes(size);
            if (chunk.length != size) throw new IOException("connection closed inside a chunk");
            body.writeBytes(chunk);
            readLine(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') line.write(b);
            if (line.size() > MAX_HEAD) throw new IOException("line too long");
        }
        if (b < 0) throw new IOException("connection closed");
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String decodePath(String raw) {
        // Percent-decoding only: '+' stays a plus in a path.
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Writes a complete answer with Content-Length and Connection: close. */
    static void write(OutputStream out, int status, String contentType, byte[] body, boolean headOnly) throws IOException {
        String head = "HTTP/1.1 " + status + " " + reason(status) + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!headOnly) out.write(body);
        out.flush();
    }

    /**
     * Statuses other than these four get the phrase "Error" instead of their standard reason
     * phrase. Only the text differs, since HTTP clients go by the number.
     */
    static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Error";
        }
    }

    /** Decodes "a=1&b=2" (url-encoded in the given charset); the first value of each name wins. */
    static Map<String, String> form(String body, Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body.isEmpty()) return m;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.putIfAbsent(URLDecoder.decode(name, cs), URLDecoder.decode(value, cs));
            } catch (IllegalArgumentException e) {
                // a malformed %-escape: skip the pair
            }
        }
        return m;
    }

    /** Reads the form of a urlencoded body (or of a body without a Content-Type). */
    static Map<String, String> form(Request req, Charset cs) {
        String ct = req.contentType();
        if (!ct.isEmpty() && !ct.startsWith("application/x-www-form-urlencoded")) return Map.of();
        return form(new String(req.body, StandardCharsets.ISO_8859_1), cs);
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"([^\"]*)\"|[^;\\s]+)");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");

    /** The parts of a multipart body as {name, byte length}; null if the Content-Type has no boundary. */
    static List<String[]> multipartSizes(Request req) {
        String ct = req.header("Content-Type");
        if (ct == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        Matcher m = BOUNDARY.matcher(ct);
        if (!m.find()) return null;
        String boundary = m.group(2) != null ? m.group(2) : m.group(1);
        byte[] crlf = "\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The app's hand-written body starts with "\r\n--boundary"; the usual form starts with "--boundary".
        byte[] data = req.body;
        if (indexOf(data, Arrays.copyOfRange(delim, 2, delim.length), 0) == 0) {
            data = new byte[req.body.length + 2];
            System.arraycopy(crlf, 0, data, 0, 2);
            System.arraycopy(req.body, 0, data, 2, req.body.length);
        }
        List<String[]> parts = new ArrayList<>();
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int after = pos + delim.length;
            if (after + 1 < data.length && data[after] == '-' && data[after + 1] == '-') break;   // closing delimiter
            int lineEnd = indexOf(data, crlf, after);
            if (lineEnd < 0) break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            int next = indexOf(data, delim, lineEnd);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String name = "";
            String heads = new String(data, lineEnd + 2, Math.max(0, headEnd - lineEnd - 2), StandardCharsets.UTF_8);
            for (String h : heads.split("\r\n")) {
                if (h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    Matcher nm = PART_NAME.matcher(h.substring(h.indexOf(':') + 1));
                    if (nm.find()) name = nm.group(1);
                }
            }
            parts.add(new String[] {name, Integer.toString(Math.max(0, next - (headEnd + 4)))});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String xmlEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
