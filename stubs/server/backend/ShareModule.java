/*
 * Part of the backend stand-in: my QR code, my referrals and suggestions. A referral is a row of
 * the "memberShare" table {inviterId, userId (the user who signed up through the inviter's code),
 * createTime}; it is made outside the app, so tests put the rows there. A referred user has paid
 * when he holds a membership (a row of the "vip" table).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareModule implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        Store store = server.store;

        // The text of my QR code: the sign-up link carrying my invite code.
        server.route("GET", "/User/user/myQrCode", call -> {
            Map<String, Object> user = call.requireUser();
            return server.url() + "/register?inviteCode=" + user.get("id");
        });

        server.route("GET", "/user/memberShare/getMemberShareNum", call -> {
            Map<String, Object> inviter = call.requireUser();
            String today = Store.now().substring(0, 10);
            String month = today.substring(0, 7);
            int invite = 0, monthInvite = 0, todayInvite = 0, pay = 0, monthPay = 0, todayPay = 0;
            for (Map<String, Object> share : referrals(store, inviter, "", "")) {
                String time = (String) share.get("createTime");
                invite++;
                monthInvite += time.startsWith(month) ? 1 : 0;
                todayInvite += time.startsWith(today) ? 1 : 0;
                String paidAt = firstPaid(store, share.get("userId"));
                if (paidAt != null) {
                    pay++;
                    monthPay += paidAt.startsWith(month) ? 1 : 0;
                    todayPay += paidAt.startsWith(today) ? 1 : 0;
                }
            }
            return Store.row("userId", inviter.get("id"), "inviteCount", invite, "monthInviteCount", monthInvite,
                    "todayInviteCount", todayInvite, "payUserCount", pay, "monthPayUserCount", monthPay,
                    "todayPayUserCount", todayPay);
        });

        // My referrals, newest first, within beginTime..endTime when given.
        server.route("GET", "/user/memberShare/getShareList", call -> {
            Map<String, Object> inviter = call.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> share : referrals(store, inviter, call.param("beginTime"), call.param("endTime"))) {
                Map<String, Object> user = store.find("user", String.valueOf(share.get("userId")));
                List<Object> vips = new ArrayList<>();
                for (Map<String, Object> vip : store.where("vip", v -> v.get("userId").equals(share.get("userId")))) {
                    vips.add(Store.row("vipRuleType", vip.get("vipRuleType")));
                }
                rows.add(Store.row("id", share.get("id"), "name", user == null ? "" : user.get("name"),
                        "phone", user == null ? "" : user.get("phone"),
                        "link", user == null ? "" : user.get("imgAttachObj"),
                        "createTime", share.get("createTime"), "vips", vips));
            }
            rows.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
            return Store.page(rows, call.intParam("current", 1), call.intParam("size", 10));
        });

        // A suggestion with the contact phone the user typed (sent as userId).
        server.route("POST", "/blade-proposal/proposal/save", call -> {
            Map<String, Object> user = call.requireUser();
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Fail(400, "请填写意见内容");
            }
            return store.insert("proposal", Store.row("content", content, "phone", call.param("userId"),
                    "userId", user.get("id"), "createTime", Store.now()));
        });
    }

    private static List<Map<String, Object>> referrals(Store store, Map<String, Object> inviter, String begin, String end) {
        return store.where("memberShare", row -> {
            String time = (String) row.get("createTime");
            return inviter.get("id").equals(row.get("inviterId"))
                    && (begin.isEmpty() || time.compareTo(begin) >= 0)
                    && (end.isEmpty() || time.compareTo(end) <= 0);
        });
    }

    /** When the user first paid for a membership, or null. */
    private static String firstPaid(Store store, Object userId) {
        String first = null;
        for (Map<String, Object> vip : store.where("vip", v -> v.get("userId").equals(userId))) {
            String time = (String) vip.get("createTime");
            if (first == null || time.compareTo(first) < 0) {
                first = time;
            }
        }
        return first;
    }
}
