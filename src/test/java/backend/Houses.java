package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** A house's linked gateway and a room with devices in it, put straight into the backend's data for the home jobs' tests. */
public final class Houses {

    private Houses() {
    }

    /** Links the gateway to the user's house and adds a room holding one key of each sub-device: {mac, type, key, name}. */
    public static void roomWithDevices(BackendServer server, String phone, String gatewayMac, String room, String[][] keys) {
        synchronized (server.store) {
            Store.House house = server.store.account(phone).house;
            Map<String, Object> gateway = new LinkedHashMap<>();
            gateway.put("id", server.store.nextId());
            gateway.put("mac", gatewayMac);
            gateway.put("status", "1");
            house.gateways.add(gateway);
            addRoom(server, phone, room);
            Object roomId = house.rooms.get(house.rooms.size() - 1).get("id");
            for (String[] k : keys) {
                Map<String, Object> key = new LinkedHashMap<>();
                key.put("id", server.store.nextId());
                key.put("mac", k[0]);
                key.put("device_type", Integer.parseInt(k[1]));
                key.put("key_value", k[2]);
                key.put("key_name", k[3]);
                key.put("pm_house_id", house.id);
                key.put("pm_gateway_device_id", gateway.get("id"));
                key.put("ho_house_define_id", roomId);
                key.put("define_name", room);
                house.keys.add(key);
            }
        }
    }

    /** Adds a scene to the user's house with its device actions: {mac, type, key, set_switch, delay_time}. */
    public static void addScene(BackendServer server, String phone, String name, String[][] actions) {
        synchronized (server.store) {
            Store.House house = server.store.account(phone).house;
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("chang_jing_id", server.store.nextId());
            scene.put("scene_name", name);
            scene.put("pm_house_id", house.id);
            scene.put("is_default", "0");
            java.util.List<Map<String, Object>> info = new java.util.ArrayList<>();
            for (String[] a : actions) {
                Map<String, Object> action = new LinkedHashMap<>(scene);
                action.put("mac", a[0]);
                action.put("device_type", Integer.parseInt(a[1]));
                action.put("key_value", a[2]);
                action.put("set_switch", a[3]);
                action.put("delay_time", a[4]);
                info.add(action);
            }
            scene.put("device_info", info);
            house.scenes.add(scene);
        }
    }

    /** Sets the status the backend reports for the user's gateways: "1" online, "0" offline. */
    public static void gatewayStatus(BackendServer server, String phone, String status) {
        synchronized (server.store) {
            server.store.account(phone).house.gateways.forEach(g -> g.put("status", status));
        }
    }

    public static void addRoom(BackendServer server, String phone, String name) {
        synchronized (server.store) {
            Store.House house = server.store.account(phone).house;
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("id", server.store.nextId());
            room.put("define_name", name);
            room.put("pm_house_id", house.id);
            room.put("image", "");
            room.put("house_image_url", "");
            room.put("position", String.valueOf(house.rooms.size()));
            house.rooms.add(room);
        }
    }
}
