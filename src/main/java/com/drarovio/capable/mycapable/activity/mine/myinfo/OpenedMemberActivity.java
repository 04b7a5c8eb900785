/*
 * Shows the card for one of two membership kinds and fills in its price and card image from a
 * member detail request. onCreate reads the "type" extra, sets the title and description for that
 * kind, and constructs MyMemberDetailAPI with the same type. The result comes back as an event: a
 * detail event updates the price and card image, and an error event shows its message as a toast.
 * The stored type field ties the request to how its response is read.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.MyMemberDetailAPI;
import com.drarovio.capable.mycapable.event.MyMemberDetailErrorEvent;
import com.drarovio.capable.mycapable.event.MyMemberDetailEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenedMemberActivity extends MyBaseActivity {

  @BindView(R.id.iv_left)
  ImageView ivLeft;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.iv_title_img)
  ImageView ivTitleImg;
  @BindView(R.id.ll_title)
  LinearLayout llTitle;
  @BindView(R.id.iv_card_i)
  ImageView ivCardI;
  @BindView(R.id.tv_type_title)
  TextView tvTypeTitle;
  @BindView(R.id.tv_price_day_i)
  TextView tvPriceDayI;
  @BindView(R.id.tv_unit)
  TextView tvUnit;
  @BindView(R.id.tv_price_i)
  TextView tvPriceI;
  @BindView(R.id.ll_price_i)
  LinearLayout llPriceI;
  @BindView(R.id.tv_txt_one)
  TextView tvTxtOne;
  @BindView(R.id.iv_right)
  ImageView ivRight;
  @BindView(R.id.activity_project_members)
  LinearLayout activityProjectMembers;
  private Unbinder bind;
  /**
   * Holds the "type" intent extra. "1" selects equipment membership, and every other value,
   * including null, falls to the labor branch.
   */
  String type;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_opened_member);
    bind = ButterKnife.bind(this);
    type = getIntent().getStringExtra("type");
    if ("1".equals(type)) {
      tvTitle.setText("工程设备会员");
      tvTxtOne.setText("可以发布工程设备信息");
    } else {
      tvTitle.setText("工程劳务会员");
      tvTxtOne.setText("可以发布工程劳务信息");
    }
    // The request object is not kept; its outcome reaches this screen only through the two
    // subscriber methods below.
    new MyMemberDetailAPI(type);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (bind != null) {
      bind.unbind();
      bind = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MyMemberDetailEvent event) {
    String code = event.getCode();
    // The list is processed only when AppUtil.checkCode returns false for the response code.
    if (!AppUtil.checkCode(mContext, "" + code)) {
      List<MyMemberDetailEvent.MemberItem> list = event.getList();
      if (list.size() > 0) {
        // Each item overwrites the same price text and card image, so the last item wins. For type
        // "1" with items of rule types "1" then "3", the second item's price and the year card
        // remain. An item whose rule type is outside the branch's set still sets the price but
        // leaves the image unchanged.
        for (int i = 0; i < list.size(); i++) {
          String vipRuleType = list.get(i).getVipRuleType();
          if ("1".equals(type)) {
            tvPriceI.setText(list.get(i).getPrice());
            switch (vipRuleType) {
              case "1":
                ivCardI.setImageResource(R.mipmap.ic_card_month);
                break;
              case "2":
                ivCardI.setImageResource(R.mipmap.ic_card_quarter);
                break;
              case "3":
                ivCardI.setImageResource(R.mipmap.ic_card_year);
                break;
            }
          } else {
            //vipRuleType: 4=小组长会员、5=项目长会员、6=总承包会员
            tvPriceI.setText(list.get(i).getPrice());
            switch (vipRuleType) {
              case "4":
                ivCardI.setImageResource(R.mipmap.ic_card_group);
                break;
              case "5":
                ivCardI.setImageResource(R.mipmap.ic_card_captain);
                break;
              case "6":
                ivCardI.setImageResource(R.mipmap.ic_card_contractor);
                break;
            }
          }
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MyMemberDetailErrorEvent event) {
    Long code = event.getCode();
    // The toast is shown before the code check and whatever its outcome.
    AppUtil.showToast(mContext, event.getMsg());
    if (AppUtil.checkCode(mContext, code + "")) {
    }
  }
}
