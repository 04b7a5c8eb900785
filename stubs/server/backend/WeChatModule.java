/*
 * Part of the backend stand-in: WeChat's OAuth web API (api.weixin.qq.com/sns), which the app's
 * WeChat callback asks for a token and the user's profile. A test plays the WeChat app: it signs a
 * profile in under a code (signIn), then hands the app that code. Answers are WeChat's own shape,
 * not the app server's envelope; refusals are {"errcode","errmsg"}.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WeChatModule implements BackendServer.Module {

    /** WeChat's sign-in consent: the code it hands the app, for this profile (openid, unionid, nickname, sex, province, city, country, headimgurl). */
    public static void signIn(Store store, String code, Map<String, Object> profile) {
        store.table("wxProfileOfWeChat").removeIf(row -> row.get("openid").equals(profile.get("openid")));
        store.insert("wxProfileOfWeChat", profile);
        store.insert("wxAuthCode", Store.row("code", code, "openid", profile.get("openid")));
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/sns/oauth2/access_token", call -> {
            if (call.param("appid").isEmpty() || call.param("secret").isEmpty()
                    || !"authorization_code".equals(call.param("grant_type"))) {
                return error(40002, "invalid grant_type or app credentials");
            }
            List<Map<String, Object>> codes = store.where("wxAuthCode", row -> row.get("code").equals(call.param("code")));
            if (codes.isEmpty()) {
                return error(40029, "invalid code");
            }
            store.table("wxAuthCode").remove(codes.get(0));
            Map<String, Object> profile = profile(store, (String) codes.get(0).get("openid"));
            String token = UUID.randomUUID().toString().replace("-", "");
            store.insert("wxAccessToken", Store.row("access_token", token, "openid", profile.get("openid")));
            BackendServer.Envelope reply = new BackendServer.Envelope();
            reply.putAll(Store.row("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString(),
                    "openid", profile.get("openid"), "scope", "snsapi_userinfo", "unionid", profile.get("unionid")));
            return reply;
        });

        server.route("GET", "/sns/userinfo", call -> {
            String openid = call.param("openid");
            if (store.where("wxAccessToken", row -> row.get("access_token").equals(call.param("access_token"))
                    && row.get("openid").equals(openid)).isEmpty()) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            BackendServer.Envelope reply = new BackendServer.Envelope();
            reply.putAll(profile(store, openid));
            reply.remove("id");
            reply.put("privilege", new ArrayList<>());
            return reply;
        });
    }

    private static Map<String, Object> profile(Store store, String openid) {
        return store.where("wxProfileOfWeChat", row -> row.get("openid").equals(openid)).get(0);
    }

    private static BackendServer.Envelope error(int code, String msg) {
        BackendServer.Envelope reply = new BackendServer.Envelope();
        reply.put("errcode", code);
        reply.put("errmsg", msg);
        return reply;
    }
}
