/*
 * Part of the backend stand-in: one device's detail and the device release (new, draft or edit),
 * on the table "device" (row keys as ListModule lists them). Releasing needs the user's device
 * membership (user row deviceStatus "1"); without it the answer is code 400.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceModule implements BackendServer.Module {

    /** The text fields the release screen sends, kept under the same keys. */
    private static final String[] FIELDS = {"title", "content", "cost", "feeWay", "city", "position", "lat",
            "lng", "deviceType", "deviceMake", "deviceSpec", "factoryDate", "phone", "remarks"};

    @Override
    public void register(BackendServer server) {
        server.route("GET", "/blade-device/device/detail", this::detail);
        server.route("POST", "/blade-device/device/submit", this::submit);
    }

    private Object detail(Call call) {
        Map<String, Object> row = call.server.store.find("device", call.param("id"));
        if (row == null) {
            throw new BackendServer.Fail(400, "设备不存在");
        }
        row.put("visitCount", String.valueOf(Integer.parseInt(String.valueOf(row.get("visitCount"))) + 1));
        Map<String, Object> data = new LinkedHashMap<>(row);
        for (String key : new String[]{"lat", "lng"}) {
            try {
                data.put(key, Double.parseDouble(String.valueOf(row.get(key))));
            } catch (NumberFormatException e) {
                data.put(key, "");
            }
        }
        return data;
    }

    private Object submit(Call call) {
        Map<String, Object> user = call.requireUser();
        boolean publish = "2".equals(call.param("type"));
        if (publish && !"1".equals(user.get("deviceStatus"))) {
            throw new BackendServer.Fail(400, "您还不是设备会员，开通会员后才能发布设备");
        }
        Store store = call.server.store;
        String now = Store.now();
        Map<String, Object> row;
        if (call.param("id").isEmpty()) {
            row = Store.row("userId", user.get("id"), "visitCount", "0", "createTime", now, "publishTime", now,
                    "imgAttachObjs", new ArrayList<String>(), "vehicleLicenseAttachObjs", new ArrayList<String>(),
                    "businessLicenseAttachObjs", new ArrayList<String>(), "remarks", "");
        } else {
            row = store.find("device", call.param("id"));
            if (row == null) {
                throw new BackendServer.Fail(400, "设备不存在");
            }
            if (!String.valueOf(user.get("id")).equals(String.valueOf(row.get("userId")))) {
                throw new BackendServer.Fail(403, "只能修改自己发布的设备");
            }
        }
        for (String key : FIELDS) {
            if (call.params.containsKey(key)) {
                row.put(key, call.param(key));
            }
        }
        keepFiles(call, "iaFile", row, "imgAttachObjs");
        keepFiles(call, "vlaFile", row, "vehicleLicenseAttachObjs");
        keepFiles(call, "bltFile", row, "businessLicenseAttachObjs");
        row.put("imgAttach", String.join(",", urls(row, "imgAttachObjs")));
        row.put("userName", user.get("name"));
        row.put("userImgAttach", user.get("imgAttachObj"));
        row.put("cityName", DictModule.regionName(store, String.valueOf(row.get("city"))));
        row.put("deviceTypeName", DictModule.dictValue(store, "device_type", String.valueOf(row.get("deviceType"))));
        row.put("deviceMakeName", DictModule.dictValue(store, "device_make" + row.get("deviceType"), String.valueOf(row.get("deviceMake"))));
        row.put("deviceSpecName", DictModule.dictValue(store, "device_spec", String.valueOf(row.get("deviceSpec"))));
        row.put("feeWayName", DictModule.dictValue(store, "fee_way", String.valueOf(row.get("feeWay"))));
        if (publish) {
            row.put("publishTime", now);
        }
        row.put("shelf", publish ? "1" : "0");
        row.put("status", publish ? "0" : "1");
        if (row.get("id") == null) {
            store.insert("device", row);
        }
        return Store.row("id", row.get("id"));
    }

    /** The files sent under field replace the row's list, when any came. */
    private static void keepFiles(Call call, String field, Map<String, Object> row, String key) {
        List<String> kept = call.keepFiles(field);
        if (!kept.isEmpty()) {
            row.put(key, kept);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> urls(Map<String, Object> row, String key) {
        return (List<String>) row.get(key);
    }
}
