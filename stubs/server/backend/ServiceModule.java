/*
 * Part of the backend stand-in: one labour service's detail and its release / edit (table
 * "service"; the list is ListModule's). A service row holds id, userId, userName, userImgAttach,
 * phone, title, content, city (region code), cityName, position, lat, lng, shelf ("1" released,
 * "0" not), status ("0" released, "1" while shelf is "0"), publishTime, createTime, visitCount,
 * workType/workTypeName, countType/countTypeName, primaryContent, and the URL lists imgAttachObjs,
 * primaryImgAttachObjs, businessLicenseAttachObjs and jobAttachObjs.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceModule implements BackendServer.Module {

    /** The text fields the release screen sends, stored under the same names. */
    private static final String[] TEXT = {"title", "content", "workType", "countType", "city", "position",
            "lat", "lng", "phone", "primaryContent"};
    /** The release screen's file parts and the lists they fill. */
    private static final String[][] FILES = {{"iaFile", "imgAttachObjs"}, {"bltFile", "businessLicenseAttachObjs"},
            {"jaFile", "jobAttachObjs"}, {"piaFile", "primaryImgAttachObjs"}};

    @Override
    public void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/blade-labour-service/labourservice/detail", call -> {
            Map<String, Object> row = store.find("service", call.param("id"));
            if (row == null) {
                throw new BackendServer.Fail(404, "劳务不存在");
            }
            Map<String, Object> viewer = call.user();
            String viewerId = viewer != null ? String.valueOf(viewer.get("id")) : call.param("userId");
            if (!viewerId.equals(row.get("userId"))) {
                row.put("visitCount", String.valueOf(Integer.parseInt(String.valueOf(row.get("visitCount"))) + 1));
            }
            Map<String, Object> detail = new LinkedHashMap<>(row);
            Map<String, Object> owner = store.find("user", String.valueOf(row.get("userId")));
            if (owner != null) {
                detail.put("userName", Store.text(owner.get("name")));
                detail.put("userImgAttach", Store.text(owner.get("imgAttachObj")));
            }
            return detail;
        });

        // saveType "1" keeps a draft, anything else releases; releasing needs the labour-service
        // membership (400 otherwise). With an id the caller's own service is changed: only the
        // fields and picture groups sent.
        server.route("POST", "/blade-labour-service/labourservice/submit", call -> {
            Map<String, Object> user = call.requireUser();
            String userId = String.valueOf(user.get("id"));
            boolean release = !"1".equals(call.param("saveType"));
            if (release && !"1".equals(user.get("labourServiceStatus"))) {
                throw new BackendServer.Fail(400, "请先开通劳务会员");
            }
            String id = call.param("id");
            Map<String, Object> row;
            if (id.isEmpty()) {
                row = Store.row("userId", userId, "createTime", Store.now(), "publishTime", "", "visitCount", "0");
                for (String key : TEXT) {
                    row.put(key, "");
                }
                for (String[] group : FILES) {
                    row.put(group[1], new ArrayList<String>());
                }
            } else {
                row = store.find("service", id);
                if (row == null || !userId.equals(row.get("userId"))) {
                    throw new BackendServer.Fail(404, "劳务不存在");
                }
            }
            for (String key : TEXT) {
                if (call.params.containsKey(key)) {
                    row.put(key, call.param(key));
                }
            }
            for (String[] group : FILES) {
                List<String> urls = call.keepFiles(group[0]);
                if (!urls.isEmpty()) {
                    row.put(group[1], urls);
                }
            }
            row.put("userName", Store.text(user.get("name")));
            row.put("userImgAttach", Store.text(user.get("imgAttachObj")));
            row.put("workTypeName", DictModule.dictValue(store, "work_type", (String) row.get("workType")));
            row.put("countTypeName", DictModule.dictValue(store, "count_type", (String) row.get("countType")));
            row.put("cityName", DictModule.regionName(store, (String) row.get("city")));
            row.put("shelf", release ? "1" : "0");
            row.put("status", release ? "0" : "1");
            if (release) {
                row.put("publishTime", Store.now());
            }
            if (id.isEmpty()) {
                store.insert("service", row);
            }
            return BackendServer.envelope(200, true, release ? "发布成功" : "保存成功",
                    Store.row("id", row.get("id")));
        });
    }
}
