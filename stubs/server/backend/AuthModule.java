/*
 * Part of the backend stand-in: signing in. Password and SMS-code login (an unknown phone with the
 * right code signs up; WeChat ids sent along are bound to that user), WeChat login by openid, and
 * the SMS login code, which texts nobody: it is kept in the "smsCode" table (phone, code) where a
 * test or a run reads it.
 */
package backend;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AuthModule implements BackendServer.Module {

    private final Random random = new Random();

    @Override
    public void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/equipment/getTelLoginCode", call -> {
            String phone = call.param("phone");
            if (!phone.matches("\\d{11}")) {
                throw new BackendServer.Fail(400, "请正确输入您的手机号");
            }
            String code = String.format("%04d", random.nextInt(10000));
            store.table("smsCode").removeIf(row -> phone.equals(row.get("phone")));
            store.insert("smsCode", Store.row("phone", phone, "code", code));
            return null;
        });

        server.route("POST", "/blade-login/login", call -> {
            String phone = call.param("phone");
            Map<String, Object> user = Users.byPhone(store, phone);
            if ("1".equals(call.param("loginType"))) {
                if (user == null) {
                    throw new BackendServer.Fail(400, "该手机号未注册");
                }
                String password = (String) user.get("password");
                if (password.isEmpty() || !password.equalsIgnoreCase(call.param("passWord"))) {
                    throw new BackendServer.Fail(400, "密码错误");
                }
            } else if ("0".equals(call.param("loginType"))) {
                List<Map<String, Object>> codes = store.where("smsCode", row -> phone.equals(row.get("phone")));
                if (codes.isEmpty() || !codes.get(0).get("code").equals(call.param("phoneCode"))) {
                    throw new BackendServer.Fail(400, "验证码错误");
                }
                store.table("smsCode").remove(codes.get(0));
                String openid = call.param("openid");
                List<Map<String, Object>> profiles = store.where("wxProfile", row -> !openid.isEmpty() && row.get("openid").equals(openid));
                Map<String, Object> profile = profiles.isEmpty() ? null : profiles.get(0);
                if (user == null) {
                    String name = profile != null ? (String) profile.get("nickName") : "用户" + phone.substring(phone.length() - 4);
                    user = Users.create(store, phone, null, name);
                    if (profile != null) {
                        user.put("imgAttachObj", profile.get("headimgurl"));
                    }
                }
                if (!openid.isEmpty()) {
                    user.put("openid", openid);
                    user.put("unionid", call.param("unionid"));
                }
            } else {
                throw new BackendServer.Fail(400, "不支持的登录方式");
            }
            return tokens(store, user);
        });

        // Keeps the profile it is sent (for a sign-up that binds this WeChat account later).
        server.route("POST", "/blade-login/wxLogin", call -> {
            String openid = call.param("openid");
            store.table("wxProfile").removeIf(row -> row.get("openid").equals(openid));
            store.insert("wxProfile", Store.row("openid", openid, "unionid", call.param("unionid"),
                    "nickName", call.param("nickName"), "sex", call.param("sex"), "city", call.param("city"),
                    "headimgurl", call.param("headimgurl")));
            List<Map<String, Object>> users = store.where("user", row -> !openid.isEmpty() && openid.equals(row.get("openid")));
            if (users.isEmpty()) {
                throw new BackendServer.Fail(400, "请绑定手机号");
            }
            return tokens(store, users.get(0));
        });
    }

    private static Map<String, Object> tokens(Store store, Map<String, Object> user) {
        String id = (String) user.get("id");
        return Store.row("user_id", id, "user_name", user.get("name"), "access_token", store.issueToken(id),
                "refresh_token", UUID.randomUUID().toString().replace("-", ""), "token_type", "bearer");
    }
}
