package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a house's rooms, each with a name and a
 * picture. A picture comes as the multipart file part "avatar", is kept by the server and served
 * back at the address the room gives as house_image_url (and image).
 */
final class RoomApi {

    private RoomApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("house_define/get_house_define", r -> BackendServer.ok("获取成功", store.house(r).rooms));
        server.route("house_define/save_add_house_define", r -> {
            Store.House house = store.house(r);
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("id", store.nextId());
            room.put("pm_house_id", house.id);
            room.put("define_name", r.get("define_name"));
            room.put("position", String.valueOf(house.rooms.size()));
            room.put("house_image_url", "");
            room.put("image", "");
            keepPicture(server, r, room);
            house.rooms.add(room);
            return BackendServer.ok("添加成功", null);
        });
        // form (a new name) or multipart (a new name and picture)
        server.route("house_define/edit_save_house_define", r -> {
            Store.House house = store.house(r);
            Map<String, Object> room = room(house, r.get("id"));
            room.put("define_name", r.get("define_name"));
            keepPicture(server, r, room);
            for (Map<String, Object> key : house.keys) {
                if (room.get("id").equals(key.get("ho_house_define_id"))) {
                    key.put("define_name", room.get("define_name"));
                }
            }
            return BackendServer.ok("保存成功", null);
        });
        // the keys placed in the room are left in no room
        server.route("house_define/del_house_define", r -> {
            Store.House house = store.user(r).house;
            house.rooms.remove(room(house, r.get("id")));
            for (Map<String, Object> key : house.keys) {
                if (r.get("id").equals(key.get("ho_house_define_id"))) {
                    key.put("ho_house_define_id", "");
                    key.put("define_name", "");
                }
            }
            return BackendServer.ok("删除成功", null);
        });
    }

    private static Map<String, Object> room(Store.House house, String id) {
        for (Map<String, Object> room : house.rooms) {
            if (id.equals(room.get("id"))) {
                return room;
            }
        }
        throw new BackendServer.Fail("房间不存在");
    }

    private static void keepPicture(BackendServer server, Request r, Map<String, Object> room) {
        byte[] picture = r.files.get("avatar");
        if (picture != null) {
            String url = server.keep(picture, ".jpg");
            room.put("house_image_url", url);
            room.put("image", url);
        }
    }
}
