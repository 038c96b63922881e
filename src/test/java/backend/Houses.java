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
