/*
 * Part of the backend stand-in: the user records. A user row holds id, phone (the login account),
 * password (MD5 hex, or "" when none is set), name, sex ("1" male, "2" female), tel,
 * imgAttachObj (avatar URL), memberType, deviceStatus and labourServiceStatus ("0" not a member,
 * "1" member), openid and unionid (WeChat).
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class Users {

    public static Map<String, Object> create(Store store, String phone, String password, String name) {
        return store.insert("user", Store.row("phone", phone, "password", password == null ? "" : md5(password),
                "name", name, "sex", "1", "tel", phone, "imgAttachObj", "", "memberType", "1",
                "deviceStatus", "0", "labourServiceStatus", "0", "openid", "", "unionid", ""));
    }

    public static Map<String, Object> byPhone(Store store, String phone) {
        List<Map<String, Object>> rows = store.where("user", row -> phone.equals(row.get("phone")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
