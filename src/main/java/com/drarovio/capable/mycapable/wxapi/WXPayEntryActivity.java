/*
 * Hands each intent WeChat starts this screen with to the shared API, and turns the pay answer
 * delivered to onResp into one BuyMenbersStatusEvent. The event carries true on success, or false
 * with a cancel or failure message otherwise. The screen finishes after any response, or at once
 * when handleIntent returns false.
 */
package com.drarovio.capable.mycapable.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarovio.capable.mycapable.LsApp;
import com.drarovio.capable.mycapable.event.BuyMenbersStatusEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback: WeChat starts this screen with its pay answer, which is handed on as a
 * BuyMenbersStatusEvent (paid, or cancelled / failed) to the screens waiting for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // false means the SDK did not handle the intent, so no onResp will arrive to close the
        // screen.
        if (!LsApp.getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type post nothing but still close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new BuyMenbersStatusEvent(true, "开通成功"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new BuyMenbersStatusEvent(false, "支付已取消"));
            } else {
                EventBus.getDefault().post(new BuyMenbersStatusEvent(false, "支付失败"));
            }
        }
        finish();
    }
}
