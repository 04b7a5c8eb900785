/*
 * Shows the membership purchase screen for one of two member categories, loads the plan prices and
 * starts a WeChat payment for the plan the user picks. onCreate reads the "type" extra, initView
 * sets the matching texts and card images, and a VipListAPI is created for the plan list. The
 * VipListEvent handler stores the plans in listItems and fills the three price slots, and tapping
 * a card sets selectVip. Tapping WeChat pay looks up listItems by selectVip and creates a
 * WechatPayInfoAPI. The WechatPayInfoEvent handler then passes the returned fields to startWx, and
 * the BuyMenbersStatusEvent handler stores the new status and closes the screen, so a plan can
 * only be paid for once the list has arrived.
 */
package com.drarovio.capable.mycapable.activity.main.member;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.VipListAPI;
import com.drarovio.capable.mycapable.api.WechatPayInfoAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.BuyMenbersStatusEvent;
import com.drarovio.capable.mycapable.event.VipListErrorEvent;
import com.drarovio.capable.mycapable.event.VipListEvent;
import com.drarovio.capable.mycapable.event.WechatPayInfoEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能介绍：开通会员页面
 */
public class BuyMembersActivity extends MyBaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_type_title)
    TextView tvTypeTitle;
    @BindView(R.id.iv_card_i)
    ImageView ivCardI;
    @BindView(R.id.tv_price_i)
    TextView tvPriceI;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ll_price_i)
    LinearLayout llPriceI;
    @BindView(R.id.tv_price_day_i)
    TextView tvPriceDayI;
    @BindView(R.id.iv_card_ii)
    ImageView ivCardIi;
    @BindView(R.id.tv_price_ii)
    TextView tvPriceIi;
    @BindView(R.id.ll_price_ii)
    LinearLayout llPriceIi;
    @BindView(R.id.tv_price_day_ii)
    TextView tvPriceDayIi;
    @BindView(R.id.iv_card_iii)
    ImageView ivCardIii;
    @BindView(R.id.tv_price_iii)
    TextView tvPriceIii;
    @BindView(R.id.ll_price_iii)
    LinearLayout llPriceIii;
    @BindView(R.id.tv_price_day_iii)
    TextView tvPriceDayIii;
    @BindView(R.id.tv_txt_one)
    TextView tvTxtOne;
    @BindView(R.id.ll_pay_wechat)
    LinearLayout llPayWechat;
    @BindView(R.id.ll_pay_ail)
    LinearLayout llPayAil;
    @BindView(R.id.ll_pay_apple)
    LinearLayout llPayApple;
    @BindView(R.id.iv_select_i)
    ImageView ivSelectI;
    @BindView(R.id.iv_select_ii)
    ImageView ivSelectIi;
    @BindView(R.id.iv_select_iii)
    ImageView ivSelectIii;
    // 工程设备 / 工程劳务
    private String type;
    // 选择开通的vip type
    private String vipRuleId, vipType;

    /**
     * Kept as a field because startWx creates and registers it on the calling thread, while its
     * worker thread sends the request.
     */
    private IWXAPI iwxapi;

    // 选择会员类型
    private int selectVip = -1;
    /**
     * Replaced wholesale by every VipListEvent and indexed directly by selectVip when paying.
     */
    private List<VipListEvent.VipListItem> listItems = new ArrayList<>();
    private String TAG = "BuyMembersActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_members);
        ButterKnife.bind(this);
        // Must not be null, because initView switches on it and a switch on a null String throws
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        initView();
        // The instance is discarded, so it is created only for its side effect; the prices come
        // back through the VipListEvent handler below.
        new VipListAPI(type);
    }

    private void initView() {
        // "1" keeps the layout's own card images, and any other value shows the labour texts and
        // swaps all three card images.
        switch (type) {
            case "1":
                // 工程设备
                tvTitle.setText("工程设备会员");
                tvTypeTitle.setText("有本事工程设备会员可享受以下服务：");
                tvTxtOne.setText("可以发布工程设备信息");
                break;
            default:
                // 工程劳务
                tvTitle.setText("工程劳务会员");
                tvTypeTitle.setText("有本事工程劳务会员可享受以下服务：");
                tvTxtOne.setText("可以发布工程劳务信息");
                ivCardI.setImageResource(R.mipmap.ic_card_contractor);
                ivCardIi.setImageResource(R.mipmap.ic_card_captain);
                ivCardIii.setImageResource(R.mipmap.ic_card_group);
                break;
        }
    }

    @OnClick({R.id.iv_card_i, R.id.iv_card_ii, R.id.iv_card_iii, R.id.ll_pay_wechat, R.id.ll_pay_ail, R.id.ll_pay_apple})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_card_i:
                // The cards map to list positions in reverse: card i is index 2, card ii index 1,
                // card iii index 0. This mirrors the price handler, where types 3/6 fill card i
                // and types 1/4 fill card iii.
                selectVip = 2;
                ivSelectI.setVisibility(View.VISIBLE);
                ivSelectIi.setVisibility(View.GONE);
                ivSelectIii.setVisibility(View.GONE);
                break;
            case R.id.iv_card_ii:
                selectVip = 1;
                ivSelectI.setVisibility(View.GONE);
                ivSelectIi.setVisibility(View.VISIBLE);
                ivSelectIii.setVisibility(View.GONE);
                break;
            case R.id.iv_card_iii:
                selectVip = 0;
                ivSelectI.setVisibility(View.GONE);
                ivSelectIi.setVisibility(View.GONE);
                ivSelectIii.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_pay_wechat:
                // -1 means no card has been tapped since the screen opened.
                if (selectVip == -1) {
                    // 未选中会员类型
                    AppUtil.showToast(mContext, "请选择您要开通的会员类型");
                    return;
                }
                // The index goes straight into the server list, so the plan charged is whatever
                // item sits at that position; for example, tapping the first card reads the third
                // item.
                VipListEvent.VipListItem vipListItem = listItems.get(selectVip);
                vipRuleId = vipListItem.getId();
                vipType = vipListItem.getType();
                // The dialog stays up until the WechatPayInfoEvent or VipListErrorEvent handler
                // dismisses it.
                LoadDialog.show(mContext);
                new WechatPayInfoAPI("1", vipRuleId, vipType);
                break;
            case R.id.ll_pay_ail:
                // Neither this option nor Apple Pay starts a payment; each only shows a toast.
                AppUtil.showToast(mContext, "支付宝支付");
                break;
            case R.id.ll_pay_apple:
                AppUtil.showToast(mContext, "Apple Pay支付");
                break;
            default:
                break;
        }
    }


    private void startWx(final String appId, final String partnerId, final String prepayId, final String
            packageValue, final String nonceStr, final String timeStamp, final String sign) {

        // A fresh API object is created and registered with the server-supplied appId on every
        // payment attempt, before the request is built.
        iwxapi = WXAPIFactory.createWXAPI(BuyMembersActivity.this, null);
        iwxapi.registerApp(appId);

        // sendReq runs on a new thread, so it is not made on the main thread that delivered the
        // pay info event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each field is copied one-to-one from the WechatPayInfoEvent values that startWx
                // received.
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageValue;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                iwxapi.sendReq(request);
            }
        }).start();
    }

    /**************
     * V
     * I
     * P
     * 套餐
     **************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListEvent event) {
        String code = event.getCode();
        // The event is handled only when checkCode returns false.
        if (!AppUtil.checkCode(mContext, code)) {
            boolean success = event.isSuccess();
            // The list is assigned before the success check, so even a failed event replaces the
            // plans used by the pay button.
            listItems = event.getListItems();
            if (success) {
                // 不同的种类
                if (listItems != null && listItems.size() > 0) {
                    for (int i = 0; i < listItems.size(); i++) {
                        VipListEvent.VipListItem vipListItem = listItems.get(i);
                        String type = vipListItem.getType();
                        // Types are paired 1/4, 2/5 and 3/6 onto the third, second and first price
                        // slots; for example, an item of type "5" writes its price into tvPriceIi.
                        // Unknown types are ignored.
                        switch (type) {
                            case "1":
                            case "4":
                                tvPriceIii.setText(vipListItem.getPrice());
                                break;
                            case "2":
                            case "5":
                                tvPriceIi.setText(vipListItem.getPrice());
                                break;
                            case "3":
                            case "6":
                                tvPriceI.setText(vipListItem.getPrice());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }


    /***
     * 微信支付参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatPayInfoEvent event) {
        // Closes the dialog opened by the WeChat pay tap before control passes to WeChat.
        LoadDialog.dismiss(mContext);
        String appId = event.getAppId();
        String nonceStr = event.getNonceStr();
        String packageValue = event.getPackageValue();
        String partnerId = event.getPartnerId();
        String prepayId = event.getPrepayId();
        String sign = event.getSign();
        String timeStamp = event.getTimeStamp();
        startWx(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
    }

    /***
     * 开通结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyMenbersStatusEvent event) {
        // The message is shown for both outcomes, but only success schedules the close.
        AppUtil.showToast(mContext, event.getMsg());
        if (event.isSuccess()) {
            // 开通成功
            // 1 秒后结束页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 更新 状态
                    if (type.equals("1")) {
                        // 工程设备
                        LSSP.setDeviceStatus("1");
                    } else {
                        // 工程劳务
                        LSSP.setLabourServiceStatus("1");
                    }
                    // Ends the screen only after the status has been stored.
                    finish();
                }
            }, 1000);
        }
    }
    /**
     * 错误信息的反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListErrorEvent event) {
        // Dismiss is called even when no dialog is showing, since this event may also follow a
        // failed plan-list load.
        LoadDialog.dismiss(mContext);
        AppUtil.showToast(mContext, event.getMsg());
    }



}
