// Stand-in for the app's own server (update config, feedback, agreement pages), a small JDK HTTP server for this machine.
// Run: java stubs/server/AppServer.java [port] [dataDir]   (defaults: 8765, stubs/server)
//   POST /api/config    body {"configKey": K, ...}  -> data from dataDir/config/K.json, or code 404
//   POST /api/feedback  body {"content", "phone"}   -> appended as one line to dataDir/feedback.txt, code 200
//   GET  /pages/NAME.html                           -> dataDir/pages/NAME.html
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern CONFIG_KEY = Pattern.compile("\"configKey\"\\s*:\\s*\"(\\w+)\"");
    private static final Pattern PAGE = Pattern.compile("/pages/(\\w+\\.html)");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String dataDir = args.length > 1 ? args[1] : "stubs/server";
        start(port, dataDir);
        System.out.println("AppServer on http://localhost:" + port + "/ with data in " + dataDir);
    }

    /** Starts serving on localhost; stop it with stop(0). */
    public static HttpServer start(int port, String dataDir) throws IOException {
        Path dir = Paths.get(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/config", ex -> {
            Matcher m = CONFIG_KEY.matcher(body(ex));
            Path file = m.find() ? dir.resolve("config").resolve(m.group(1) + ".json") : null;
            if (file != null && Files.isRegularFile(file)) {
                reply(ex, 200, "{\"code\":200,\"message\":\"ok\",\"data\":" + Files.readString(file).trim() + "}", "application/json");
            } else {
                reply(ex, 200, "{\"code\":404,\"message\":\"no config for this key\",\"data\":null}", "application/json");
            }
        });
        server.createContext("/api/feedback", ex -> {
            String line = body(ex).replace('\n', ' ').trim() + "\n";
            synchronized (AppServer.class) {
                Files.writeString(dir.resolve("feedback.txt"), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            reply(ex, 200, "{\"code\":200,\"message\":\"ok\",\"data\":\"received\"}", "application/json");
        });
        server.createContext("/", ex -> {
            Matcher m = PAGE.matcher(ex.getRequestURI().getPath());
            Path file = m.matches() ? dir.resolve("pages").resolve(m.group(1)) : null;
            if (file != null && Files.isRegularFile(file)) {
                reply(ex, 200, Files.readString(file), "text/html; charset=utf-8");
            } else {
                reply(ex, 404, "{\"code\":404,\"message\":\"not found\",\"data\":null}", "application/json");
            }
        });
        server.start();
        return server;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
