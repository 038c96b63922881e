package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a house's gateways, device keys, rooms
 * and scenes, read by the main screen.
 */
final class HouseApi {

    private HouseApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("gateway_device/get_device", r -> BackendServer.ok("获取成功", store.house(r).gateways));
        server.route("chang_jing/get_chang_jing", r -> BackendServer.ok("获取成功", store.house(r).scenes));
        // data is a list of lists: one list, the gateway's keys, narrowed by type and device_category when given
        server.route("device_category/get_all_key_device", r -> {
            List<Map<String, Object>> keys = keysOf(store.house(r), r.get("pm_gateway_device_id"));
            for (String filter : new String[]{"type", "device_category"}) {
                String value = r.opt(filter);
                if (!value.isEmpty()) {
                    keys.removeIf(key -> !value.equals(String.valueOf(key.get(filter))));
                }
            }
            return BackendServer.ok("获取成功", Collections.singletonList(keys));
        });
        // each room with the gateway's keys placed in it, as device_info
        server.route("house_define/get_house_define_device", r -> {
            Store.House house = store.house(r);
            List<Map<String, Object>> keys = keysOf(house, r.get("pm_gateway_device_id"));
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Map<String, Object> room : house.rooms) {
                Map<String, Object> copy = new LinkedHashMap<>(room);
                List<Map<String, Object>> inRoom = new ArrayList<>();
                for (Map<String, Object> key : keys) {
                    if (room.get("id").equals(key.get("ho_house_define_id"))) {
                        // a room's rows show a key by its alias: the name given to it
                        Map<String, Object> shown = new LinkedHashMap<>(key);
                        shown.put("alias", key.get("key_name"));
                        inRoom.add(shown);
                    }
                }
                copy.put("device_info", inRoom);
                rooms.add(copy);
            }
            return BackendServer.ok("获取成功", rooms);
        });
    }

    private static List<Map<String, Object>> keysOf(Store.House house, String gatewayId) {
        List<Map<String, Object>> keys = new ArrayList<>();
        for (Map<String, Object> key : house.keys) {
            if (gatewayId.equals(key.get("pm_gateway_device_id"))) {
                keys.add(key);
            }
        }
        return keys;
    }
}
