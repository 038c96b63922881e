package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of stubs/server (stands in for the app's backend): the data, in memory. Accounts by phone
 * number, each with a house of its own; the records a house holds (gateways, device keys, rooms,
 * scenes) are JSON objects under the keys the app's beans read. Used under the server's lock.
 */
final class Store {

    /** The built-in scenes every new house starts with (SceneType has an icon for each). */
    private static final String[] DEFAULT_SCENES = {"回家", "离家", "起床", "睡觉"};

    static final class Account {
        String uid;
        String username;
        String password;
        String token = "";
        String full_name;
        String avatar = "";
        String sex = "1";
        String birthday = "";
        String job = "";
        String email = "";
        String bind_mobile;
        String is_edit = "1";
        String identity_type = "1";
        String status = "1";
        String pid = "0";
        String device_token = "";
        House house;
    }

    static final class House {
        String id;
        String house_type_id = "1";
        String house_type_name = "默认户型";
        String community_id = "1";
        String community_name = "本地社区";
        String pm_building_id = "1";
        String building_name = "1号楼";
        String house_num;
        final List<Map<String, Object>> gateways = new ArrayList<>();
        final List<Map<String, Object>> devices = new ArrayList<>();
        final List<Map<String, Object>> keys = new ArrayList<>();
        final List<Map<String, Object>> rooms = new ArrayList<>();
        final List<Map<String, Object>> scenes = new ArrayList<>();
    }

    final Map<String, Account> accounts = new HashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 1000;

    String nextId() {
        return String.valueOf(++lastId);
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** Checks and uses up the code sent to this phone. */
    void useCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new BackendServer.Fail("验证码错误");
        }
        codes.remove(phone);
    }

    Account account(String username) {
        Account account = accounts.get(username);
        if (account == null) {
            throw new BackendServer.Fail("账号不存在");
        }
        return account;
    }

    Account createAccount(String username, String password) {
        House house = new House();
        house.id = nextId();
        house.house_num = house.id + "室";
        for (String name : DEFAULT_SCENES) {
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("chang_jing_id", nextId());
            scene.put("scene_name", name);
            scene.put("pm_house_id", house.id);
            scene.put("is_default", "1");
            scene.put("device_info", new ArrayList<>());
            house.scenes.add(scene);
        }
        Account account = new Account();
        account.uid = nextId();
        account.username = username;
        account.password = password;
        account.full_name = username;
        account.bind_mobile = username;
        account.house = house;
        accounts.put(username, account);
        return account;
    }

    /** The account whose uid and token the request carries. */
    Account user(Request request) {
        String uid = request.get("uid");
        String token = request.get("token");
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid) && account.token.equals(token)) {
                return account;
            }
        }
        throw new BackendServer.Fail(BackendServer.ERR_TOKEN, "登录已失效，请重新登录");
    }

    /** The user's house, which must be the pm_house_id the request names. */
    House house(Request request) {
        House house = user(request).house;
        if (!house.id.equals(request.get("pm_house_id"))) {
            throw new BackendServer.Fail("房屋不存在");
        }
        return house;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
