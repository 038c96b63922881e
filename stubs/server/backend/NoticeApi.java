package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of stubs/server (stands in for the app's backend): the community's notices. They are the
 * server's data, kept in the JSON file NOTICES (a list of {id, topic, content, ctime}, ctime in
 * epoch seconds), read at start and read again when the file changes, so a notice added there
 * while the server runs is listed too, and pushed to every uploaded device token as message type 2
 * (through AlarmApi's push). Newest first, PAGE_SIZE a page.
 */
final class NoticeApi {

    static final String NOTICES = "stubs/server/data/notices.json";
    static final int PAGE_SIZE = 12;
    static final int MSG_NOTICE = 2;

    private final File file;
    private long modified = -1;
    private List<Map<String, String>> notices = new ArrayList<>();

    private NoticeApi(File file) {
        this.file = file;
    }

    static void register(BackendServer server, AlarmApi pusher) {
        Store store = server.store;
        NoticeApi api = new NoticeApi(new File(NOTICES));
        api.reload();
        Set<String> known = api.ids();
        // a notice added to the file while the server runs is pushed to every uploaded device token as type 2
        Thread watcher = new Thread(() -> {
            while (pusher.isOpen()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                api.reload();
                for (Map<String, String> notice : api.added(known)) {
                    synchronized (store) {
                        for (Store.Account account : store.accounts.values()) {
                            if (!account.device_token.isEmpty()) {
                                pusher.push(account.device_token, "社区公告", notice.get("topic"), MSG_NOTICE);
                            }
                        }
                    }
                }
            }
        }, "notices");
        watcher.setDaemon(true);
        watcher.start();
        server.route("notice/get_notice_list", r -> {
            store.user(r);
            int page = Math.max(1, Integer.parseInt(r.get("page")));
            List<Map<String, String>> all = api.reload();
            int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
            return BackendServer.ok("获取成功", data);
        });
        server.route("notice/get_notice_detail", r -> {
            store.user(r);
            String id = r.get("id");
            for (Map<String, String> notice : api.reload()) {
                if (id.equals(notice.get("id"))) {
                    return BackendServer.ok("获取成功", notice);
                }
            }
            throw new BackendServer.Fail("公告不存在");
        });
    }

    private synchronized Set<String> ids() {
        Set<String> ids = new HashSet<>();
        for (Map<String, String> notice : notices) {
            ids.add(notice.get("id"));
        }
        return ids;
    }

    /** The notices whose ids are not yet in known, which then holds them too. */
    private synchronized List<Map<String, String>> added(Set<String> known) {
        List<Map<String, String>> added = new ArrayList<>();
        for (Map<String, String> notice : notices) {
            if (known.add(notice.get("id"))) {
                added.add(notice);
            }
        }
        return added;
    }

    /** The notices, newest first, read again from the file if it changed since the last read. */
    private synchronized List<Map<String, String>> reload() {
        if (file.lastModified() != modified) {
            modified = file.lastModified();
            try {
                List<Map<String, String>> read = new Gson().fromJson(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                read.sort((a, b) -> Long.compare(Long.parseLong(b.get("ctime")), Long.parseLong(a.get("ctime"))));
                notices = read;
            } catch (IOException | RuntimeException e) {
                System.out.println("cannot read " + file + ": " + e);
            }
        }
        return notices;
    }
}
