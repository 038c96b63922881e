package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the app's HTTP backend (the REST API of net/retrofit/*Apis.java), on 127.0.0.1 at
 * the port of the setting config_api_base_url (src/main/res/values/config.xml). Data lives in
 * memory (Store). Every request is a POST, form or multipart, signed as BaseParamsHelper.getSign
 * signs it; fields the app encodes with AES256Cipher are decoded with the settings config_aes_key
 * and config_aes_iv. Paths match without regard to case. Each reply is
 * {"errcode":0,"errmsg":"...","data":...}; errcode 0 is success.
 *
 * Uploaded files are kept with keep(...) and served back by GET at base URL + "uploads/" + name;
 * the files under PAGES are served by GET under /public/.
 *
 * Run: java -cp ... backend.BackendServer [path/to/config.xml]. Tests: start() ... stop().
 * Endpoints live in UserApi, HouseApi, DeviceApi, RoomApi, WhiteApi, SceneApi, InfraredApi, LockApi, AlarmApi and
 * NoticeApi; a new one is one route(path, handler) line there. CloudApi serves the device cloud's HTTP API beside
 * them, under the path of config_dtcloud_url_test.
 */
public final class BackendServer {

    /** The same literal as commondlibs Constants.SIGN_EXTRA, appended to the signed string as "&key=". */
    static final String SIGN_EXTRA = "mhMGTD4JnVo8xHnAW31dUpn1";
    static final String DEFAULT_CONFIG = "src/main/res/values/config.xml";
    /** Static pages served by GET under /public/ (the settings' help and about pages). */
    static final String PAGES = "stubs/server/public";

    static final int ERR_SIGN = 400001;
    static final int ERR_PARAM = 400002;
    static final int ERR_TOKEN = 400003;
    static final int ERR_FAIL = 400004;

    /** One endpoint: reads the request, returns the reply (see ok) or throws Fail. */
    interface Endpoint {
        Map<String, Object> handle(Request request);
    }

    /** An error reply: errcode and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int errcode;

        Fail(int errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }

        Fail(String errmsg) {
            this(ERR_FAIL, errmsg);
        }
    }

    final Store store = new Store();
    /** Uploaded files by name, served back by GET under uploads/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final String basePath;
    private final String baseUrl;
    private final byte[] aesKey;
    private final byte[] aesIv;
    private final HttpServer http;
    private final AlarmApi alarms;

    private BackendServer(String configPath) throws IOException {
        Map<String, String> config = readConfig(configPath);
        URL base = new URL(config.get("config_api_base_url"));
        basePath = base.getPath().toLowerCase();
        baseUrl = base.toString();
        aesKey = config.get("config_aes_key").getBytes(StandardCharsets.UTF_8);
        aesIv = config.get("config_aes_iv").getBytes(StandardCharsets.UTF_8);
        UserApi.register(this);
        HouseApi.register(this);
        DeviceApi.register(this);
        RoomApi.register(this);
        WhiteApi.register(this);
        SceneApi.register(this);
        InfraredApi.register(this);
        LockApi.register(this);
        alarms = AlarmApi.register(this, config.get("config_mqtt_broker"));
        NoticeApi.register(this, alarms);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        http.createContext("/", this::serve);
        CloudApi.register(this, http, config);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        String config = args.length > 0 ? args[0] : DEFAULT_CONFIG;
        BackendServer server = start(config);
        System.out.println("backend on http://127.0.0.1:" + server.http.getAddress().getPort() + server.basePath);
    }

    /** Starts a server with empty data, reading its settings from the repository's config.xml. */
    public static BackendServer start() throws IOException {
        return start(DEFAULT_CONFIG);
    }

    public static BackendServer start(String configPath) throws IOException {
        return new BackendServer(configPath);
    }

    public void stop() {
        http.stop(0);
        alarms.close();
    }

    /** The last verification code sent to this phone (what its SMS said), or null. */
    public String sentCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(), endpoint);
    }

    /** Keeps an uploaded file (a request's file part) and returns the absolute address it is served at. */
    String keep(byte[] file, String suffix) {
        String name = store.nextId() + suffix;
        synchronized (uploads) {
            uploads.put(name, file);
        }
        return baseUrl + "uploads/" + name;
    }

    static Map<String, Object> ok(String errmsg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", errmsg);
        reply.put("data", data);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        if (path.startsWith(basePath)) {
            path = path.substring(basePath.length());
        }
        if (path.startsWith("/public/") && "GET".equals(exchange.getRequestMethod())) {
            servePage(exchange, path.substring(8));
            return;
        }
        if (path.startsWith("uploads/") && "GET".equals(exchange.getRequestMethod())) {
            serveUpload(exchange, path.substring(8));
            return;
        }
        Endpoint endpoint = routes.get(path);
        Map<String, Object> reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = error(404, "接口不存在");
        } else {
            try {
                Request request = Request.parse(exchange, this);
                checkSign(request.params);
                synchronized (store) {
                    reply = endpoint.handle(request);
                }
            } catch (Fail fail) {
                reply = error(fail.errcode, fail.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = error(500, "服务器错误");
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        byte[] file;
        synchronized (uploads) {
            file = uploads.get(name);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    /** A page of PAGES (the help and about pages of config.xml), by its path under /public/. */
    private void servePage(HttpExchange exchange, String name) throws IOException {
        File page = new File(PAGES, name);
        if (name.contains("..") || !page.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = java.nio.file.Files.readAllBytes(page.toPath());
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errcode);
        reply.put("errmsg", errmsg);
        return reply;
    }

    /** sign = md5 of "k1=v1&k2=v2...&key=SIGN_EXTRA" over every other field, keys in String order. */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=').append(params.get(key)).append('&');
        }
        text.append("key=").append(SIGN_EXTRA);
        return md5(text.toString());
    }

    private static void checkSign(Map<String, String> params) {
        if (!sign(params).equals(params.get("sign"))) {
            throw new Fail(ERR_SIGN, "签名错误");
        }
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes AES256Cipher.AES_Encode: Base64, then AES/CBC/PKCS5Padding with the configured key and IV. */
    String aesDecode(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(ERR_PARAM, "参数错误");
        }
    }

    /** The string settings of an Android values file, by name. */
    static Map<String, String> readConfig(String path) throws IOException {
        try {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getElementsByTagName("string");
            Map<String, String> config = new HashMap<>();
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                config.put(e.getAttribute("name"), e.getTextContent().trim());
            }
            return config;
        } catch (Exception e) {
            throw new IOException("cannot read " + path, e);
        }
    }
}
