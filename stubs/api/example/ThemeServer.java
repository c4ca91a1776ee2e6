// Stand-in for the theme server at api.example: answers the theme check with the reply it was started
// with. Run it as `java stubs/api/example/ThemeServer.java PORT REPLY` and start the app with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that the app's URL reaches it unchanged.
package api.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ThemeServer {

    public static HttpServer start(int port, String reply) throws IOException {
        final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api_android_pikachu_hide_bt_theme.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("theme server on 127.0.0.1:" + args[0]);
    }
}
