/*
 * Stand-in for the app's server, which can't be had here: answers POST /Intern/Meet/meet.php,
 * /Intern/Blog/blog.php and /Intern/Blog/uploadViewcount.php as the app reads them, and serves
 * GET /images/NAME, on https://127.0.0.1:443 (so as root) for blog-host.example and
 * interns-api.example. Its data are the tab-separated files interns.txt and posts.txt of a data
 * folder (the first line names the fields), and the images beside them; the view counts that
 * uploadViewcount.php sets live in memory only. Its certificate is made by keytool into
 * stubs/stub.p12 when that file is missing; the app's JVM trusts that file (pom.xml).
 *
 * Run from the project's root: java stubs/StubServer.java [data folder, stubs by default]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final File KEYSTORE = new File("stubs/stub.p12");
    static final char[] PASSWORD = "stubpass".toCharArray();

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs");
        List<Map<String, String>> interns = rows(new File(data, "interns.txt"));
        List<Map<String, String>> posts = rows(new File(data, "posts.txt"));

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/Intern/Meet/meet.php", exchange -> reply(exchange, 200, list(interns).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/Intern/Blog/blog.php", exchange -> reply(exchange, 200, list(posts).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/Intern/Blog/uploadViewcount.php", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String head = form.get("key_head"), count = form.get("key_count"), answer = "failure9";
            for (Map<String, String> post : posts) {
                if (head != null && count != null && head.equals(post.get("Title"))) {
                    post.put("Viewers", count);
                    answer = "success";
                }
            }
            reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            File image = new File(data, new File(exchange.getRequestURI().getPath()).getName());
            if (image.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                reply(exchange, 200, Files.readAllBytes(image.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("Stub server listening on https://127.0.0.1:443 with the data of " + data);
    }

    /** The rows of a data file, each a map from the first line's field names to its cells. */
    static List<Map<String, String>> rows(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] fields = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            // A row with fewer cells than fields lacks the last keys.
            for (int i = 0; i < Math.min(fields.length, cells.length); i++) {
                row.put(fields[i], cells[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** "failure" when there is no row, else every row in "project_details". */
    static String list(List<Map<String, String>> rows) {
        if (rows.isEmpty()) {
            return "failure";
        }
        StringJoiner array = new StringJoiner(",", "{\"project_details\":[", "]}");
        for (Map<String, String> row : rows) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (Map.Entry<String, String> cell : row.entrySet()) {
                object.add(quote(cell.getKey()) + ":" + quote(cell.getValue()));
            }
            array.add(object.toString());
        }
        return array.toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static SSLContext sslContext() throws Exception {
        if (!KEYSTORE.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=blog-host.example", "-ext", "SAN=dns:blog-host.example,dns:interns-api.example",
                    "-storetype", "PKCS12", "-keystore", KEYSTORE.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEYSTORE);
            }
        }
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE, PASSWORD);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
