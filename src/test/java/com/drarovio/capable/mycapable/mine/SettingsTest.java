/*
 * Robolectric tests of the settings, about and account-security screens. They check that each
 * settings row starts the expected screen, or a web page with its title and address, and that the
 * phone is shown masked. They also check that logging out through the confirm dialog ends the
 * token on the test server and resets the mine tab. Intents are read with getNextStartedActivity,
 * which removes what it returns, so each click is followed by one read.
 */
package com.drarovio.capable.mycapable.mine;

import android.app.Activity;
import android.content.Intent;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.AboutUsActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.AccountSecurityActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.NewMessageActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.SettingsActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.UpdateMyInfoActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.UpdatePasswordActivity;
import com.drarovio.capable.mycapable.db.LSSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends MineTestBase {

    @Test
    public void settingsOpenNoticesAboutTermsPrivacyAndSecurity() throws Exception {
        loggedInUser("13800000030");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        png(settings, "settings");
        // rows and screens are parallel: the click on rows[i] must start screens[i].
        int[] rows = {R.id.ll_new_msg, R.id.ll_about_us, R.id.ll_number};
        Class<?>[] screens = {NewMessageActivity.class, AboutUsActivity.class, AccountSecurityActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        click(settings.findViewById(R.id.ll_service));
        // Terms and privacy both open a WebViewActivity, told what to show by its title and url
        // extras.
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertTrue(terms.getComponent().getClassName().endsWith("WebViewActivity"));
        assertEquals("服务条款|https://www.portal.example/user-use-agreement.html", terms.getStringExtra("title") + "|" + terms.getStringExtra("url"));
        click(settings.findViewById(R.id.ll_privacy_policy));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals("隐私政策|https://www.portal.example/secret.html", privacy.getStringExtra("title") + "|" + privacy.getStringExtra("url"));

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们|MyCapable|版本号：1.0", shown(about, R.id.tv_title) + "|" + shown(about, R.id.tv_app_name) + "|" + shown(about, R.id.tv_version));
        png(about, "about_us");
        png(Robolectric.buildActivity(NewMessageActivity.class).setup().get(), "new_message");
    }

    @Test
    public void accountSecurityMasksThePhoneAndOpensItsEditors() throws Exception {
        loggedInUser("13800000031");
        LSSP.setUserPhone("13912345678");
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // Masking keeps the first three and last four digits: 13912345678 becomes 139****5678.
        assertEquals("139****5678", shown(security, R.id.tv_phone));
        png(security, "account_security");
        click(security.findViewById(R.id.ll_login_psw));
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        click(security.findViewById(R.id.ll_update_phone));
        Intent phone = shadowOf(security).getNextStartedActivity();
        // The phone row reuses the profile editor with type "3", the phone form.
        assertEquals(UpdateMyInfoActivity.class.getName() + "|3", phone.getComponent().getClassName() + "|" + phone.getStringExtra("type"));
    }

    @Test
    public void logOutEndsTheTokenAndTheMineTabShowsLoggedOut() {
        loggedInUser("13800000032");
        String token = LSSP.getAccessToken();
        // The tab is opened before logout so its fragment exists and can be resumed afterwards.
        Activity tab = openMineTab();
        // Settings is started too, so the test can check that logging out finishes it along with
        // the security screen.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security.findViewById(R.id.tv_out_login));
        assertEquals("是否退出登录？", answerDialog(R.id.tv_cancel));
        // Cancelling keeps the token on the server.
        assertTrue(server.store.tokens.containsKey(token));

        click(security.findViewById(R.id.tv_out_login));
        answerDialog(R.id.tv_goto);
        // Confirming must finish both the security screen and settings once the server has
        // answered.
        waitUntil(() -> security.isFinishing() && settings.isFinishing());
        assertFalse(server.store.tokens.containsKey(token));
        assertEquals("-1", LSSP.getLoginStatus());
        // onResume is called by hand because the tab is never shown again. It reloads from the
        // logged-out state, giving the placeholder name and a count of 0.
        mineFragment(tab).onResume();
        assertEquals("用户名", shown(mine(tab), R.id.tv_name));
        assertEquals("0", shown(mine(tab), R.id.tv_project_all_number));
    }
}
