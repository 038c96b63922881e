package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GateWayGetDeviceResult;
import com.bradavan.BarLun.model.result.LoginResult;
import com.bradavan.BarLun.model.result.SceneListResult;
import com.bradavan.BarLun.model.result.UserInfoResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend rules the start, register, log-in and reset jobs rest on, over HTTP as the app sends them. */
public class BackendServerTest {

    private static BackendServer server;
    private static Map<String, String> config;

    @BeforeClass
    public static void startServer() throws Exception {
        config = BackendServer.readConfig(BackendServer.DEFAULT_CONFIG);
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aRequestWhoseFieldsDoNotMatchItsSignIsRefused() throws Exception {
        register("13900000001", "secret1");
        Map<String, String> params = signed(login("13900000001", "secret1"));
        params.put("rtime", "1");
        BaseResult result = post("new/user/login", params, BaseResult.class);
        assertEquals(BackendServer.ERR_SIGN, result.getErrcode());
        assertEquals("签名错误", result.getErrmsg());
    }

    @Test
    public void registeringNeedsTheCodeSentToThatPhoneAndAFreeNumber() throws Exception {
        assertEquals("验证码错误", post("new/user/register", signed(account("13900000002", "secret2", "000000")), BaseResult.class).getErrmsg());
        register("13900000002", "secret2");
        assertEquals("该账号已注册", sendCode("13900000002", "1").getErrmsg());
        assertEquals(0, post("new/user/login", signed(login("13900000002", "secret2")), LoginResult.class).getErrcode());
    }

    @Test
    public void loggingInWithAWrongPasswordOrUnknownAccountGivesTheServersMessage() throws Exception {
        register("13900000003", "secret3");
        LoginResult wrong = post("new/user/login", signed(login("13900000003", "nope")), LoginResult.class);
        assertEquals("密码错误", wrong.getErrmsg());
        assertEquals("账号不存在", post("new/user/login", signed(login("13900000099", "secret3")), LoginResult.class).getErrmsg());
        assertEquals("账号不存在", sendCode("13900000099", "2").getErrmsg());
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() throws Exception {
        register("13900000004", "secret4");
        assertEquals(0, sendCode("13900000004", "2").getErrcode());
        Map<String, String> reset = account("13900000004", "newpass", server.sentCode("13900000004"));
        assertEquals(0, post("new/user/reset_pwd", signed(reset), BaseResult.class).getErrcode());
        assertEquals("密码错误", post("new/user/login", signed(login("13900000004", "secret4")), LoginResult.class).getErrmsg());
        assertEquals(0, post("NEW/User/Login", signed(login("13900000004", "newpass")), LoginResult.class).getErrcode());
    }

    @Test
    public void aNewAccountHasAHouseOfItsOwnWithTheBuiltInScenes() throws Exception {
        register("13900000005", "secret5");
        register("13900000006", "secret6");
        UserInfoResult.DataBean mine = userInfo(signed(loggedIn("13900000005", "secret5")));
        UserInfoResult.DataBean theirs = userInfo(signed(loggedIn("13900000006", "secret6")));
        assertNotNull(mine.getHouse_type_id());
        assertNotNull(mine.getCommunity_id());
        assertNotEquals(mine.getPm_house_id(), theirs.getPm_house_id());

        Map<String, String> house = loggedIn("13900000005", "secret5");
        house.put("pm_house_id", mine.getPm_house_id());
        assertEquals(0, post("gateway_device/get_device", signed(house), GateWayGetDeviceResult.class).getData().size());
        assertEquals("回家", post("chang_jing/get_chang_jing", signed(house), SceneListResult.class).getData().get(0).getScene_name());
        house.put("pm_house_id", theirs.getPm_house_id());
        assertEquals("房屋不存在", post("gateway_device/get_device", signed(house), BaseResult.class).getErrmsg());
        house.put("token", "stale");
        assertEquals(BackendServer.ERR_TOKEN, post("gateway_device/get_device", signed(house), BaseResult.class).getErrcode());
    }

    private static void register(String phone, String password) throws Exception {
        assertEquals(0, sendCode(phone, "1").getErrcode());
        BaseResult result = post("new/user/register", signed(account(phone, password, server.sentCode(phone))), BaseResult.class);
        assertEquals(result.getErrmsg(), 0, result.getErrcode());
    }

    private static BaseResult sendCode(String phone, String type) throws Exception {
        Map<String, String> params = common();
        params.put("username", aes(phone));
        params.put("type", type);
        return post("new/user/send_vcode", signed(params), BaseResult.class);
    }

    private static Map<String, String> login(String phone, String password) throws Exception {
        Map<String, String> params = common();
        params.put("username", aes(phone));
        params.put("password", aes(password));
        return params;
    }

    private static Map<String, String> account(String phone, String password, String code) throws Exception {
        Map<String, String> params = login(phone, password);
        params.put("vcode", code);
        return params;
    }

    /** Common fields plus the uid and token of a fresh login. */
    private static Map<String, String> loggedIn(String phone, String password) throws Exception {
        LoginResult.DataBean login = post("new/user/login", signed(login(phone, password)), LoginResult.class).getData();
        Map<String, String> params = common();
        params.put("uid", login.getUid());
        params.put("token", login.getToken());
        return params;
    }

    private static UserInfoResult.DataBean userInfo(Map<String, String> params) throws Exception {
        return post("new/user/get_user_info", params, UserInfoResult.class).getData();
    }

    private static Map<String, String> common() {
        Map<String, String> params = new HashMap<>();
        params.put("mac", "02:00:00:00:00:00");
        params.put("version", "1");
        params.put("rtime", String.valueOf(System.currentTimeMillis()));
        params.put("platform", "3");
        params.put("productId", "1");
        return params;
    }

    private static Map<String, String> signed(Map<String, String> params) {
        params.put("sign", BackendServer.sign(params));
        return params;
    }

    private static String aes(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(config.get("config_aes_key").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(config.get("config_aes_iv").getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static <T> T post(String path, Map<String, String> params, Class<T> type) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(config.get("config_api_base_url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new Gson().fromJson(body.toString("UTF-8"), type);
    }
}
