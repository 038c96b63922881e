package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a door lock's users (number and nickname),
 * kept per house and lock mac. The lock's open log is AlarmApi's.
 */
final class LockApi {

    private LockApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // house id + lock mac -> its users
        Map<String, List<Map<String, Object>>> users = new HashMap<>();
        server.route("lock_device/get_lock_user_code_list", r ->
                BackendServer.ok("获取成功", users.getOrDefault(lock(store, r), new ArrayList<>())));
        server.route("lock_device/add_lock_user_code", r -> {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", store.nextId());
            user.put("user_code", r.get("user_code"));
            user.put("user_name", r.get("user_name"));
            users.computeIfAbsent(lock(store, r), k -> new ArrayList<>()).add(user);
            return BackendServer.ok("添加成功", null);
        });
        server.route("lock_device/edit_lock_user_code", r -> {
            Map<String, Object> user = user(users, store, r);
            user.put("user_code", r.get("user_code"));
            user.put("user_name", r.get("user_name"));
            return BackendServer.ok("修改成功", null);
        });
        server.route("lock_device/del_lock_user_code", r -> {
            users.get(lock(store, r)).remove(user(users, store, r));
            return BackendServer.ok("删除成功", null);
        });
    }

    private static String lock(Store store, Request r) {
        return store.house(r).id + "/" + r.get("sub_device_mac").toLowerCase();
    }

    private static Map<String, Object> user(Map<String, List<Map<String, Object>>> users, Store store, Request r) {
        for (Map<String, Object> user : users.getOrDefault(lock(store, r), new ArrayList<>())) {
            if (user.get("id").equals(r.get("id"))) {
                return user;
            }
        }
        throw new BackendServer.Fail("用户不存在");
    }
}
