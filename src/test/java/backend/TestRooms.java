package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** For job tests that need a room: one put straight into an account's house, as the room screens add it. */
public final class TestRooms {

    private TestRooms() {
    }

    /** Adds a room without a picture to the house of the account with this phone; returns its id. */
    public static String add(BackendServer server, String phone, String name) {
        synchronized (server.store) {
            Store.House house = server.store.account(phone).house;
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("id", server.store.nextId());
            room.put("pm_house_id", house.id);
            room.put("define_name", name);
            room.put("position", String.valueOf(house.rooms.size()));
            room.put("house_image_url", "");
            room.put("image", "");
            house.rooms.add(room);
            return (String) room.get("id");
        }
    }
}
