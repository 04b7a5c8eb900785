/*
 * Part of the backend stand-in: the "mine" tab's endpoints: the user's profile (read, change,
 * avatar upload), password and logout, the counts of the user's projects, devices and labour
 * services, and putting those on/off the shelf or removing them. Rows of the tables "item",
 * "device" and "service" carry userId (owner), shelf ("1" released, "0" not) and status.
 */
package backend;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineModule implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        Store store = server.store;

        server.route("POST", "/User/user/getMemberById", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"name", "sex", "phone", "tel", "deviceStatus", "labourServiceStatus",
                    "imgAttachObj", "memberType"}) {
                data.put(key, Store.text(user.get(key)));
            }
            // Only whether a password is set: the app picks "change" or "set first password" by it.
            data.put("password", Store.text(user.get("password")).isEmpty() ? "" : "***");
            return data;
        });

        server.route("POST", "/User/user/myObjects", call -> {
            String userId = (String) call.requireUser().get("id");
            Map<String, Object> data = new LinkedHashMap<>();
            count(store, "item", "item", userId, data);
            count(store, "device", "device", userId, data);
            count(store, "service", "labourService", userId, data);
            return data;
        });

        // Form (name, tel, sex; empty values leave a field as it is) or multipart (file + id).
        server.route("POST", "/User/user/submit", call -> {
            Map<String, Object> user = call.requireUser();
            for (String key : new String[]{"name", "tel", "sex"}) {
                if (!call.param(key).isEmpty()) {
                    user.put(key, call.param(key));
                }
            }
            for (Call.Upload upload : call.files) {
                if ("file".equals(upload.field)) {
                    user.put("imgAttachObj", server.keepFile(upload.fileName, upload.content));
                }
            }
            return null;
        });

        // updateType "0": passWord is the old MD5, newPassWord the new one; "2": passWord is the first one.
        server.route("POST", "/blade-login/updatePassword", call -> {
            Map<String, Object> user = call.requireUser();
            String type = call.param("updateType");
            if ("0".equals(type)) {
                if (!call.param("passWord").equalsIgnoreCase(Store.text(user.get("password")))) {
                    throw new BackendServer.Fail(400, "原密码错误");
                }
                if (call.param("newPassWord").isEmpty()) {
                    throw new BackendServer.Fail(400, "请输入新密码");
                }
                user.put("password", call.param("newPassWord").toLowerCase());
            } else if ("2".equals(type)) {
                if (call.param("passWord").isEmpty()) {
                    throw new BackendServer.Fail(400, "请输入密码");
                }
                user.put("password", call.param("passWord").toLowerCase());
            } else {
                throw new BackendServer.Fail(400, "不支持的修改方式");
            }
            return null;
        });

        server.route("POST", "/blade-login/loginOut", call -> {
            call.requireUser();
            store.tokens.remove(call.token());
            return null;
        });

        shelfAndRemove(server, "/blade-item/item", "item");
        shelfAndRemove(server, "/blade-device/device", "device");
        shelfAndRemove(server, "/blade-labour-service/labourservice", "service");
    }

    private static void count(Store store, String table, String prefix, String userId, Map<String, Object> data) {
        List<Map<String, Object>> mine = store.where(table, row -> userId.equals(Store.text(row.get("userId"))));
        long published = mine.stream().filter(row -> "1".equals(Store.text(row.get("shelf")))).count();
        data.put(prefix + "All", String.valueOf(mine.size()));
        data.put(prefix + "Publish", String.valueOf(published));
        data.put(prefix + "UnPublish", String.valueOf(mine.size() - published));
    }

    private static void shelfAndRemove(BackendServer server, String base, String table) {
        Store store = server.store;
        server.route("POST", base + "/onShelf", call -> {
            String userId = (String) call.requireUser().get("id");
            String shelf = call.param("shelf");
            if (!"0".equals(shelf) && !"1".equals(shelf)) {
                throw new BackendServer.Fail(400, "参数错误");
            }
            Map<String, Object> row = own(store, table, call.param("id"), userId);
            row.put("shelf", shelf);
            row.put("status", "1".equals(shelf) ? "0" : "1");
            return null;
        });
        server.route("POST", base + "/remove", call -> {
            String userId = (String) call.requireUser().get("id");
            List<String> ids = Arrays.asList(call.param("ids").split(","));
            for (String id : ids) {
                own(store, table, id.trim(), userId);
            }
            for (String id : ids) {
                store.table(table).remove(store.find(table, id.trim()));
            }
            return null;
        });
    }

    private static Map<String, Object> own(Store store, String table, String id, String userId) {
        Map<String, Object> row = store.find(table, id);
        if (row == null || !userId.equals(Store.text(row.get("userId")))) {
            throw new BackendServer.Fail(400, "信息不存在");
        }
        return row;
    }
}
