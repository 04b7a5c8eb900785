/*
 * Lets the user attach one photo for a construction start permit or a business licence and hands
 * it back to the screen that opened this one. onCreate reads the "type" and "list" extras; a
 * non-empty "list" pre-fills the selection and the picture. Tapping the image area opens
 * ImageSelector, and onActivityResult replaces the selection and recolours the confirm bar.
 * Confirm returns the selection under "selected" with RESULT_OK, or shows a toast when nothing is
 * selected.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.util.ArrayList;

//营业执照和建造工程开工许可证
public class LicenceActivity extends MyBaseActivity {

    /**
     * Butter Knife fills these views in onCreate; they stay valid until onDestroy unbinds them.
     */
    @BindView(R.id.activity_licence)
    LinearLayout activityLicence;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_txt)
    TextView tvTxt;
    @BindView(R.id.txt_view)
    TextView txtView;
    @BindView(R.id.rl_comfire)
    RelativeLayout rlComfire;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;

    /**
     * Held so that onDestroy can release the view bindings made in onCreate.
     */
    private Unbinder bind;
    /**
     * Tags the ImageSelector launch so that onActivityResult handles only that result.
     */
    private int REQUEST_CODE = 199;
    /**
     * Request code passed with the runtime permission request in onCreate.
     */
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 103;
    /**
     * Current photo paths: the incoming "list" or the latest picker result; confirm refuses to
     * finish while it is empty.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private String type="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence);
        bind = ButterKnife.bind(this);
        // This local variable hides the field of the same name, so the field keeps "1" and only
        // this local chooses the texts below.
        String type = getIntent().getStringExtra("type");
        // The caller is expected to pass "list"; an empty list means no photo has been chosen yet.
        ArrayList<String> xkzPicture = getIntent().getStringArrayListExtra("list");
        if (xkzPicture.size() > 0){
            selected = xkzPicture;
            // Only the first path is displayed, matching the single-photo picker.
            Glide.with(mContext).load(xkzPicture.get(0).toString()).into(ivPicture);
            // The confirm bar colour signals state: my_position_color when a photo is present,
            // gray_color_b8 when none is.
            rlComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
        }else {
            rlComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
        }
        // Exactly "1" selects the permit texts; any other value, including a missing extra,
        // selects the business licence texts.
        if ("1".equals(type)){
            tvTitle.setText("建设工程开工证");
            tvTxt.setText("请添加证件照片");
        }else {
            tvTitle.setText("营业执照");
            tvTxt.setText("请添加营业执照正本或副本照片");
        }
        /**
         * 获取手机是否有写内存卡的手机权限。
         */
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage access already granted the selector is preloaded now; otherwise the
        // permissions are requested with code 103.
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            //有权限，加载。
            ImageSelector.preload(this);
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second call from unbinding twice.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted; a return with no data leaves the current picture and
        // selection as they were, and data without a result list empties the selection.
        if (requestCode == REQUEST_CODE && data != null) {
            boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            // The picker result replaces the whole list rather than adding to it.
            selected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (selected == null) {
                selected = new ArrayList<>();
            }
            // For example, one chosen path turns the bar active and shows that photo; an empty
            // result greys the bar but leaves the old picture on screen.
            if (selected.size() > 0){
                rlComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
                Glide.with(mContext).load(selected.get(0)).into(ivPicture);
            }else {
                rlComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
            }
        }
    }

    @OnClick({R.id.rl_comfire, R.id.rl_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_image:
                // Single selection with camera and preview; the result returns through
                // onActivityResult under REQUEST_CODE.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_CODE);
                break;
            case R.id.rl_comfire:
                // The picture passed in through "list" counts until another one is picked.
                if (selected.size() <= 0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                // Reusing the starting intent sends its original extras, such as "type" and
                // "list", back together with "selected".
                Intent intent = getIntent();
                intent.putExtra("selected",selected);
                // RESULT_OK is set only on this path, after the emptiness check has passed.
                LicenceActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }




}
