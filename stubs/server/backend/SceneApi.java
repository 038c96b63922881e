package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend): a house's scenes (chang_jing). A scene is
 * {chang_jing_id, scene_name, pm_house_id, is_default, device_info}; device_info is the list of
 * device actions the app sends as json_data (mac, key_value, set_switch, delay_time, ...), each
 * stamped with its scene. The list is read by chang_jing/get_chang_jing (HouseApi).
 */
final class SceneApi {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private SceneApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("chang_jing/save_chang_jing", r -> {
            Store.House house = store.house(r);
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("chang_jing_id", store.nextId());
            scene.put("pm_house_id", house.id);
            scene.put("is_default", "0");
            fill(scene, r);
            house.scenes.add(scene);
            return BackendServer.ok("保存成功", null);
        });
        server.route("chang_jing/edit_save_chang_jing", r -> {
            fill(scene(store.house(r), r.get("chang_jing_id")), r);
            return BackendServer.ok("保存成功", null);
        });
        server.route("chang_jing/del_chang_jing", r -> {
            Store.House house = store.user(r).house;
            house.scenes.remove(scene(house, r.get("chang_jing_id")));
            return BackendServer.ok("删除成功", null);
        });
    }

    private static Map<String, Object> scene(Store.House house, String id) {
        for (Map<String, Object> scene : house.scenes) {
            if (id.equals(scene.get("chang_jing_id"))) {
                return scene;
            }
        }
        throw new BackendServer.Fail("场景不存在");
    }

    /** Sets the name (a default scene keeps its own) and the device actions of json_data. */
    private static void fill(Map<String, Object> scene, Request r) {
        String name = r.get("scene_name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Fail("场景名称不能为空");
        }
        if (!"1".equals(scene.get("is_default"))) {
            scene.put("scene_name", name);
        }
        List<Map<String, Object>> actions = GSON.fromJson(r.get("json_data"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (actions == null) {
            actions = new ArrayList<>();
        }
        for (Map<String, Object> action : actions) {
            for (String key : new String[]{"chang_jing_id", "scene_name", "pm_house_id", "is_default"}) {
                action.put(key, scene.get(key));
            }
        }
        scene.put("device_info", actions);
    }
}
