/*
 * Drives the login screens as a user would, against the test server's store, for password login,
 * SMS-code login of a new phone, WeChat sign-in with and without a bound phone, rejected
 * credentials, and local input checks. Each test seeds rows in the store and opens the login
 * screen through a home tile with openLogin. It then fills fields with set, presses buttons with
 * click and waits for screens to finish. The session the app kept is checked with assertLoggedInAs
 * and by the name on the mine tab.
 */
package com.drarovio.capable.mycapable.login;

import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginBindPhoneActivity;
import com.drarovio.capable.mycapable.activity.login.LoginCodeActivity;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.db.LSSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends LoginTestBase {

    /**
     * Eleven digits; the input-check tests drop one digit from it to get the format error.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void passwordLogin() {
        // The returned row's id is what assertLoggedInAs later matches against the stored user id
        // and the token's owner.
        Map<String, Object> user = Users.create(server.store, PHONE, "123456", "张三");
        LoginOneActivity login = openLogin();
        set(login, R.id.et_phone, PHONE);
        // After switching to password mode, the same tv_getCode button submits the password
        // instead of asking for a code.
        click(login, R.id.tv_switch_login);
        set(login, R.id.et_password, "123456");
        click(login, R.id.tv_getCode);
        // The login screen finishing is the signal that the request came back and the session was
        // stored.
        waitUntil(login::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertLoggedInAs(user);
        assertEquals("张三", LSSP.getUserName());
        assertMineTabShows("张三");
    }

    @Test
    public void smsCodeLoginSignsUpAnUnknownPhone() {
        LoginOneActivity login = openLogin();
        set(login, R.id.et_phone, PHONE);
        // a WeChat try that comes to nothing leaves the code login as it was
        click(login, R.id.tv_wechat);
        // In code mode the button asks the server for a code and starts LoginCodeActivity, whose
        // intent next checks.
        click(login, R.id.tv_getCode);
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        assertEquals("验证码已发送至 +86 " + PHONE, ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());
        // Polls the smsCode table until the server has recorded a code for this phone, then reads
        // it.
        String issued = issuedCode(PHONE);
        TextView time = code.findViewById(R.id.tv_time);
        // Waits until the countdown text shows before the code is typed.
        waitUntil(() -> time.getText().toString().endsWith("秒后重新获取验证码"));
        set(code, R.id.et_sms_code, issued);
        // No button is pressed: filling the code field is enough for the code screen to log in,
        // after which it and the login screen both close.
        waitUntil(() -> code.isFinishing() && login.isFinishing());
        // The row did not exist before; the server created it during this login, so it is looked
        // up by phone.
        assertLoggedInAs(Users.byPhone(server.store, PHONE));
        // The name expected for a phone that signed up this way ends in the phone's last four
        // digits, 8000.
        assertMineTabShows("用户8000");
    }

    @Test
    public void weChatLoginOfABoundUser() {
        Map<String, Object> user = Users.create(server.store, PHONE, "123456", "张三");
        // Giving the existing user this openid is what lets the WeChat sign-in below match them.
        user.put("openid", "o-1");
        LoginOneActivity login = openLogin();
        click(login, R.id.tv_wechat);
        // No WeChat app is installed under Robolectric, so the button only shows this toast; the
        // sign-in is then delivered with weChatSignsIn.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        weChatSignsIn("wx-code-1", "o-1");
        waitUntil(login::isFinishing);
        assertLoggedInAs(user);
        assertEquals("o-1", LSSP.getOpenid());
        assertMineTabShows("张三");
    }

    @Test
    public void unknownWeChatUserBindsAPhoneThenGoesStraightIn() {
        LoginOneActivity login = openLogin();
        // No user has openid o-2, so the server asks for a phone to bind.
        weChatSignsIn("wx-code-1", "o-2");
        waitUntil(() -> "请绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        LoginBindPhoneActivity bind = next(login, LoginBindPhoneActivity.class);
        set(bind, R.id.et_phone, "1390000000");
        click(bind, R.id.tv_getCode);
        // Ten digits fail the format check and no screen is started.
        assertEquals("请正确输入您的手机号", ShadowToast.getTextOfLatestToast());
        set(bind, R.id.et_phone, "13900000000");
        click(bind, R.id.tv_getCode);
        LoginCodeActivity code = next(bind, LoginCodeActivity.class);
        set(code, R.id.et_sms_code, issuedCode("13900000000"));
        // All three screens close once the code is accepted.
        waitUntil(() -> code.isFinishing() && bind.isFinishing() && login.isFinishing());
        Map<String, Object> user = Users.byPhone(server.store, "13900000000");
        assertLoggedInAs(user);
        assertEquals("o-2", user.get("openid"));
        // weChatSignsIn builds the unionid as "u-" plus the openid, and the nickname becomes the
        // user's name.
        assertEquals("u-o-2", user.get("unionid"));
        assertEquals("微信用户", user.get("name"));

        // Marking the app logged out lets openLogin reach the login screen again from the same
        // main activity.
        LSSP.setLoginStatus("-1");
        LoginOneActivity again = openLogin();
        weChatSignsIn("wx-code-2", "o-2");
        waitUntil(again::isFinishing);
        // The openid is now bound, so this sign-in logs straight in and no bind screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertLoggedInAs(user);
        assertMineTabShows("微信用户");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Map<String, Object> user = Users.create(server.store, PHONE, "123456", "张三");
        LoginOneActivity login = openLogin();
        set(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_switch_login);
        set(login, R.id.et_password, "654321");
        click(login, R.id.tv_getCode);
        // This toast text comes from the server's reply.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed attempt must not leave the login status at "1".
        assertFalse("1".equals(LSSP.getLoginStatus()));
        set(login, R.id.et_password, "123456");
        click(login, R.id.tv_getCode);
        waitUntil(login::isFinishing);
        assertLoggedInAs(user);
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        Map<String, Object> user = Users.create(server.store, PHONE, "123456", "张三");
        LoginOneActivity login = openLogin();
        set(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_getCode);
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        String issued = issuedCode(PHONE);
        set(code, R.id.et_sms_code, issued.equals("0000") ? "1111" : "0000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        set(code, R.id.et_sms_code, issued);
        waitUntil(code::isFinishing);
        assertLoggedInAs(user);
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeAnythingIsSent() {
        LoginOneActivity login = openLogin();
        // With the phone field empty.
        click(login, R.id.tv_getCode);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        set(login, R.id.et_phone, "1380013800");
        click(login, R.id.tv_getCode);
        assertEquals("请正确输入您的手机号", ShadowToast.getTextOfLatestToast());
        set(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_switch_login);
        // In password mode with the password field empty.
        click(login, R.id.tv_getCode);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty smsCode table shows that none of these presses reached the server.
        List<Map<String, Object>> codes = server.store.table("smsCode");
        assertTrue(codes.isEmpty());
    }
}
