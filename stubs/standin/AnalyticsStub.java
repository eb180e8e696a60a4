package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games-portal analytics API: an HTTPS server on 127.0.0.1:443 that records each
 * event it is posted. The JVM resolves the API's host names to it (stubs/hosts) and trusts its
 * certificate, which the build generates; its key store is the JVM's trust store.
 */
public class AnalyticsStub {

    /** One POST as received. */
    public static class Event {
        public final String host;
        public final String path;
        public final String apiKey;
        public final JSONObject body;
        public final long receivedAt;

        Event(String host, String path, String apiKey, JSONObject body) {
            this.host = host;
            this.path = path;
            this.apiKey = apiKey;
            this.body = body;
            this.receivedAt = System.currentTimeMillis();
        }
    }

    private static AnalyticsStub instance;

    public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    /** While set, every event is answered with a server error. */
    public volatile boolean failing;

    /** Port 443 is bound once per JVM. */
    public static synchronized AnalyticsStub get() throws IOException, GeneralSecurityException {
        if (instance == null) {
            instance = new AnalyticsStub();
        }
        return instance;
    }

    private AnalyticsStub() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String body = new String(SnmServerStub.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            int status = failing ? 500 : 200;
            try {
                events.add(new Event(exchange.getRequestHeaders().getFirst("Host"),
                        exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("x-api-key"), new JSONObject(body)));
            } catch (JSONException e) {
                status = 400;
            }
            byte[] out = (status == 200 ? "{\"status\":\"recorded\"}" : "{\"status\":\"error\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** The events named so, oldest first. */
    public List<Event> named(String event) {
        List<Event> list = new ArrayList<>();
        synchronized (events) {
            for (Event e : events) {
                if (event.equals(e.body.optString("event"))) {
                    list.add(e);
                }
            }
        }
        return list;
    }
}
