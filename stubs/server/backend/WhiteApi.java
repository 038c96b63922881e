package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a house's XiaoBai (公子小白) devices, as
 * {name, sn}. A device joins a house when it tells the server White/bind with its sn, a name and
 * the user field of the Wi-Fi QR code the app showed ("<pm_house_id>-<gateway id>"); XiaoBai, the
 * device's stand-in, does that from a picture of the code.
 */
final class WhiteApi {

    private WhiteApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Map<String, List<Map<String, Object>>> devices = new HashMap<>();
        server.route("white/bind", r -> {
            String houseId = r.get("user").split("-")[0];
            if (store.accounts.values().stream().noneMatch(a -> a.house.id.equals(houseId))) {
                throw new BackendServer.Fail("房屋不存在");
            }
            String sn = r.get("sn");
            for (List<Map<String, Object>> list : devices.values()) {
                list.removeIf(d -> sn.equals(d.get("sn")));
            }
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("name", r.opt("name").isEmpty() ? "公子小白" : r.opt("name"));
            device.put("sn", sn);
            devices.computeIfAbsent(houseId, k -> new ArrayList<>()).add(device);
            return BackendServer.ok("绑定成功", null);
        });
        server.route("white/get_white_list", r ->
                BackendServer.ok("获取成功", devices.getOrDefault(store.house(r).id, new ArrayList<>())));
        server.route("white/rename", r -> {
            find(devices, store.user(r).house, r.get("sn")).put("name", r.get("name"));
            return BackendServer.ok("修改成功", null);
        });
        server.route("white/unbind", r -> {
            devices.get(store.user(r).house.id).remove(find(devices, store.user(r).house, r.get("sn")));
            return BackendServer.ok("解绑成功", null);
        });
    }

    private static Map<String, Object> find(Map<String, List<Map<String, Object>>> devices, Store.House house, String sn) {
        for (Map<String, Object> device : devices.getOrDefault(house.id, new ArrayList<>())) {
            if (sn.equals(device.get("sn"))) {
                return device;
            }
        }
        throw new BackendServer.Fail("设备不存在");
    }
}
