/*
 * Registers this backend's account routes on the server: sign-up and password reset with
 * verification codes, login, the profile, edit mode, the avatar and profile fields, password
 * change, family members and the push device token; each handler reads its request and changes the
 * accounts kept in the server's Store. Member accounts take two calls in order: add_member draws
 * an unused "170" number and records it in a set that only the handlers here share, and
 * save_member accepts only a number from that set, removing it, so each issued number creates at
 * most one account.
 */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of stubs/server (stands in for the app's backend): accounts. Verification codes (six
 * digits, one per phone) are printed on the console in place of an SMS. A family member is an
 * account of its own (identity_type "2", pid the owner's uid) in the owner's house; add_member
 * issues its account number, save_member creates it.
 */
final class UserApi {

    private static final Random RANDOM = new Random();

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
        // multipart with the file part "avatar" (kept and served back), or the profile's fields
        server.route("new/user/set_user_info", r -> {
            Store.Account account = store.user(r);
            byte[] avatar = r.files.get("avatar");
            if (avatar != null) {
                account.avatar = server.keep(avatar, ".jpg");
                return BackendServer.ok("头像上传成功", null);
            }
            account.job = r.params.getOrDefault("job", account.job);
            account.full_name = r.params.getOrDefault("full_name", account.full_name);
            account.birthday = r.params.getOrDefault("birthday", account.birthday);
            if (!r.opt("sex").isEmpty()) {
                account.sex = r.opt("sex");
            }
            return BackendServer.ok("修改成功", null);
        });
        server.route("new/user/change_pwd", r -> {
            Store.Account account = store.user(r);
            if (!account.password.equals(r.aes("old_pwd"))) {
                throw new BackendServer.Fail("原密码错误");
            }
            account.password = r.aes("new_pwd");
            return BackendServer.ok("密码修改成功", null);
        });
        Set<String> issued = new HashSet<>();
        server.route("new/user/add_member", r -> {
            owner(store, r);
            String username;
            do {
                username = String.format("170%08d", RANDOM.nextInt(100000000));
            } while (store.accounts.containsKey(username) || issued.contains(username));
            issued.add(username);
            Map<String, Object> reply = BackendServer.ok("获取成功", null);
            reply.put("username", username);
            return reply;
        });
        server.route("new/user/save_member", r -> {
            Store.Account owner = owner(store, r);
            String username = r.aes("username");
            if (!issued.remove(username)) {
                throw new BackendServer.Fail("账号无效");
            }
            Store.Account member = store.createAccount(username, r.aes("password"));
            member.house = owner.house;
            member.pid = owner.uid;
            member.identity_type = "2";
            member.full_name = r.get("full_name");
            member.sex = r.opt("sex").isEmpty() ? "1" : r.opt("sex");
            return BackendServer.ok("添加成功", null);
        });
        // the owner first, then the members of the user's house
        server.route("new/user/get_member", r -> {
            Store.House house = store.user(r).house;
            List<Map<String, Object>> members = new ArrayList<>();
            for (Store.Account a : store.accounts.values()) {
                if (a.house == house) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", a.uid);
                    m.put("username", a.username);
                    m.put("full_name", a.full_name);
                    m.put("avatar", a.avatar);
                    m.put("identity_type", a.identity_type);
                    m.put("sex", a.sex);
                    m.put("pid", a.pid);
                    members.add("0".equals(a.pid) ? 0 : members.size(), m);
                }
            }
            return BackendServer.ok("获取成功", members);
        });
        server.route("new/user/delete_member", r -> {
            Store.Account owner = owner(store, r);
            String id = r.get("member_id");
            if (!store.accounts.values().removeIf(a -> a.uid.equals(id) && owner.uid.equals(a.pid))) {
                throw new BackendServer.Fail("成员不存在");
            }
            return BackendServer.ok("删除成功", null);
        });
        server.route("jpush/upload_device_token", r -> {
            store.user(r).device_token = r.opt("device_token");
            return BackendServer.ok("上传成功", null);
        });
    }

    /** The requesting user, who must be the house's owner (identity_type "1"). */
    private static Store.Account owner(Store store, Request r) {
        Store.Account account = store.user(r);
        if (!"1".equals(account.identity_type)) {
            throw new BackendServer.Fail("只有户主可以管理家庭成员");
        }
        return account;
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
        // the user's EZVIZ account, under the user's phone, and its token (the EZVIZ stand-in takes any)
        data.put("yinshi_mobile", a.username);
        data.put("yinshi_token", "ezviz-" + a.uid);
        return data;
    }
}
