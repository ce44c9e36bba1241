/*
 * Stand-in for the app's server (test and host-run use only): the two transaction wire formats.
 *
 * MGENTRAN: text with zero-padded decimal fields and 0x1F after every cell.
 * XData: binary, 4-byte big-endian ints, length-prefixed strings.
 *
 * Answers are computed from the request: each output telegram/grid gets rows taken from the input.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.Inflater;

final class Wire {
    private Wire() {}

    static final char US = 0x1F;

    /** A malformed request. */
    static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;
        BadRequest(String msg) { super(msg); }
    }

    /** One telegram (MGENTRAN) or grid (XData): a name, its columns, its rows of cells. */
    static final class Table {
        final String name;
        final List<String> columns = new ArrayList<>();
        final List<List<String>> rows = new ArrayList<>();      // MGENTRAN cells
        final List<byte[][]> rawRows = new ArrayList<>();       // XData cells, as they came
        final List<Integer> rowIndexes = new ArrayList<>();     // XData row index per row
        Table(String name) { this.name = name; }
    }

    // ------------------------------------------------------------------ MGENTRAN

    static final class MgenRequest {
        String userData = "";
        final List<Table> in = new ArrayList<>();
        final List<Table> out = new ArrayList<>();
    }

    /** Reads a request text; names count chars, USER_DATA and the message count UTF-8 bytes. */
    static MgenRequest parseMgentran(String text) throws BadRequest {
        Cursor c = new Cursor(text);
        MgenRequest req = new MgenRequest();
        c.chars(3);                                   // CharacterSet, ZIP_TYPE, SECURITY_TYPE
        req.userData = c.utf8(c.num(6));
        c.num(4);                                     // ERR_CODE
        c.utf8(c.num(4));                             // ERR_CODE_MESS
        c.expect('1');
        int inCount = c.num(4);
        for (int i = 0; i < inCount; i++) req.in.add(readTelegram(c, true));
        if (!c.atEnd()) {
            c.expect('2');
            int outCount = c.num(4);
            for (int i = 0; i < outCount; i++) req.out.add(readTelegram(c, false));
        }
        if (!c.atEnd()) throw new BadRequest("trailing data at " + c.pos);
        return req;
    }

    private static Table readTelegram(Cursor c, boolean rowMajor) throws BadRequest {
        Table t = new Table(c.chars(c.num(4)));
        int cols = c.num(4);
        for (int i = 0; i < cols; i++) t.columns.add(c.chars(c.num(4)));
        int rows = c.num(6);
        String[][] cells = new String[rows][cols];
        if (rowMajor) {
            for (int r = 0; r < rows; r++) for (int k = 0; k < cols; k++) cells[r][k] = c.cell();
        } else {
            for (int k = 0; k < cols; k++) for (int r = 0; r < rows; r++) cells[r][k] = c.cell();
        }
        for (String[] row : cells) t.rows.add(List.of(row));
        return t;
    }

    /** Header-only answer: an error code and its message. */
    static String mgentranError(String code, String msg) {
        return header(code, msg).toString();
    }

    /**
     * The success answer: ERR_CODE 0000 and one FLAG "2" block with every OUT telegram of the request,
     * rows taken from the first IN telegram (same column name, else same position, else "").
     */
    static String mgentranAnswer(MgenRequest req) {
        StringBuilder sb = header("0000", "");
        Table src = req.in.isEmpty() ? null : req.in.get(0);
        sb.append('2').append(pad(req.out.size(), 4));
        for (Table out : req.out) {
            sb.append(pad(out.name.length(), 4)).append(out.name);
            sb.append(pad(out.columns.size(), 4));
            for (String col : out.columns) sb.append(pad(col.length(), 4)).append(col);
            int rows = src == null ? 0 : src.rows.size();
            sb.append(pad(rows, 6));
            for (int r = 0; r < rows; r++) {
                List<String> inRow = src.rows.get(r);
                for (int k = 0; k < out.columns.size(); k++) {
                    int idx = src.columns.indexOf(out.columns.get(k));
                    if (idx < 0) idx = k;
                    sb.append(idx < inRow.size() ? inRow.get(idx) : "").append(US);
                }
            }
        }
        return sb.toString();
    }

    private static StringBuilder header(String code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("200");                         // CharacterSet, ZIP_TYPE, SECURITY_TYPE
        sb.append(pad(0, 6));                     // USER_DATA: empty
        sb.append(code);
        sb.append(pad(msg.getBytes(StandardCharsets.UTF_8).length, 4)).append(msg);
        return sb;
    }

    static String pad(int n, int width) {
        String s = Integer.toString(n);
        return "0".repeat(Math.max(0, width - s.length())) + s;
    }

    /** Reads fixed fields from the request text. */
    private static final class Cursor {
        final String s;
        int pos;
        Cursor(String s) {
            int end = s.length();
            while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) end--;
            this.s = s.substring(0, end);
        }
        boolean atEnd() { return pos >= s.length(); }
        String chars(int n) throws BadRequest {
            if (n < 0 || pos + n > s.length()) throw new BadRequest("short at " + pos);
            String r = s.substring(pos, pos + n);
            pos += n;
            return r;
        }
        int num(int width) throws BadRequest {
            String d = chars(width);
            for (int i = 0; i < d.length(); i++) {
                if (d.charAt(i) < '0' || d.charAt(i) > '9') throw new BadRequest("not a number: " + d);
            }
            return Integer.parseInt(d);
        }
        void expect(char ch) throws BadRequest {
            if (atEnd() || s.charAt(pos) != ch) throw new BadRequest("expected '" + ch + "' at " + pos);
            pos++;
        }
        /** Chars whose UTF-8 form is exactly n bytes. */
        String utf8(int n) throws BadRequest {
            int start = pos, bytes = 0;
            while (bytes < n) {
                if (atEnd()) throw new BadRequest("short at " + pos);
                int cp = s.codePointAt(pos);
                bytes += new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
                pos += Character.charCount(cp);
            }
            if (bytes != n) throw new BadRequest("length splits a character at " + start);
            return s.substring(start, pos);
        }
        String cell() throws BadRequest {
            int end = s.indexOf(US, pos);
            if (end < 0) throw new BadRequest("missing cell separator at " + pos);
            String r = s.substring(pos, end);
            pos = end + 1;
            return r;
        }
    }

    // ------------------------------------------------------------------ XData (2.2)

    /** Decodes the XDATASET value (bytes as ISO-8859-1 chars) and returns its grids. */
    static List<Table> parseXdata(byte[] req) throws BadRequest {
        if (req.length < 12) throw new BadRequest("short header");
        int zip = req[1];
        byte[] lenBytes = b64(new String(req, 4, 8, StandardCharsets.ISO_8859_1));
        if (lenBytes.length != 4) throw new BadRequest("bad length field");
        int declared = ByteBuffer.wrap(lenBytes).getInt();
        byte[] payload = b64(new String(req, 12, req.length - 12, StandardCharsets.ISO_8859_1));
        if (zip == 2) payload = inflate(payload, declared);
        ByteBuffer b = ByteBuffer.wrap(payload);
        List<Table> grids = new ArrayList<>();
        try {
            while (b.hasRemaining()) {
                int type = b.get() & 0xFF;
                if (type == 0x01 || type == 0x02) {
                    str(b);
                    str(b);
                } else if (type == 0x03) {
                    grids.add(readGrid(b));
                } else if (type == 0xFE) {
                    break;
                } else {
                    throw new BadRequest("unknown entry type " + type);
                }
            }
        } catch (java.nio.BufferUnderflowException e) {
            throw new BadRequest("short payload");
        }
        return grids;
    }

    private static Table readGrid(ByteBuffer b) throws BadRequest {
        Table t = new Table(new String(str(b), StandardCharsets.UTF_8));
        int cols = count(b);
        for (int i = 0; i < cols; i++) {
            t.columns.add(new String(str(b), StandardCharsets.UTF_8));
            byte flag = b.get();
            if (flag != 'A' && flag != 'I' && flag != 'O') throw new BadRequest("bad column flag " + flag);
        }
        int rows = count(b);
        for (int r = 0; r < rows; r++) {
            b.get();                               // record status
            t.rowIndexes.add(b.getInt());
            byte[][] cells = new byte[cols][];
            for (int k = 0; k < cols; k++) {
                int start = b.position();
                while (b.get() != 0x1F) { /* scan to the separator */ }
                cells[k] = new byte[b.position() - 1 - start];
                b.get(start, cells[k]);
            }
            t.rawRows.add(cells);
        }
        return t;
    }

    /** "000000", int32 N, then N payload bytes: OK headers, every grid echoed, FE FE. */
    static byte[] xdataAnswer(List<Table> grids, String stat, String code, String msg) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        headerEntry(p, "X_TRAN_STAT", stat);
        headerEntry(p, "X_ERR_CODE", code);
        headerEntry(p, "X_ERR_MSG", msg);
        for (Table t : grids) {
            p.write(0x03);
            putStr(p, t.name.getBytes(StandardCharsets.UTF_8));
            putInt(p, t.columns.size());
            for (String col : t.columns) putStr(p, col.getBytes(StandardCharsets.UTF_8));
            putInt(p, t.rawRows.size());
            for (int r = 0; r < t.rawRows.size(); r++) {
                putInt(p, t.rowIndexes.get(r));
                for (byte[] cell : t.rawRows.get(r)) {
                    p.writeBytes(cell);
                    p.write(0x1F);
                }
            }
        }
        p.write(0xFE);
        p.write(0xFE);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.writeBytes("000000".getBytes(StandardCharsets.US_ASCII));
        putInt(all, p.size());
        all.writeBytes(p.toByteArray());
        return all.toByteArray();
    }

    private static void headerEntry(ByteArrayOutputStream p, String name, String value) {
        p.write(0x01);
        putStr(p, name.getBytes(StandardCharsets.UTF_8));
        putStr(p, value.getBytes(StandardCharsets.UTF_8));
    }

    private static void putInt(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    private static void putStr(ByteArrayOutputStream o, byte[] s) {
        putInt(o, s.length);
        o.writeBytes(s);
    }

    private static int count(ByteBuffer b) throws BadRequest {
        int n = b.getInt();
        if (n < 0 || n > b.remaining()) throw new BadRequest("bad count " + n);
        return n;
    }

    private static byte[] str(ByteBuffer b) throws BadRequest {
        byte[] s = new byte[count(b)];
        b.get(s);
        return s;
    }

    private static byte[] b64(String s) throws BadRequest {
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new BadRequest("bad base64");
        }
    }

    private static byte[] inflate(byte[] data, int size) throws BadRequest {
        if (size < 0 || size > (16 << 20)) throw new BadRequest("bad length " + size);
        Inflater inf = new Inflater();
        try {
            inf.setInput(data);
            byte[] out = new byte[size];
            int n = inf.inflate(out);
            return java.util.Arrays.copyOf(out, n);
        } catch (java.util.zip.DataFormatException e) {
            throw new BadRequest("bad zip data");
        } finally {
            inf.end();
        }
    }
}
