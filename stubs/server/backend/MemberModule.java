/*
 * Part of the backend stand-in: membership plans, orders paid through WeChat Pay, and the caller's
 * memberships. A billing stand-in: an order stays unpaid; only markPaid, which a test calls in place
 * of WeChat's payment notice, marks one paid and grants its membership.
 */
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MemberModule implements BackendServer.Module {

    /** The merchant's WeChat Pay account, as the real server holds it in its settings. */
    static final String APP_ID = "wx00standin0000000";
    static final String PARTNER_ID = "1900000109";
    static final String PAY_KEY = "standin-pay-signing-key";

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        // Plans: type 1-3 device month/quarter/year (vipType 1), 4-6 labour group/captain/contractor (vipType 2).
        String[][] plans = {
                {"1", "1", "30", "30", "月卡"}, {"2", "1", "80", "90", "季卡"}, {"3", "1", "298", "365", "年卡"},
                {"4", "2", "198", "365", "小组长会员"}, {"5", "2", "398", "365", "项目长会员"}, {"6", "2", "998", "365", "总承包会员"}};
        for (String[] plan : plans) {
            store.insert("viprule", Store.row("type", plan[0], "vipType", plan[1], "price", plan[2],
                    "expDay", plan[3], "lable", plan[4], "countType", "1", "flag", "1", "createTime", Store.now()));
        }

        server.route("GET", "/equipment/viprule/selectVipList", call -> {
            call.requireUser();
            String vipType = call.param("vipType");
            List<Map<String, Object>> rows = store.where("viprule", row -> vipType.equals(row.get("vipType")));
            rows.sort((a, b) -> Integer.parseInt((String) a.get("type")) - Integer.parseInt((String) b.get("type")));
            return rows;
        });

        // A new unpaid order for the plan, answered with the fields WeChat Pay's app payment takes.
        server.route("POST", "/equipment/order/save", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> plan = store.find("viprule", call.param("vipRuleId"));
            if (plan == null || !plan.get("type").equals(call.param("vipType"))) {
                throw new BackendServer.Fail(400, "会员类型不存在");
            }
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> order = store.insert("order", Store.row("userId", user.get("id"),
                    "vipRuleId", plan.get("id"), "vipRuleType", plan.get("type"), "price", plan.get("price"),
                    "payType", call.param("payPay"), "prepayId", prepayId, "status", "0", "createTime", Store.now()));
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", APP_ID);
            pay.put("partnerid", PARTNER_ID);
            pay.put("prepayid", prepayId);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return Store.row("orderId", order.get("id"), "appId", APP_ID, "partnerId", PARTNER_ID,
                    "prepayId", prepayId, "packageValue", pay.get("package"), "nonceStr", pay.get("noncestr"),
                    "timeStamp", pay.get("timestamp"), "sign", sign(pay));
        });

        // The caller's paid memberships of the kind vipRule: "1" device (vipRuleType 1-3), else labour (4-6).
        server.route("GET", "/equipment/vip/selectMyList", call -> {
            Map<String, Object> user = call.requireUser();
            boolean device = "1".equals(call.param("vipRule"));
            return store.where("vip", row -> user.get("id").equals(row.get("userId"))
                    && device == Integer.parseInt((String) row.get("vipRuleType")) <= 3);
        });
    }

    /**
     * What WeChat's payment notice does on the real server: marks the order paid and grants its
     * membership to the user. Only tests call it.
     */
    public static void markPaid(BackendServer server, String orderId) {
        Store store = server.store;
        synchronized (store) {
            Map<String, Object> order = store.find("order", orderId);
            if (order == null || "1".equals(order.get("status"))) {
                return;
            }
            order.put("status", "1");
            order.put("payTime", Store.now());
            store.insert("vip", Store.row("userId", order.get("userId"), "vipRuleId", order.get("vipRuleId"),
                    "vipRuleType", order.get("vipRuleType"), "price", order.get("price"), "createTime", Store.now()));
            Map<String, Object> user = store.find("user", (String) order.get("userId"));
            int type = Integer.parseInt((String) order.get("vipRuleType"));
            user.put(type <= 3 ? "deviceStatus" : "labourServiceStatus", "1");
        }
    }

    /** The user's orders, newest last. */
    public static List<Map<String, Object>> orders(BackendServer server, String userId) {
        return new ArrayList<>(server.store.where("order", row -> userId.equals(row.get("userId"))));
    }


    /** WeChat Pay's MD5 signature: the sorted fields as k=v&..., then &key=, upper-case hex. */
    private static String sign(Map<String, String> fields) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(PAY_KEY);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
