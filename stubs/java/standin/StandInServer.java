// Stand-in for the SDK's servers (task data, offer-wall template, task images, statistics), for runs
// and tests only: one HTTP and one HTTPS server on free localhost ports, serving the files of
// stubs/data and printing the statistics posts it receives.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.telvano.lib.plugin.PluginConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Over HTTP: GET of any file under stubs/data ("{base}" in .json and .html files becomes
 * {@link #httpBase()}, so the task data names this server's images and pages), POST /stat (printed).
 * Over HTTPS (the template host; the key store is the system property "standin.keystore", PKCS12,
 * password "changeit"): GET /template/NAME.zip, a zip of stubs/data/template/* under the folder NAME.
 */
public class StandInServer {

    /** Key the SDK's data is encoded with in runs and tests. */
    public static final String DATA_KEY = "standin-data-key";

    private final File dataDir = new File(System.getProperty("standin.data", "stubs/data"));
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;
    private final AtomicInteger templateRequests = new AtomicInteger();

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.http.createContext("/", server::serveFile);
        server.http.createContext("/stat", server::printStat);
        server.http.createContext("/adconfig", server::serveAdConfig);
        server.http.setExecutor(server.executor);
        server.http.start();
        String keyStore = System.getProperty("standin.keystore");
        if (keyStore != null) {
            server.https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
            server.https.createContext("/template/", server::serveTemplate);
            server.https.setExecutor(server.executor);
            server.https.start();
        } else {
            System.out.println("[server] no standin.keystore set: no https, so no template");
        }
        System.out.println("[server] started at " + server.httpBase() + (server.https != null ? " and https://" + server.httpsHost() : ""));
        return server;
    }

    public String httpBase() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** Host and port of the HTTPS server, or null without a key store. */
    public String httpsHost() {
        return https == null ? null : "localhost:" + https.getAddress().getPort();
    }

    /** Points the SDK's settings at this server. */
    public void configure() {
        PluginConfig.taskDataUrl = httpBase() + "/task_data.json";
        PluginConfig.statUrl = httpBase() + "/stat";
        PluginConfig.templateHost = httpsHost();
        PluginConfig.dataKey = DATA_KEY;
        PluginConfig.adConfigUrl = httpBase() + "/adconfig";
        PluginConfig.promoteUrl = httpBase() + "/promote.json";
    }

    /** How many template zips were asked for. */
    public int templateRequests() {
        return templateRequests.get();
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        executor.shutdownNow();
    }

    private static SSLContext sslContext(String keyStorePath) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path);
        if (!"GET".equals(exchange.getRequestMethod()) || path.contains("..") || !file.isFile()) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = "application/octet-stream";
        if (path.endsWith(".json") || path.endsWith(".html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", httpBase()).getBytes(StandardCharsets.UTF_8);
            type = path.endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
        } else if (path.endsWith(".png")) {
            type = "image/png";
        }
        reply(exchange, 200, type, body);
    }

    /** The ad config (adconfig.json), encoded with the data key as the SDK's config server does. */
    private void serveAdConfig(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "adconfig.json").toPath()), StandardCharsets.UTF_8);
        reply(exchange, 200, "text/plain", encode(json.replace("{base}", httpBase()), DATA_KEY).getBytes(StandardCharsets.UTF_8));
    }

    /** What the SDK's Utils.decode undoes: Base64 of AES (ECB, PKCS5) with the key's first 16 bytes. */
    private static String encode(String data, String key) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void printStat(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        System.out.println("[server] stat: " + body);
        reply(exchange, 200, "text/plain", new byte[0]);
    }

    private void serveTemplate(HttpExchange exchange) throws IOException {
        templateRequests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        File[] pages = new File(dataDir, "template").listFiles();
        if (!name.endsWith(".zip") || name.length() <= 4 || pages == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String folder = name.substring(0, name.length() - 4);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File page : pages) {
                out.putNextEntry(new ZipEntry(folder + "/" + page.getName()));
                out.write(Files.readAllBytes(page.toPath()));
                out.closeEntry();
            }
        }
        reply(exchange, 200, "application/zip", zip.toByteArray());
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/stat")) {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + code);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
