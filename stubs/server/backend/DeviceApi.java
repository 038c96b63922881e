/*
 * Adds routes to the backend server that keep a house's gateways, sub-devices and keys as maps in
 * the lists of Store.House. A reported search adds a device whose category and key count come from
 * the type table, plus one key map copied from the device for each key. Removing a gateway drops
 * its devices and keys, and removing a sub-device drops the keys whose pid is its id. Per-kind
 * routes list a device's keys and set a key's name and room, and the music kind also keeps the
 * house's default key.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a house's gateway and the sub-devices a
 * search reports to it, grouped by category (device_category 1-11, each with the list name of
 * DeviceGetResult), and the devices' keys, each with a name and a room.
 */
final class DeviceApi {

    /** device_category → name, type (1 操作类, 2 配置类), list name. */
    private static final Object[][] CATEGORIES = {
            {1, "开关", 1, "ho_switch_device"},
            {2, "插座", 1, "ho_cha_zuo_device"},
            {3, "窗帘", 1, "ho_chuang_liang_device"},
            {4, "情景开关", 2, "ho_scene_switch_device"},
            {5, "双控开关", 2, "ho_double_switch_device"},
            {6, "传感器", 2, "ho_chuan_gan_qi_device"},
            {7, "红外遥控", 2, "ho_hong_wai_device"},
            {8, "门锁", 1, "ho_lock_device"},
            {9, "背景音乐", 1, "ho_music_device"},
            {10, "摄像头", 1, "ho_camera_device"},
            {11, "灯光", 1, "ho_light_device"},
    };

    /** device type (DeviceType's codes) → {device_category, number of keys}. */
    private static final Map<Integer, int[]> TYPES = new HashMap<>();

    static {
        int[][] types = {{1, 1, 1}, {2, 1, 2}, {3, 1, 3}, {7, 3, 2}, {8, 3, 4}, {9, 7, 1}, {10, 2, 1}, {11, 8, 1},
                {12, 9, 1}, {13, 3, 1}, {14, 3, 1}, {15, 3, 1}, {16, 3, 1}, {18, 2, 1}, {19, 4, 4}, {20, 5, 1},
                {21, 5, 2}, {22, 5, 3}, {23, 5, 4}, {38, 11, 1}, {42, 2, 4}, {45, 3, 3}, {46, 11, 1}, {47, 7, 0},
                {238, 10, 1}};
        for (int[] t : types) {
            TYPES.put(t[0], new int[]{t[1], t[2]});
        }
        for (int sensor : new int[]{24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 36, 43, 44}) {
            TYPES.put(sensor, new int[]{6, 1});
        }
    }

    private static final String[] KINDS = {"switch", "cha_zuo", "chuang_liang", "lock", "music", "camera", "light", "hong_wai"};

    private DeviceApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // the gateway just provisioned, bound to the user's house (one entry per mac)
        server.route("gateway_device/add_update_device", r -> {
            Store.House house = store.house(r);
            Map<String, Object> gateway = find(house.gateways, "mac", r.get("mac"));
            if (gateway == null) {
                gateway = new LinkedHashMap<>();
                gateway.put("id", store.nextId());
                gateway.put("mac", r.get("mac"));
                gateway.put("status", "1");
                gateway.put("pm_house_id", house.id);
                house.gateways.add(gateway);
            }
            gateway.put("device_name", r.get("device_name"));
            return BackendServer.ok("绑定成功", null);
        });
        // the gateway goes, with every device and key under it
        server.route("device_category/delete_all_device", r -> {
            Store.House house = store.house(r);
            String gatewayId = gateway(house, r).get("id").toString();
            house.devices.removeIf(d -> gatewayId.equals(d.get("pm_gateway_device_id")));
            house.keys.removeIf(k -> gatewayId.equals(k.get("pm_gateway_device_id")));
            house.gateways.removeIf(g -> gatewayId.equals(g.get("id")));
            return BackendServer.ok("删除成功", null);
        });
        server.route("device_category/get_device_category", r -> {
            Store.House house = store.house(r);
            Object gatewayId = gateway(house, r).get("id");
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                if (matches(r, c)) {
                    int count = 0;
                    for (Map<String, Object> d : house.devices) {
                        count += gatewayId.equals(d.get("pm_gateway_device_id")) && c[0].equals(d.get("device_category")) ? 1 : 0;
                    }
                    Map<String, Object> category = new LinkedHashMap<>();
                    category.put("category_id", String.valueOf(c[0]));
                    category.put("category_name", c[1]);
                    category.put("device_count", String.valueOf(count));
                    category.put("device_category", c[0]);
                    category.put("type", c[2]);
                    category.put("table_name", c[3]);
                    categories.add(category);
                }
            }
            return BackendServer.ok("获取成功", categories);
        });
        // every category's list, those the filters leave out empty
        server.route("device_category/get_all_device", r -> {
            Store.House house = store.house(r);
            Object gatewayId = gateway(house, r).get("id");
            Map<String, Object> lists = new LinkedHashMap<>();
            for (Object[] c : CATEGORIES) {
                List<Map<String, Object>> devices = new ArrayList<>();
                for (Map<String, Object> d : house.devices) {
                    if (matches(r, c) && gatewayId.equals(d.get("pm_gateway_device_id")) && c[0].equals(d.get("device_category"))) {
                        devices.add(d);
                    }
                }
                lists.put((String) c[3], devices);
            }
            return BackendServer.ok("获取成功", lists);
        });
        // a device the gateway reported to a search; one already known is errcode 40014
        server.route("device_category/search_all_device", r -> {
            Store.House house = store.house(r);
            Map<String, Object> gateway = gateway(house, r);
            String mac = r.get("device_mac");
            if (find(house.devices, "mac", mac) != null) {
                throw new BackendServer.Fail(40014, "设备已添加");
            }
            int type = Integer.parseInt(r.get("device_type"));
            int[] kind = TYPES.get(type);
            if (kind == null) {
                throw new BackendServer.Fail("不支持的设备类型");
            }
            Object[] category = CATEGORIES[kind[0] - 1];
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("id", store.nextId());
            device.put("mac", mac);
            device.put("device_name", r.get("device_name"));
            device.put("device_type", type);
            device.put("device_category", category[0]);
            device.put("device_table", category[3]);
            device.put("pm_gateway_device_id", gateway.get("id"));
            device.put("pm_house_id", house.id);
            if (category[0].equals(7)) {
                device.put("device_list", new ArrayList<>()); // an infrared host's remotes, shared with its key (InfraredApi)
            }
            house.devices.add(device);
            for (int i = 1; i <= kind[1]; i++) {
                Map<String, Object> key = new LinkedHashMap<>(device);
                key.put("id", store.nextId());
                key.put("pid", device.get("id"));
                key.put("type", category[2]);
                key.put("key_value", String.valueOf(i));
                key.put("key_name", device.get("device_name") + (kind[1] > 1 ? String.valueOf(i) : ""));
                key.put("switch", "0");
                key.put("device_position", "");
                key.put("ho_house_define_id", "");
                key.put("define_name", "");
                key.put("is_default", "0");
                house.keys.add(key);
            }
            return BackendServer.ok("添加成功", null);
        });
        server.route("gateway_device/del_sub_device", r -> {
            Store.House house = store.house(r);
            gateway(house, r);
            Map<String, Object> device = find(house.devices, "mac", r.get("device_mac"));
            if (device == null) {
                throw new BackendServer.Fail("设备不存在");
            }
            house.devices.remove(device);
            house.keys.removeIf(k -> device.get("id").equals(k.get("pid")));
            return BackendServer.ok("删除成功", null);
        });
        for (String kind : KINDS) {
            // a device's keys
            server.route(kind + "_device/get_single_" + kind + "_device", r -> {
                Store.House house = store.house(r);
                List<Map<String, Object>> keys = new ArrayList<>();
                for (Map<String, Object> key : house.keys) {
                    if (r.get("id").equals(key.get("pid"))) {
                        keys.add(key);
                    }
                }
                return BackendServer.ok("获取成功", keys);
            });
            // a key's name and room (the house is the user's: these requests name it house_id)
            server.route(kind + "_device/save_key_" + kind + "_device", r -> {
                Store.House house = store.user(r).house;
                Map<String, Object> key = find(house.keys, "id", r.get("id"));
                Map<String, Object> room = find(house.rooms, "id", r.get("ho_house_define_id"));
                if (key == null) {
                    throw new BackendServer.Fail("设备不存在");
                }
                if (room == null) {
                    throw new BackendServer.Fail("房间不存在");
                }
                key.put("key_name", r.get("key_name"));
                key.put("ho_house_define_id", room.get("id"));
                key.put("define_name", room.get("define_name"));
                if ("music".equals(kind)) {
                    // one default music key a house
                    if ("1".equals(r.get("is_default"))) {
                        house.keys.forEach(k -> k.replace("is_default", "0"));
                    }
                    key.put("is_default", r.get("is_default"));
                }
                return BackendServer.ok("保存成功", null);
            });
        }
    }

    /** The house's gateway the request names in pm_gateway_device_id. */
    private static Map<String, Object> gateway(Store.House house, Request r) {
        Map<String, Object> gateway = find(house.gateways, "id", r.get("pm_gateway_device_id"));
        if (gateway == null) {
            throw new BackendServer.Fail("网关不存在");
        }
        return gateway;
    }

    /** Whether a category passes the request's type and device_category, when given. */
    private static boolean matches(Request r, Object[] category) {
        return (r.opt("type").isEmpty() || r.opt("type").equals(String.valueOf(category[2])))
                && (r.opt("device_category").isEmpty() || r.opt("device_category").equals(String.valueOf(category[0])));
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String field, String value) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get(field)).equals(value)) {
                return record;
            }
        }
        return null;
    }
}
