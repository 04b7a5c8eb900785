/*
 * Part of the backend stand-in: the notices of the home page and the company profile, from the
 * table "notice" (rows id, title, content, category), filtered by the category sent; one notice
 * by its id.
 */
package backend;

import java.util.List;
import java.util.Map;

public class HomeModule implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("GET", "/blade-desk/notice/list", call -> {
            String category = call.param("category");
            List<Map<String, Object>> rows = store.where("notice",
                    row -> category.isEmpty() || category.equals(String.valueOf(row.get("category"))));
            return Store.page(rows, call.intParam("current", 1), call.intParam("size", Math.max(1, rows.size())));
        });
        server.route("GET", "/blade-desk/notice/detail", call -> store.find("notice", call.param("id")));
    }
}
