/*
 * Part of the backend stand-in: the home page's banners.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoreModule implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        // Banners: each shows attach.link and opens url, titled by title.
        server.route("GET", "/blade-active/active/list", call -> {
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> row : store.table("banner")) {
                banners.add(Store.row("id", row.get("id"), "title", row.get("title"), "url", row.get("url"),
                        "attach", Store.row("link", row.get("link"))));
            }
            return banners;
        });
    }
}
