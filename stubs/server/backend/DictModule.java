/*
 * Part of the backend stand-in: the dictionaries behind the app's pickers
 * (GET /blade-system/dict/list?code=) and the regions behind the city picker
 * (GET /blade-system/region/select?code=). Both are seeded here, as the real system holds them.
 * A dictionary is a "dict" row with parentId "0" and its code, and its entries are rows whose
 * parentId is that row's id. A region row holds code, parentCode, provinceCode, provinceName,
 * cityCode, cityName, districtCode and districtName; a municipality's rows are its districts,
 * whose cityName is the province's name.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DictModule implements BackendServer.Module {

    /** Each dictionary: its code, its title, then its entries' values (keys "1", "2", ...). */
    private static final String[][] DICTS = {
            {"item_type", "建设内容", "房建工程", "市政工程", "公路工程", "水利工程", "装饰装修"},
            {"item_stage", "建设阶段", "立项", "设计", "招标", "施工", "竣工"},
            {"device_type", "设备类型", "挖掘机", "装载机", "起重机", "推土机", "压路机", "混凝土设备", "桩工机械", "叉车", "高空作业车"},
            {"device_make1", "挖掘机品牌", "三一", "徐工", "卡特彼勒", "小松"},
            {"device_make2", "装载机品牌", "柳工", "龙工", "临工"},
            {"device_make3", "起重机品牌", "中联重科", "徐工", "三一"},
            {"device_make4", "推土机品牌", "山推", "宣工", "卡特彼勒"},
            {"device_make5", "压路机品牌", "徐工", "柳工", "戴纳派克"},
            {"device_make6", "混凝土设备品牌", "三一", "中联重科", "普茨迈斯特"},
            {"device_make7", "桩工机械品牌", "宝峨", "徐工", "上海金泰"},
            {"device_make8", "叉车品牌", "合力", "杭叉", "林德"},
            {"device_make9", "高空作业车品牌", "吉尼", "鼎力", "捷尔杰"},
            {"device_spec", "设备规格", "小型", "中型", "大型"},
            {"fee_way", "计费方式", "按天", "按月", "按小时"},
            {"work_type", "工种", "木工", "钢筋工", "瓦工", "电工", "焊工"},
            {"count_type", "人数", "1-5人", "6-10人", "11-20人", "20人以上"},
    };

    /** Each province: code, name, then pairs of its cities' (or a municipality's districts') code and name. */
    private static final String[][] REGIONS = {
            {"110000", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区", "110108", "海淀区"},
            {"310000", "上海市", "310101", "黄浦区", "310104", "徐汇区", "310115", "浦东新区"},
            {"440000", "广东省", "440100", "广州市", "440300", "深圳市", "440400", "珠海市"},
            {"320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320500", "苏州市"},
            {"510000", "四川省", "510100", "成都市", "510700", "绵阳市"},
    };

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        seed(store);
        server.route("GET", "/blade-system/dict/list", call -> {
            String code = call.param("code");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> dict : store.where("dict", r -> "0".equals(r.get("parentId")) && code.equals(r.get("code")))) {
                Map<String, Object> entry = Store.row();
                entry.putAll(dict);
                entry.put("children", store.where("dict", r -> dict.get("id").equals(r.get("parentId"))));
                data.add(entry);
            }
            return data;
        });
        server.route("GET", "/blade-system/region/select", call -> {
            String code = call.param("code");
            return store.where("region", r -> code.equals(r.get("parentCode")));
        });
    }

    private static void seed(Store store) {
        for (String[] dict : DICTS) {
            String parentId = (String) store.insert("dict", Store.row("parentId", "0", "code", dict[0],
                    "dictKey", "-1", "dictValue", dict[1], "sort", "0", "remark", "", "isSealed", "0", "isDeleted", "0")).get("id");
            for (int i = 2; i < dict.length; i++) {
                store.insert("dict", Store.row("parentId", parentId, "code", dict[0], "dictKey", "" + (i - 1),
                        "dictValue", dict[i], "sort", "" + (i - 1), "remark", "", "isSealed", "0", "isDeleted", "0"));
            }
        }
        for (String[] p : REGIONS) {
            boolean municipality = p[1].endsWith("市");
            store.insert("region", Store.row("code", p[0], "parentCode", "", "provinceCode", p[0], "provinceName", p[1],
                    "cityCode", "", "cityName", "", "districtCode", "", "districtName", ""));
            for (int i = 2; i + 1 < p.length; i += 2) {
                store.insert("region", municipality
                        ? Store.row("code", p[i], "parentCode", p[0], "provinceCode", p[0], "provinceName", p[1],
                        "cityCode", p[0], "cityName", p[1], "districtCode", p[i], "districtName", p[i + 1])
                        : Store.row("code", p[i], "parentCode", p[0], "provinceCode", p[0], "provinceName", p[1],
                        "cityCode", p[i], "cityName", p[i + 1], "districtCode", "", "districtName", ""));
            }
        }
    }

    /** The value of a dictionary entry, or "" when there is none. */
    public static String dictValue(Store store, String code, String key) {
        for (Map<String, Object> r : store.where("dict", r -> code.equals(r.get("code")) && key.equals(r.get("dictKey")))) {
            if (!"0".equals(r.get("parentId"))) {
                return (String) r.get("dictValue");
            }
        }
        return "";
    }

    /** The full name of a city (or a municipality's district) code, as the city picker shows it, or "". */
    public static String regionName(Store store, String code) {
        for (Map<String, Object> r : store.where("region", r -> code.equals(r.get("code")))) {
            String province = (String) r.get("provinceName");
            String city = (String) r.get("cityName");
            return province.equals(city) ? province + r.get("districtName") : province + city;
        }
        return "";
    }
}
