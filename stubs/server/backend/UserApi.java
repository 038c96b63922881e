package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): accounts. Verification codes (six
 * digits, one per phone) are printed on the console in place of an SMS.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("new/user/send_vcode", r -> sendCode(store, r));
        server.route("new/user/register", r -> {
            String phone = r.aes("username");
            if (store.accounts.containsKey(phone)) {
                throw new BackendServer.Fail("该账号已注册");
            }
            store.useCode(phone, r.get("vcode"));
            store.createAccount(phone, r.aes("password"));
            return BackendServer.ok("注册成功", null);
        });
        server.route("new/user/reset_pwd", r -> {
            Store.Account account = store.account(r.aes("username"));
            store.useCode(account.username, r.get("vcode"));
            account.password = r.aes("password");
            return BackendServer.ok("密码重置成功", null);
        });
        server.route("new/user/login", r -> {
            Store.Account account = store.account(r.aes("username"));
            if (!account.password.equals(r.aes("password"))) {
                throw new BackendServer.Fail("密码错误");
            }
            account.token = Store.newToken();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", account.uid);
            data.put("token", account.token);
            return BackendServer.ok("登录成功", data);
        });
        server.route("new/user/get_user_info", r -> BackendServer.ok("获取成功", userInfo(store.user(r))));
        // edit mode: "2" on, "1" off, allowed with the signed-in account's name and password
        server.route("new/user/valid_user_edit", r -> {
            Store.Account account = store.user(r);
            if (!account.username.equals(r.aes("username")) || !account.password.equals(r.aes("password"))) {
                throw new BackendServer.Fail("账号或密码错误");
            }
            String isEdit = r.get("is_edit");
            if (!"1".equals(isEdit) && !"2".equals(isEdit)) {
                throw new BackendServer.Fail(BackendServer.ERR_PARAM, "参数错误");
            }
            account.is_edit = isEdit;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_edit", isEdit);
            return BackendServer.ok("2".equals(isEdit) ? "编辑模式已开启" : "编辑模式已关闭", data);
        });
        server.route("jpush/upload_device_token", r -> {
            store.user(r).device_token = r.opt("device_token");
            return BackendServer.ok("上传成功", null);
        });
    }

    /**
     * type "1" (register) wants a free phone number, type "2" (reset) a known one. The code sent to
     * a bound mobile (uid + bind_mobile) goes to that number.
     */
    private static Map<String, Object> sendCode(Store store, Request r) {
        String phone;
        if (r.params.containsKey("bind_mobile")) {
            String uid = r.get("uid");
            if (!store.accounts.values().stream().anyMatch(a -> a.uid.equals(uid))) {
                throw new BackendServer.Fail("账号不存在");
            }
            phone = r.aes("bind_mobile");
        } else {
            phone = r.aes("username");
            String type = r.get("type");
            if ("1".equals(type) && store.accounts.containsKey(phone)) {
                throw new BackendServer.Fail("该账号已注册");
            }
            if ("2".equals(type)) {
                store.account(phone);
            }
        }
        System.out.println("[SMS] " + phone + ": " + store.newCode(phone));
        return BackendServer.ok("验证码已发送", null);
    }

    /** The profile get_user_info returns: every field a string, none null. */
    private static Map<String, Object> userInfo(Store.Account a) {
        Store.House h = a.house;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", a.uid);
        data.put("pid", a.pid);
        data.put("avatar", a.avatar);
        data.put("birthday", a.birthday);
        data.put("bind_mobile", a.bind_mobile);
        data.put("sex", a.sex);
        data.put("email", a.email);
        data.put("full_name", a.full_name);
        data.put("job", a.job);
        data.put("is_edit", a.is_edit);
        data.put("identity_type", a.identity_type);
        data.put("status", a.status);
        data.put("community_id", h.community_id);
        data.put("community_name", h.community_name);
        data.put("pm_building_id", h.pm_building_id);
        data.put("building_name", h.building_name);
        data.put("house_num", h.house_num);
        data.put("pm_house_id", h.id);
        data.put("house_type_id", h.house_type_id);
        data.put("house_type_name", h.house_type_name);
        data.put("yinshi_mobile", "");
        data.put("yinshi_token", "ezviz-" + a.uid);  // the user's EZVIZ token (the EZVIZ stand-in takes any)
        return data;
    }
}
