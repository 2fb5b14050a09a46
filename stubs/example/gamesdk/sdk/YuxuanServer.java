/*
 * Stand-in for the Yuxuan SDK's server (https://sdk.gamesdk.example/...): a small HTTP server on
 * 127.0.0.1 with an ephemeral port, reached over TLS through a tunnel that the JVM's HTTPS proxy
 * setting points at, so that the SDK's URLs stay as written. Its certificate is a throwaway one
 * for sdk.gamesdk.example, made by the JDK's keytool, which start() has the JVM trust.
 * Accounts live in memory; it reads the request's `data` by reversing
 * sdk.yuxuan.utils.Encode.Encode (RC4 with the SDK's key, then Base64) and the form's
 * URL-encoding, and answers in JSON. Its pay status check always answers unpaid.
 */
package example.gamesdk.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yuxuan.sdk.YuxuanSDK;

public class YuxuanServer {
    private static SSLContext tls;
    private final HttpServer server;
    private final ServerSocket tunnel;
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();

    private interface Answer {
        JSONObject answer(Map<String, String> request) throws JSONException;
    }

    /** Starts the server, points the JVM's HTTPS proxy at its tunnel and trusts its certificate. */
    public static YuxuanServer start() throws Exception {
        if (tls == null) {
            tls = certificate();
        }
        YuxuanServer s = new YuxuanServer();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return s;
    }

    /** A fresh key and self-signed certificate for sdk.gamesdk.example, used to serve and to trust. */
    private static SSLContext certificate() throws IOException, InterruptedException, GeneralSecurityException {
        File store = File.createTempFile("yuxuan-server", ".p12");
        store.delete();
        char[] password = "yuxuan".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", new String(password), "-alias", "server", "-keyalg", "EC",
                "-dname", "CN=sdk.gamesdk.example", "-ext", "SAN=dns:sdk.gamesdk.example", "-validity", "2")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(store);
        keys.load(in, password);
        in.close();
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private YuxuanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/Sdk/Reg", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                String name = r.get("username");
                if (accounts.containsKey(name)) {
                    return new JSONObject().put("status", 101).put("msg", "用户名已存在");
                }
                JSONObject info = new JSONObject().put("user_id", String.valueOf(10001 + accounts.size()))
                        .put("user_name", name).put("user_password", r.get("password"))
                        .put("q_id", r.get("q_id")).put("game_id", r.get("game_id"));
                accounts.put(name, info);
                return new JSONObject().put("status", 100).put("info", info);
            }
        });
        route("/Sdk/Login", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                JSONObject info = accounts.get(r.get("username"));
                if (info == null || !info.getString("user_password").equals(r.get("password"))) {
                    return new JSONObject().put("status", 102).put("msg", "用户名或密码错误");
                }
                return new JSONObject().put("status", 100).put("info", info);
            }
        });
        route("/SDK/Create", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                return new JSONObject().put("status", 100).put("msg", "角色" + r.get("role_name") + "创建成功");
            }
        });
        route("/Sdk/Pay", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                return new JSONObject().put("status", 100).put("info", new JSONObject()
                        .put("pay_url", "https://sdk.gamesdk.example/Sdk/PayPage?sdkorder=" + r.get("sdkorder")));
            }
        });
        route("/Sdk/Sdkzfyz", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                return new JSONObject().put("status", 0).put("msg", "订单未支付");
            }
        });
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket client = tunnel.accept();
                        daemon(new Runnable() {
                            public void run() {
                                connect(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stop() closed the tunnel
                }
            }
        });
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Answers the proxy's CONNECT, ends TLS and relays the tunnelled HTTP to the server. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int c = in.read();
                if (c < 0) {
                    throw new IOException("no CONNECT");
                }
                last = (last << 8) | c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
            relay(plain.getInputStream(), secure.getOutputStream(), secure, plain);
            relay(secure.getInputStream(), plain.getOutputStream(), secure, plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void relay(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        daemon(new Runnable() {
            public void run() {
                try {
                    from.transferTo(to);
                } catch (IOException ended) {
                    // either side closed
                }
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                }
            }
        });
    }

    private void route(String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                try {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String data = URLDecoder.decode(form.substring(form.indexOf("data=") + 5), "UTF-8");
                    JSONObject json;
                    synchronized (YuxuanServer.this) {
                        json = answer.answer(decode(data));
                    }
                    out = json.toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    /** The reverse of Encode.Encode: Base64, then the same RC4 stream with the SDK's key. */
    private static Map<String, String> decode(String data) {
        byte[] bytes = Base64.getDecoder().decode(data);
        byte[] key = YuxuanSDK.KEY.getBytes();
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        for (int n = 0, i = 0, j = 0; n < bytes.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            bytes[n] ^= s[(s[i] + s[j]) & 0xff];
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
