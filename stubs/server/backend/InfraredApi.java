package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): the remotes (yaokong) of an infrared
 * host, each {id, device_name, yaokong_type, start_key, end_key} with its block of key numbers. They
 * are the host's device_list, the list its device record and its key share, so every list that
 * shows the host shows them.
 */
final class InfraredApi {

    private InfraredApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("device_category/add_yaokong_device", r -> {
            Store.House house = store.house(r);
            List<Map<String, Object>> remotes = null;
            for (Map<String, Object> device : house.devices) {
                if (r.get("ho_hong_wai_device_id").equals(device.get("id"))) {
                    remotes = remotes(device);
                }
            }
            if (remotes == null) {
                throw new BackendServer.Fail("设备不存在");
            }
            int start = Integer.parseInt(r.get("start_key"));
            for (Map<String, Object> remote : remotes) {
                if (remote.get("start_key").equals(start)) {
                    throw new BackendServer.Fail("遥控已存在");
                }
            }
            Map<String, Object> remote = new LinkedHashMap<>();
            remote.put("id", store.nextId());
            remote.put("ho_hong_wai_device_id", r.get("ho_hong_wai_device_id"));
            remote.put("start_key", start);
            remote.put("end_key", Integer.parseInt(r.get("end_key")));
            remotes.add(remote);
            edit(remote, r);
            return BackendServer.ok("添加成功", null);
        });
        server.route("device_category/update_yaokong_device", r -> {
            edit(remote(store.user(r).house, r.get("id")), r);
            return BackendServer.ok("修改成功", null);
        });
        server.route("device_category/delete_yaokong_device", r -> {
            Store.House house = store.user(r).house;
            Map<String, Object> remote = remote(house, r.get("id"));
            for (Map<String, Object> device : house.devices) {
                remotes(device).remove(remote);
            }
            return BackendServer.ok("删除成功", null);
        });
        // the host's keys, under hong_wai_device rather than data
        server.route("hong_wai_device/get_key_hong_wai_device", r -> {
            List<Map<String, Object>> keys = new ArrayList<>();
            for (Map<String, Object> key : store.house(r).keys) {
                if (r.get("id").equals(key.get("pid"))) {
                    keys.add(key);
                }
            }
            Map<String, Object> reply = BackendServer.ok("获取成功", null);
            reply.put("hong_wai_device", keys);
            return reply;
        });
    }

    private static void edit(Map<String, Object> remote, Request r) {
        if (r.get("device_name").trim().isEmpty()) {
            throw new BackendServer.Fail("名称不能为空");
        }
        remote.put("device_name", r.get("device_name").trim());
        remote.put("yaokong_type", Integer.parseInt(r.get("yaokong_type")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> remotes(Map<String, Object> device) {
        Object list = device.get("device_list");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    private static Map<String, Object> remote(Store.House house, String id) {
        for (Map<String, Object> device : house.devices) {
            for (Map<String, Object> remote : remotes(device)) {
                if (id.equals(remote.get("id"))) {
                    return remote;
                }
            }
        }
        throw new BackendServer.Fail("遥控不存在");
    }
}
