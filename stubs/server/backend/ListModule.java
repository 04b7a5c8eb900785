/*
 * Part of the backend stand-in: the three lists every list screen reads (projects, devices,
 * labour services), from the tables "item", "device" and "service". Each parameter sent non-empty
 * narrows the list on the row key of the same name; isMy=1 keeps the caller's own rows, other
 * lists leave out rows taken off the shelf (shelf "0", e.g. drafts); title keeps the rows whose
 * title contains it. Pages by current (or page) and size, newest first.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListModule implements BackendServer.Module {

    /** The parameters that narrow a list on the row key of the same name. */
    private static final String[] FILTERS = {"city", "shelf", "status", "itemStage", "itemType",
            "deviceType", "deviceMake", "deviceSpec", "workType", "countType"};

    @Override
    public void register(BackendServer server) {
        server.route("GET", "/blade-item/item/list", call -> list(call, "item"));
        server.route("GET", "/blade-device/device/list", call -> list(call, "device"));
        server.route("GET", "/blade-labour-service/labourservice/list", call -> list(call, "service"));
    }

    /** The page in data, and its total also at the top level (some lists read it there). */
    static BackendServer.Envelope list(Call call, String table) {
        String owner = "1".equals(call.param("isMy")) ? String.valueOf(call.requireUser().get("id")) : null;
        List<Map<String, Object>> rows = call.server.store.where(table, row -> {
            if (owner != null && !owner.equals(String.valueOf(row.get("userId")))) {
                return false;
            }
            if (owner == null && "0".equals(row.get("shelf"))) {
                return false;
            }
            if (!String.valueOf(row.get("title")).contains(call.param("title"))) {
                return false;
            }
            for (String key : FILTERS) {
                String value = call.param(key);
                if (!value.isEmpty() && !value.equals(String.valueOf(row.get(key)))) {
                    return false;
                }
            }
            return true;
        });
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("createTime"))).reversed());
        List<Map<String, Object>> scalars = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            scalars.add(scalars(row));
        }
        int current = call.params.containsKey("current") ? call.intParam("current", 1) : call.intParam("page", 1);
        Map<String, Object> page = Store.page(scalars, current, call.intParam("size", 10));
        BackendServer.Envelope reply = BackendServer.envelope(200, true, "操作成功", page);
        reply.put("total", page.get("total"));
        return reply;
    }

    /** The row's string and number keys: list records never carry lists or objects. */
    static Map<String, Object> scalars(Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                copy.put(entry.getKey(), value);
            }
        }
        return copy;
    }
}
