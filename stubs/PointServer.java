// Stand-in for the point server (app-point.meltario.com), which can't be had here.
// Its own small program, written from what the plug-in sends and expects; not part of the plug-in jar.
// Keeps each appuuid's balance in memory. Start: java stubs/PointServer.java PORT SIUH UX3D
// (then the game sets meltarioUnityPluginController.pointServerUrl = "http://127.0.0.1:PORT/",
// and sIUH and Ux3d to the same salts).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PointServer {

    private static final long CLOCK_TOLERANCE_SECONDS = 10 * 60;

    private final String sIUH;
    private final String ux3d;
    private final Map<String, Integer> balances = new HashMap<>();
    private final Set<String> usedChecks = new HashSet<>();

    PointServer(String sIUH, String ux3d) {
        this.sIUH = sIUH;
        this.ux3d = ux3d;
    }

    public static void main(String[] args) throws IOException {
        PointServer points = new PointServer(args[1], args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", points::handle);
        server.start();
        System.out.println("point server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/point_up.php")) {
            answer = pointUp(query);
        } else if (path.equals("/point_use.php")) {
            answer = pointUse(query);
        } else if (path.equals("/point_refer.php")) {
            answer = pointRefer(query);
        } else {
            answer = "NG";
        }
        System.out.println(path + " " + query + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(path.endsWith(".php") ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // key=md5(unixtime), a=uuid, b=check, c=IV + Blowfish("uuid;points;unixtime;uuid+b;extra")
    private String pointUp(Map<String, String> q) {
        String uuid = q.get("a");
        String check = q.get("b");
        String[] fields;
        try {
            fields = decrypt(sIUH + uuid + ux3d, q.get("c")).split(";", 5);
        } catch (Exception e) {
            return "0";
        }
        if (fields.length < 5 || !fields[0].equals(uuid) || !fields[3].equals(uuid + check)
                || !md5(fields[2]).equals(q.get("key")) || usedChecks.contains(uuid + ";" + check)) {
            return "0";
        }
        long late = System.currentTimeMillis() / 1000L - Long.parseLong(fields[2]);
        if (late > CLOCK_TOLERANCE_SECONDS) {
            return "2";
        }
        if (late < -CLOCK_TOLERANCE_SECONDS) {
            return "3";
        }
        usedChecks.add(uuid + ";" + check);
        balances.merge(uuid, Integer.parseInt(fields[1]), Integer::sum);
        return "1";
    }

    // hash=md5(uuid + point*213 + value1 + value2 ... + yyyyMMddHH)
    private String pointUse(Map<String, String> q) {
        String uuid = q.get("appuuid");
        int point = Integer.parseInt(q.get("point"));
        StringBuilder values = new StringBuilder();
        for (int i = 1; q.containsKey("value" + i); i++) {
            values.append(q.get("value" + i));
        }
        int balance = balances.getOrDefault(uuid, 0);
        if (!hourHashMatches(uuid + point * 213 + values, q.get("hash")) || balance < point) {
            return "0";
        }
        balances.put(uuid, balance - point);
        return "1";
    }

    // hash=md5(uuid + point*441 + yyyyMMddHH); an appuuid seen for the first time starts with point
    private String pointRefer(Map<String, String> q) {
        String uuid = q.get("appuuid");
        int point = Integer.parseInt(q.get("point"));
        if (!hourHashMatches(uuid + point * 441, q.get("hash"))) {
            return "NG";
        }
        return String.valueOf(balances.computeIfAbsent(uuid, u -> point));
    }

    // The hash holds the hour it was made in: this hour's or the one before are taken.
    private static boolean hourHashMatches(String source, String hash) {
        SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        long now = System.currentTimeMillis();
        return md5(source + hour.format(new Date(now))).equals(hash)
            || md5(source + hour.format(new Date(now - 3600 * 1000L))).equals(hash);
    }

    private static String decrypt(String key, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"),
            new IvParameterSpec(encrypted.substring(0, 8).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(encrypted.substring(8))), StandardCharsets.UTF_8);
    }

    private static String md5(String source) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }
}
