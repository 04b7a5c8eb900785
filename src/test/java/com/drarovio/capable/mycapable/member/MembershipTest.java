package com.drarovio.capable.mycapable.member;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.MemberModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipTest extends AppTestBase {

    private Map<String, Object> user;

    @Before
    public void logIn() {
        user = loggedInUser("13800000001");
        LSSP.setDeviceStatus("0");
        LSSP.setLabourServiceStatus("0");
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device plans page with its prices shown, from my memberships as the user opens it. */
    private BuyMembersActivity openDevicePlans() {
        MyMembersActivity mine = Robolectric.buildActivity(MyMembersActivity.class).setup().get();
        Screens.tap(mine.findViewById(R.id.rl_member_i));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(BuyMembersActivity.class.getName(), intent.getComponent().getClassName());
        BuyMembersActivity buy = Robolectric.buildActivity(BuyMembersActivity.class, intent).setup().get();
        waitUntil(() -> "30".equals(text(buy, R.id.tv_price_iii)));
        return buy;
    }

    /** Picks the month card and pays with WeChat: answers the order made on the server. */
    private Map<String, Object> payForMonth(BuyMembersActivity buy) {
        Screens.tap(buy.findViewById(R.id.iv_card_iii));
        Screens.tap(buy.findViewById(R.id.ll_pay_wechat));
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
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(wechat, args));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup();
    }

    @Test
    public void paidMembershipShowsInMyMemberships() throws Exception {
        BuyMembersActivity buy = openDevicePlans();
        assertEquals("80", text(buy, R.id.tv_price_ii));
        assertEquals("298", text(buy, R.id.tv_price_i));
        Screens.draw(buy, "buy_members");

        Map<String, Object> order = payForMonth(buy);
        // The order waits unpaid; WeChat isn't installed here, so the SDK opens nothing.
        assertEquals("0", order.get("status"));
        assertEquals("1", order.get("vipRuleType"));
        assertFalse(buy.isFinishing());

        MemberModule.markPaid(server, (String) order.get("id"));
        wechatAnswers(BaseResp.ErrCode.ERR_OK, (String) order.get("prepayId"));
        ShadowLooper.idleMainLooper();
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(buy.isFinishing());
        assertEquals("1", server.store.find("user", (String) user.get("id")).get("deviceStatus"));

        MyMembersActivity mine = Robolectric.buildActivity(MyMembersActivity.class).setup().get();
        assertEquals("已开通", text(mine, R.id.tv_member_i));
        assertEquals("未开通", text(mine, R.id.tv_member_ii));
        Screens.draw(mine, "my_members");
        Screens.tap(mine.findViewById(R.id.rl_member_i));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(OpenedMemberActivity.class.getName(), intent.getComponent().getClassName());
        OpenedMemberActivity opened = Robolectric.buildActivity(OpenedMemberActivity.class, intent).setup().get();
        waitUntil(() -> "30".equals(text(opened, R.id.tv_price_i)));
        Screens.draw(opened, "opened_member");
    }

    @Test
    public void cancelledPaymentChangesNothing() {
        BuyMembersActivity buy = openDevicePlans();
        Map<String, Object> order = payForMonth(buy);
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, (String) order.get("prepayId"));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals("0", LSSP.getDeviceStatus());
        assertEquals("0", server.store.find("user", (String) user.get("id")).get("deviceStatus"));
        assertEquals("0", order.get("status"));
        assertTrue(server.store.table("vip").isEmpty());
    }

    @Test
    public void payingWithoutAPickAsksForOne() {
        BuyMembersActivity buy = openDevicePlans();
        Screens.tap(buy.findViewById(R.id.ll_pay_wechat));
        assertEquals("请选择您要开通的会员类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("order").isEmpty());
    }

    @Test
    public void labourPlansAndOrdersKeepToTheirKind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMembersActivity.class)
                .putExtra("type", "2").putExtra("visible", "2");
        BuyMembersActivity buy = Robolectric.buildActivity(BuyMembersActivity.class, intent).setup().get();
        waitUntil(() -> "998".equals(text(buy, R.id.tv_price_i)));
        assertEquals("398", text(buy, R.id.tv_price_ii));
        assertEquals("198", text(buy, R.id.tv_price_iii));
        Screens.tap(buy.findViewById(R.id.iv_card_i));
        Screens.tap(buy.findViewById(R.id.ll_pay_wechat));
        waitUntil(() -> !server.store.table("order").isEmpty());
        Map<String, Object> order = server.store.table("order").get(0);
        assertEquals("6", order.get("vipRuleType"));
        MemberModule.markPaid(server, (String) order.get("id"));
        Map<String, Object> row = server.store.find("user", (String) user.get("id"));
        assertEquals("1", row.get("labourServiceStatus"));
        assertEquals("0", row.get("deviceStatus"));
    }
}
