package com.valdelix.melratro.sjtst.email;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves ConnectionUtils' remote config from a loopback HTTP server in this JVM. The config URL
 * stays as it is: a URL stream handler factory, installed once per JVM, sends its host to this
 * server; every other URL goes to the JDK's own handlers.
 */
public final class ConfigServer {

    private static final String CONFIG_HOST = "config.example";
    private static final String PORT_PROPERTY = "sjtst.configServer.port";

    private static HttpServer server;
    private static volatile String body;
    private static final AtomicInteger answered = new AtomicInteger();

    /** The next fetches get this body ("" an empty one); null answers 404, as if there were no network. */
    public static synchronized void serve(String json) throws IOException {
        body = json;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String b = body;
                byte[] bytes = b == null ? new byte[0] : b.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                answered.incrementAndGet();
            });
            server.start();
            System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
            routeConfigHost();
        }
    }

    /** How many fetches the server has answered so far. */
    public static int answered() {
        return answered.get();
    }

    private static void routeConfigHost() throws IOException {
        synchronized (System.getProperties()) {
            if (Boolean.getBoolean("sjtst.configServer.routed")) {
                return;
            }
            // Made before the factory: URLs made from it keep the JDK's own https handler.
            final URL jdkHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return openConnection(u, null);
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                    URL target = CONFIG_HOST.equals(u.getHost())
                            ? new URL("http", "127.0.0.1", Integer.getInteger(PORT_PROPERTY), u.getFile())
                            : new URL(jdkHttps, u.toExternalForm());
                    return proxy == null ? target.openConnection() : target.openConnection(proxy);
                }
            });
            System.setProperty("sjtst.configServer.routed", "true");
        }
    }
}
