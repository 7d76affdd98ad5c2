/*
 * Stand-in (not the real IM wire format): one JSON object per line over TCP, shared by the stand-in
 * IM client (MutImBridge, standing in for libmutim's network side) and the stand-in IM server
 * (ImServer). Each Line reads on its own thread and hands every object to its handler.
 */
package standin.im;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

final class Line {
    static final Gson GSON = new Gson();
    private final Socket socket;
    private final Writer out;
    private final BufferedReader in;
    private final String name;
    private final Consumer<JsonObject> onMessage;
    private final Runnable onClose;
    private volatile boolean closed;

    Line(Socket socket, String name, Consumer<JsonObject> onMessage, Runnable onClose) throws IOException {
        this.socket = socket;
        socket.setTcpNoDelay(true);
        out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        this.name = name;
        this.onMessage = onMessage;
        this.onClose = onClose;
    }

    /** Starts reading; called once the owner holds this line, so its handlers can answer on it. */
    void start() {
        Thread t = new Thread(() -> {
            try {
                for (String s; (s = in.readLine()) != null; ) {
                    if (!s.isBlank()) onMessage.accept(GSON.fromJson(s, JsonObject.class));
                }
            } catch (Exception ignored) {
            }
            close();
            onClose.run();
        }, name);
        t.setDaemon(true);
        t.start();
    }

    /** Writes one object; false when the line is closed or the write fails. */
    synchronized boolean send(JsonObject o) {
        if (closed) return false;
        try {
            out.write(GSON.toJson(o));
            out.write('\n');
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    boolean isClosed() { return closed; }

    void close() {
        closed = true;
        try { socket.close(); } catch (IOException ignored) { }
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof com.google.gson.JsonElement) o.add(k, (com.google.gson.JsonElement) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    static long num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsLong() : 0; }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
}
