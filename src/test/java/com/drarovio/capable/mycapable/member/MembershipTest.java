/*
 * Tests buying and showing memberships through the mine tab screens, with a user logged in before
 * each test. openDevicePlans walks from the mine tab to the device plans and keeps the main screen
 * and the memberships screen in fields for later checks. payForMonth picks a card, pays and waits
 * for the server's order. wechatAnswers builds the SDK message WeChat sends after a payment and
 * starts WXPayEntryActivity with it. Orders are settled directly with MemberModule.markPaid, and
 * the tests check badges, page texts, toasts and the user, order and vip rows.
 */
package com.drarovio.capable.mycapable.member;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.MyInfoActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.MyMembersActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.OpenedMemberActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.MemberModule;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembershipTest extends MemberTestBase {

    private Map<String, Object> user;
    /**
     * Set in openDevicePlans or in a test body, so the tests can look at its badges later.
     */
    private Activity main;
    /**
     * Kept so a test can resume this screen after the purchase and read its refreshed text.
     */
    private ActivityController<MyMembersActivity> members;

    @Before
    public void logIn() {
        user = loggedInUser("13800000001");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id that the ImageView's drawable was created from, through Robolectric's
     * shadow, so badges compare with R.mipmap ids.
     */
    private static int badge(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Mine tab -> my info -> my memberships -> the device plans, with their prices shown. */
    private BuyMembersActivity openDevicePlans() {
        main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.tv_tab_mine));
        // The no-device badge shows that the mine tab has loaded the user's status before
        // navigation goes on.
        waitUntil(() -> badge(main, R.id.iv_device_numbers) == R.mipmap.ic_no_device_members);
        MyInfoActivity info = follow(main, R.id.rl_info, MyInfoActivity.class).get();
        members = follow(info, R.id.ll_member, MyMembersActivity.class);
        assertEquals("未开通", text(members.get(), R.id.tv_member_i));
        BuyMembersActivity buy = follow(members.get(), R.id.rl_member_i, BuyMembersActivity.class).get();
        // Paused as Android does when the buy screen covers it; the test later calls resume() and
        // expects the text to have changed.
        members.pause();
        // Prices come from the server; the month price appearing shows that the plans have loaded.
        waitUntil(() -> "30".equals(text(buy, R.id.tv_price_iii)));
        return buy;
    }

    /** Picks the month card and pays with WeChat: answers the order made on the server. */
    private Map<String, Object> payForMonth(BuyMembersActivity buy) {
        tap(buy.findViewById(R.id.iv_card_iii));
        tap(buy.findViewById(R.id.ll_pay_wechat));
        // The order is created asynchronously, so this polls until the user has one, then returns
        // the first.
        waitUntil(() -> !MemberModule.orders(server, (String) user.get("id")).isEmpty());
        return MemberModule.orders(server, (String) user.get("id")).get(0);
    }

    /** What WeChat sends back after a payment: its message intent to WXPayEntryActivity. */
    private void wechatAnswers(int errCode, String prepayId) {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle as an SDK message so the receiving side handles it.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // The message has to look as if it came from the WeChat package, so a wrapper context
        // overrides only the package name.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Clears earlier started intents so the next one read is the intent this send produces.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(wechat, args));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), sent.getComponent().getClassName());
        // Not added to the base class's screen list, so closeScreens does not destroy it.
        Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup();
    }

    @Test
    public void paidMembershipShowsOnTheMineTabAndInMyMemberships() throws Exception {
        BuyMembersActivity buy = openDevicePlans();
        assertEquals("80", text(buy, R.id.tv_price_ii));
        assertEquals("298", text(buy, R.id.tv_price_i));
        // Written to target/screens/buy_members.png.
        draw(buy, "buy_members");

        Map<String, Object> order = payForMonth(buy);
        // The order waits unpaid; WeChat isn't installed here, so the SDK opens nothing.
        assertEquals("0", order.get("status"));
        // The month card picked in payForMonth is sent as vipRuleType "1".
        assertEquals("1", order.get("vipRuleType"));
        assertFalse(buy.isFinishing());

        // The order is settled on the server first, then WeChat's success reply is delivered.
        MemberModule.markPaid(server, (String) order.get("id"));
        wechatAnswers(BaseResp.ErrCode.ERR_OK, (String) order.get("prepayId"));
        ShadowLooper.idleMainLooper();
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        // Advances the main looper 1.1 seconds, by which time the buy screen has finished.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(buy.isFinishing());
        waitUntil(() -> badge(main, R.id.iv_device_numbers) == R.mipmap.ic_device_members);
        // Only a device plan was bought, so the service badge stays at no-service.
        assertEquals(R.mipmap.ic_no_service_members, badge(main, R.id.iv_service_numbers));

        members.resume();
        // After resume the first membership reads as opened and the second still as not opened.
        assertEquals("已开通", text(members.get(), R.id.tv_member_i));
        assertEquals("未开通", text(members.get(), R.id.tv_member_ii));
        draw(members.get(), "my_members");
        OpenedMemberActivity opened = follow(members.get(), R.id.rl_member_i, OpenedMemberActivity.class).get();
        // The opened-membership page shows the price paid, 30, with the month card icon.
        waitUntil(() -> "30".equals(text(opened, R.id.tv_price_i)));
        assertEquals(R.mipmap.ic_card_month, badge(opened, R.id.iv_card_i));
        draw(opened, "opened_member");
    }

    @Test
    public void eachMembershipPageShowsItsOwnKind() {
        // Two paid orders are made without the UI: kind "3" at 298 and kind "4" at 198.
        for (String[] paid : new String[][]{{"3", "298"}, {"4", "198"}}) {
            Map<String, Object> order = server.store.insert("order", Store.row("userId", user.get("id"),
                    "vipRuleType", paid[0], "price", paid[1], "status", "0"));
            MemberModule.markPaid(server, (String) order.get("id"));
        }
        main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.tv_tab_mine));
        waitUntil(() -> badge(main, R.id.iv_service_numbers) == R.mipmap.ic_service_member);
        MyInfoActivity info = follow(main, R.id.rl_info, MyInfoActivity.class).get();
        MyMembersActivity mine = follow(info, R.id.ll_member, MyMembersActivity.class).get();
        OpenedMemberActivity device = follow(mine, R.id.rl_member_i, OpenedMemberActivity.class).get();
        waitUntil(() -> "298".equals(text(device, R.id.tv_price_i)));
        // Kind "3" shows on the device page with the year card icon.
        assertEquals(R.mipmap.ic_card_year, badge(device, R.id.iv_card_i));
        OpenedMemberActivity labour = follow(mine, R.id.rl_member_ii, OpenedMemberActivity.class).get();
        waitUntil(() -> "198".equals(text(labour, R.id.tv_price_i)));
        // Kind "4" shows on the second page, rl_member_ii, with the group card icon.
        assertEquals(R.mipmap.ic_card_group, badge(labour, R.id.iv_card_i));
    }

    @Test
    public void cancelledPaymentChangesNothing() {
        BuyMembersActivity buy = openDevicePlans();
        Map<String, Object> order = payForMonth(buy);
        // A cancel reply, with the order never marked paid.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, (String) order.get("prepayId"));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals("0", order.get("status"));
        // The user's device status stays "0" and no vip row is written.
        assertEquals("0", server.store.find("user", (String) user.get("id")).get("deviceStatus"));
        assertTrue(server.store.table("vip").isEmpty());
        members.resume();
        assertEquals("未开通", text(members.get(), R.id.tv_member_i));
        // The app's local copy of the device status also stays "0".
        assertEquals("0", LSSP.getDeviceStatus());
    }

    @Test
    public void payingWithoutAPickAsksForOne() {
        BuyMembersActivity buy = openDevicePlans();
        tap(buy.findViewById(R.id.ll_pay_wechat));
        assertEquals("请选择您要开通的会员类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("order").isEmpty());
    }

    @Test
    public void labourPlansAndOrdersKeepToTheirKind() {
        // Started directly with extras type "2" and visible "2", which bring up the labour plans
        // at 998, 398 and 198.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMembersActivity.class)
                .putExtra("type", "2").putExtra("visible", "2");
        BuyMembersActivity buy = start(BuyMembersActivity.class, intent);
        waitUntil(() -> "998".equals(text(buy, R.id.tv_price_i)));
        assertEquals("398", text(buy, R.id.tv_price_ii));
        assertEquals("198", text(buy, R.id.tv_price_iii));
        tap(buy.findViewById(R.id.iv_card_i));
        tap(buy.findViewById(R.id.ll_pay_wechat));
        waitUntil(() -> !server.store.table("order").isEmpty());
        Map<String, Object> order = server.store.table("order").get(0);
        // The first card of the labour plans is ordered as vipRuleType "6".
        assertEquals("6", order.get("vipRuleType"));
        MemberModule.markPaid(server, (String) order.get("id"));
        Map<String, Object> row = server.store.find("user", (String) user.get("id"));
        assertEquals("1", row.get("labourServiceStatus"));
        // Paying for it sets only the labour service status; the device status stays "0".
        assertEquals("0", row.get("deviceStatus"));
    }
}
