package qiniu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import backend.ImageStore;
import backend.QiniuAuth;

/**
 * Stands in for Qiniu's upload service as the real qiniu-android-sdk reaches it: the zone query of AutoZone
 * (https://uc.qbox.me/v2/query) and the form upload (multipart file, key, token over plain HTTP to the host that
 * the query names). Tokens are checked with backend.QiniuAuth, files kept in backend.ImageStore, so that
 * ServiceUrl.IMG_URL + key serves them. The names reach 127.0.0.1 through -Djdk.net.hosts.file; the certificate
 * is the build's target/qiniu/qiniu.p12 (-Djavax.net.ssl.keyStore, also the client's trust store).
 */
public final class QiniuService {
    static final String UP_HOST = "upload.qiniup.com";
    // Robolectric loads this class once per sandbox, and port 443 can be held by one instance only: the instance
    // of the sandbox that started last serves, the older one is stopped through its keeper thread.
    private static final String KEEPER = "qiniu-service";
    private static QiniuService running;

    private final HttpsServer uc;
    private final HttpServer up;
    private final Thread keeper;

    private QiniuService() throws Exception {
        String store = System.getProperty("javax.net.ssl.keyStore");
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Under Robolectric's Conscrypt mode the JDK's own server-side TLS fails; Conscrypt's works
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        up = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        up.createContext("/", this::upload);
        uc = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        uc.setHttpsConfigurator(new HttpsConfigurator(tls));
        uc.createContext("/v2/query", this::query);
        up.start();
        uc.start();
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                uc.stop(0);
                up.stop(0);
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
    }

    /** Starts the service once (binds 127.0.0.1:443 and a free upload port); later calls return it. */
    public static synchronized QiniuService start() {
        if (running != null && running.keeper.isAlive()) {
            return running;
        }
        try {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (KEEPER.equals(t.getName())) {
                    t.interrupt();
                    t.join();
                }
            }
            running = new QiniuService();
            return running;
        } catch (Exception e) {
            throw new IllegalStateException("Qiniu replacement could not start", e);
        }
    }

    /** AutoZone's query: every group of hosts names the upload port. */
    private void query(HttpExchange ex) throws IOException {
        String group = "{\"main\":[\"" + UP_HOST + ":" + up.getAddress().getPort() + "\"]}";
        reply(ex, 200, "{\"ttl\":86400,\"up\":{\"acc\":" + group + ",\"src\":" + group + ",\"old_acc\":" + group
                + ",\"old_src\":" + group + "}}");
    }

    /** The form upload: multipart fields token, key, file (crc32 is not used). */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split("\r\n--" + boundary)) {
                int name = part.indexOf("name=\"");
                int start = part.indexOf("\r\n\r\n");
                if (name >= 0 && start > name) {
                    form.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4));
                }
            }
        }
        String key = form.get("key");
        String file = form.get("file");
        if (!QiniuAuth.verify(form.get("token"))) {
            reply(ex, 401, "{\"error\":\"bad token\"}");
        } else if (file == null || key == null) {
            reply(ex, 400, "{\"error\":\"file or key is missing\"}");
        } else {
            byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
            key = new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            ImageStore.put(key, bytes);
            reply(ex, 200, "{\"hash\":\"" + etag(bytes) + "\",\"key\":\"" + key + "\"}");
        }
    }

    /** Qiniu's etag of a file under 4 MB: 0x16 followed by its SHA-1, URL-safe Base64. */
    private static String etag(byte[] bytes) throws IOException {
        try {
            byte[] tag = new byte[21];
            tag[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(bytes), 0, tag, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
