// Stand-in for the game's purchase verification server (not the real server): a tiny HTTP server on
// loopback that always refuses. Each POST gets either 200 with a reply that carries no valid
// signature (the JSON RemSec expects, echoing the salt, then 256 zero bytes, which no RSA key
// accepts), or, when errorStatus is set, that status (e.g. 503). It holds no key of any kind.
package com.torlerio.engine.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class VerifyServer {
    // 0: answer 200 with an unsigned reply; otherwise answer with this status and no body.
    public static volatile int errorStatus = 0;

    private static final AtomicInteger requests = new AtomicInteger();
    private static HttpServer server;

    public static void start() throws IOException {
        requests.set(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String body = readAll(exchange.getRequestBody());
            int status = errorStatus;
            if (status != 0) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                byte[] json = ("{\"salt\":\"" + rawString(body, "salt") + "\",\"iaps\":[{\"id\":\""
                        + rawString(body, "productId") + "\",\"quantity\":1}]}").getBytes(StandardCharsets.UTF_8);
                byte[] reply = new byte[json.length + 256];
                System.arraycopy(json, 0, reply, 0, json.length);
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
        server = null;
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static int requests() {
        return requests.get();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    // The string value of a field in the request JSON, still escaped, so it can be copied into the
    // reply as is.
    private static String rawString(String json, String name) {
        int i = json.indexOf("\"" + name + "\":\"");
        if (i < 0) return "";
        int start = i + name.length() + 4;
        int end = start;
        while (json.charAt(end) != '"') end += json.charAt(end) == '\\' ? 2 : 1;
        return json.substring(start, end);
    }
}
