/*
 * Stand-in for the Yuxuan SDK's server (http://sdk.gamesdk.example/...): a small HTTP server on
 * 127.0.0.1 with an ephemeral port, reached through the JVM's HTTP proxy setting so that the SDK's
 * URLs stay as written. Accounts live in memory; it reads the request's `data` by reversing
 * sdk.yuxuan.utils.Encode.Encode (RC4 with the SDK's key, then Base64) and answers in JSON.
 * Its pay status check always answers unpaid.
 */
package example.gamesdk.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yuxuan.sdk.YuxuanSDK;

public class YuxuanServer {
    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();

    private interface Answer {
        JSONObject answer(Map<String, String> request) throws JSONException;
    }

    /** Starts the server and points the JVM's HTTP proxy at it. */
    public static YuxuanServer start() throws IOException {
        YuxuanServer s = new YuxuanServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        return s;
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
                        .put("pay_url", "http://sdk.gamesdk.example/Sdk/PayPage?sdkorder=" + r.get("sdkorder")));
            }
        });
        route("/Sdk/Sdkzfyz", new Answer() {
            public JSONObject answer(Map<String, String> r) throws JSONException {
                return new JSONObject().put("status", 0).put("msg", "订单未支付");
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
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
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }
}
