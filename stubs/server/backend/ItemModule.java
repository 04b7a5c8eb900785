/*
 * Part of the backend stand-in: one project ("item" table) and its release
 * (GET /blade-item/item/detail, POST /blade-item/item/submit). The list endpoint is ListModule's.
 * An item row holds id, userId, userName, userImgAttach, phone, title, content, city (region
 * code), cityName, position, lat, lng, shelf ("1" released, "0" not), status ("0" released, "1"
 * while shelf is "0"), publishTime, createTime, visitCount, imgAttach (first photo URL),
 * imgAttachObjs, startWorkAttachObjs, itemContractAttachObjs, itemBiddingAttachObjs (URL lists),
 * itemType/itemTypeName, itemStage/itemStageName and remarks.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemModule implements BackendServer.Module {

    /** The upload's file fields and the row's URL lists they fill. */
    private static final String[][] FILE_GROUPS = {
            {"xqFiles", "imgAttachObjs"}, {"kgFile", "startWorkAttachObjs"},
            {"htFile", "itemContractAttachObjs"}, {"zbsFile", "itemBiddingAttachObjs"}};

    private static final String[] TEXT_FIELDS = {"title", "content", "city", "position", "lat", "lng",
            "itemType", "itemStage", "phone", "remarks"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("GET", "/blade-item/item/detail", call -> {
            Map<String, Object> item = store.find("item", call.param("id"));
            if (item == null) {
                throw new BackendServer.Fail(400, "项目不存在");
            }
            item.put("visitCount", "" + (Integer.parseInt((String) item.get("visitCount")) + 1));
            return item;
        });
        server.route("POST", "/blade-item/item/submit", call -> {
            Map<String, Object> user = call.requireUser();
            String saveType = call.param("saveType");
            if (!"1".equals(saveType) && !"2".equals(saveType)) {
                throw new BackendServer.Fail(400, "保存状态有误");
            }
            String id = call.param("id");
            Map<String, Object> item;
            if (id.isEmpty()) {
                String now = Store.now();
                item = Store.row("userId", user.get("id"), "createTime", now, "publishTime", now, "visitCount", "0");
                for (String field : TEXT_FIELDS) {
                    item.put(field, "");
                }
                for (String[] group : FILE_GROUPS) {
                    item.put(group[1], new ArrayList<String>());
                }
                store.insert("item", item);
            } else {
                item = store.find("item", id);
                if (item == null) {
                    throw new BackendServer.Fail(400, "项目不存在");
                }
                if (!user.get("id").equals(item.get("userId"))) {
                    throw new BackendServer.Fail(403, "不能修改别人的项目");
                }
            }
            for (String field : TEXT_FIELDS) {
                if (call.params.containsKey(field)) {
                    item.put(field, call.param(field));
                }
            }
            for (String[] group : FILE_GROUPS) {
                List<String> urls = call.keepFiles(group[0]);
                if (!urls.isEmpty()) {
                    item.put(group[1], urls);
                }
            }
            boolean publish = "2".equals(saveType);
            if (publish && !"1".equals(item.get("shelf"))) {
                item.put("publishTime", Store.now());
            }
            item.put("shelf", publish ? "1" : "0");
            item.put("status", publish ? "0" : "1");
            item.put("userName", user.get("name"));
            item.put("userImgAttach", user.get("imgAttachObj"));
            item.put("cityName", DictModule.regionName(store, (String) item.get("city")));
            item.put("itemTypeName", DictModule.dictValue(store, "item_type", (String) item.get("itemType")));
            item.put("itemStageName", DictModule.dictValue(store, "item_stage", (String) item.get("itemStage")));
            List<?> photos = (List<?>) item.get("imgAttachObjs");
            item.put("imgAttach", photos.isEmpty() ? "" : photos.get(0));
            return BackendServer.envelope(200, true, id.isEmpty() ? (publish ? "发布成功" : "已保存草稿") : "修改成功",
                    Store.row("id", item.get("id")));
        });
    }
}
