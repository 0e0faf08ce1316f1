/*
 * Stand-in for the two web services the app talks to, which cannot be reached here: its own web
 * service (/_/appregister, /_/appwxbind, today at https://service.example) and the WeChat web API
 * (/sns/oauth2/access_token, /sns/userinfo, today at https://api.weixin.qq.com). One small HTTP
 * server (JDK com.sun.net.httpserver) on 127.0.0.1 at a free port answers all four paths, plus
 * /headimg/<openid>, the avatar image the profile points at. Point SettingsManager's
 * setServiceBaseUrl and setWeixinApiBaseUrl at getBaseUrl().
 * - /_/appregister (GET, ?timeflag=&sign=): hands out a new app code, {"data":{"app_code":...}}.
 * - /_/appwxbind (POST form app_code, wx_profile = Base64 of the user info JSON, same sign query):
 *   records the profile under the app code and answers {"data":{"app_code":...}}.
 * - /sns/oauth2/access_token (?appid&secret&code&grant_type=authorization_code): trades a login
 *   code (each one once) for an access token and the user's open id.
 * - /sns/userinfo (?access_token&openid): answers the profile (nickname, headimgurl, ...).
 * Both app-service paths check sign = MD5 hex of timeflag + salt (the salt the app signs with) and
 * answer 403 otherwise; an unknown app code is answered with 400. The WeChat paths answer errors as
 * WeChat does: HTTP 200 with {"errcode":...,"errmsg":...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StandInWebServer {
    private final HttpServer server;
    private final String salt;
    private final String nickname = "微信用户";
    private final String openId = "o-standin-user";
    private int count = 0;
    private final Set<String> appCodes = new HashSet<String>();
    private final Set<String> usedLoginCodes = new HashSet<String>();
    private final Set<String> accessTokens = new HashSet<String>();
    /** app code -> the bound WeChat profile (JSON text). */
    private final Map<String, String> boundProfiles = new HashMap<String, String>();

    /** salt: the text the app appends to timeflag before signing (WeChatLogin.buildSignQuery). */
    public StandInWebServer(String salt) throws IOException {
        this.salt = salt;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** For example "http://127.0.0.1:40123". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The profile bound to appCode through /_/appwxbind, or null. */
    public synchronized String getBoundProfile(String appCode) {
        return boundProfiles.get(appCode);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/_/appregister") || path.equals("/_/appwxbind")) {
                if (!md5Hex(query.get("timeflag") + salt).equals(query.get("sign"))) {
                    answer(exchange, 403, "{\"code\":403,\"msg\":\"bad sign\"}");
                } else if (path.equals("/_/appregister")) {
                    String appCode = "app-" + (++count);
                    appCodes.add(appCode);
                    answer(exchange, 200, new JSONObject().put("code", 0)
                            .put("data", new JSONObject().put("app_code", appCode)).toString());
                } else {
                    Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                    String appCode = form.get("app_code");
                    if (!appCodes.contains(appCode) || form.get("wx_profile") == null) {
                        answer(exchange, 400, "{\"code\":400,\"msg\":\"unknown app_code\"}");
                    } else {
                        byte[] profile = Base64.getMimeDecoder().decode(form.get("wx_profile"));
                        boundProfiles.put(appCode, new String(profile, "UTF-8"));
                        answer(exchange, 200, new JSONObject().put("code", 0)
                                .put("data", new JSONObject().put("app_code", appCode)).toString());
                    }
                }
            } else if (path.equals("/sns/oauth2/access_token")) {
                String code = query.get("code");
                if (code == null || code.isEmpty() || !usedLoginCodes.add(code)
                        || !"authorization_code".equals(query.get("grant_type"))) {
                    answer(exchange, 200, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
                } else {
                    String token = "token-" + (++count);
                    accessTokens.add(token);
                    answer(exchange, 200, new JSONObject().put("access_token", token).put("expires_in", 7200)
                            .put("refresh_token", "refresh-" + token).put("openid", openId)
                            .put("scope", "snsapi_userinfo").toString());
                }
            } else if (path.equals("/sns/userinfo")) {
                if (!accessTokens.contains(query.get("access_token")) || !openId.equals(query.get("openid"))) {
                    answer(exchange, 200, "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
                } else {
                    answer(exchange, 200, new JSONObject().put("openid", openId).put("nickname", nickname)
                            .put("sex", 1).put("province", "").put("city", "").put("country", "CN")
                            .put("headimgurl", getBaseUrl() + "/headimg/" + openId)
                            .put("privilege", new JSONArray()).toString());
                }
            } else if (path.equals("/headimg/" + openId)) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        image.setRGB(x, y, Color.GREEN.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                answer(exchange, 200, "image/png", png.toByteArray());
            } else {
                answer(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            }
        } catch (Exception e) {
            answer(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        answer(exchange, status, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (text != null) {
            for (String pair : text.trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
