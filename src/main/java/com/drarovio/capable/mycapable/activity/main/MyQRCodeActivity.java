/*
 * Shows the signed-in user's name, avatar and a personal QR code, and offers a share popup built
 * from that code. onCreate fills in the name and avatar from LSSP and creates a MyQRcodeAPI. The
 * MyQRcodeEvent handler draws the returned data as a QR bitmap into ivQrcode, and the
 * MyQRcodeErrorEvent handler shows the error message. The share button works only once that bitmap
 * exists, because showPop reuses it as the poster and as the image for every share target.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.MyQRcodeAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MyQRcodeErrorEvent;
import com.drarovio.capable.mycapable.event.MyQRcodeEvent;
import com.drarovio.capable.mycapable.utils.AndroidShare;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.QRCodeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQRCodeActivity extends MyBaseActivity {


    /**
     * Root layout, also used as the anchor for the share popup.
     */
    @BindView(R.id.activity_my_qrcode)
    RelativeLayout activityMyQrcode;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.img_view)
    CircleImageView imgView;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Empty until the success event arrives; its drawable doubles as the flag that sharing is
     * possible.
     */
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    private Unbinder bind;
    /**
     * Kept in a field so that every button listener inside showPop can dismiss the same popup.
     */
    private PopupWindow sharePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        bind = ButterKnife.bind(this);
        tvTitle.setText("我的二维码");
        // The instance is not kept; this screen receives the outcome only through the two event
        // handlers below.
        new MyQRcodeAPI();
        tvUserName.setText(LSSP.getUserName());

        // If the stored head image cannot be loaded, the default head icon is shown instead.
        Glide.with(mContext)
                .load(LSSP.getUserHead())
                .error(R.mipmap.ic_defult_head)
                .into(imgView);

        // The right title icon becomes the share button that onViewClicked handles.
        ivRight.setImageResource(R.mipmap.ic_share);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }


    @OnClick({R.id.iv_right, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // The poster needs the code, which is drawn only once the response is in.
                if (ivQrcode.getDrawable() != null) {
                    showPop(activityMyQrcode);
                }
                break;
        }
    }

    /**
     * Builds a full-screen, focusable popup from team_share_layout, shows it at the bottom of the
     * given view and wires the close button and four share buttons.
     */
    public void showPop(View view){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.team_share_layout,null);
        ImageView poster_img = contentview.findViewById(R.id.poster_img);
        ImageView close_btn = contentview.findViewById(R.id.close_btn);
        LinearLayout wechat_btn = contentview.findViewById(R.id.wechat_btn);
        LinearLayout qq_btn = contentview.findViewById(R.id.share_qq_btn);
        LinearLayout pyq = contentview.findViewById(R.id.share_pyq);
        LinearLayout kj_btn = contentview.findViewById(R.id.kj_btn);
        sharePop = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        sharePop.setFocusable(true);
        sharePop.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable, so touches outside the
        // content can dismiss the popup.
        sharePop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        sharePop.setAnimationStyle(R.style.popwin_anim_style);
        sharePop.showAtLocation(view, Gravity.BOTTOM,0,0);
        close_btn.setOnClickListener((View v) -> {
            sharePop.dismiss();
        });
        // In this class ivQrcode gets its image only through setImageBitmap, so its drawable is a
        // BitmapDrawable and this cast holds.
        Bitmap bitmap = ((BitmapDrawable)ivQrcode.getDrawable()).getBitmap();
        poster_img.setImageBitmap(bitmap);
        // One AndroidShare instance serves all four buttons, and each listener closes the popup
        // right after its share call.
        AndroidShare androidShare = new AndroidShare(mContext);
        wechat_btn.setOnClickListener((View v) -> {
            androidShare.shareWeChatFriend("有本事","我的二维码",1,bitmap);
            sharePop.dismiss();
        });
        qq_btn.setOnClickListener((View v) -> {
            androidShare.shareQQFriend("有本事","我的二维码",1,bitmap);
            sharePop.dismiss();
        });
        pyq.setOnClickListener((View v) -> {
            androidShare.shareWeChatFriendCircle("有本事","快来一起体验有本事App吧",bitmap);
            sharePop.dismiss();
        });
        kj_btn.setOnClickListener((View v) -> {
            // Unlike the other three targets, this call passes only the context and the bitmap,
            // with no title or text.
            androidShare.sharedQQFriendCircle(mContext,bitmap);
            sharePop.dismiss();
        });
    }


    //我的二维码返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyQRcodeEvent event) {
        // The bitmap is drawn only when AppUtil.checkCode returns false for the response code;
        // otherwise the image view stays empty and sharing stays disabled.
        String code = event.getCode();
        if (!AppUtil.checkCode(mContext, code)) {
            String data = event.getData();
            // ic_compy is decoded here and handed to QRCodeUtil together with the data, the 650 by
            // 650 size, UTF-8 and the my_green colour.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_compy, null);
            //生成二维码
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(data, 650, 650,
                    "UTF-8", "L", "1", getResources().getColor(R.color.my_green), 0, bitmap, 0.2F, null);
            ivQrcode.setImageBitmap(qrCodeBitmap);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyQRcodeErrorEvent event) {
        // The numeric code is turned into a string for checkCode, and the server message is
        // toasted only when that check returns false.
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            AppUtil.showToast(mContext, event.getMsg());
        }

    }
}
