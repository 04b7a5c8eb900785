/*
 * Lets the user attach up to four photos, taken with the camera or picked from the gallery through
 * ImageSelector, and hands their paths back to the caller. The intent's "type" chooses the
 * heading. A "list" extra pre-fills the selection. The 4-column grid shows the current paths
 * through ImageAdapter. Each picker result replaces the whole selection, and the confirm bar turns
 * to the highlight color while at least one photo is chosen. Confirming puts the paths on the
 * launching intent as "selected" and finishes with RESULT_OK.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.adapter.ImageAdapter;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.util.ArrayList;

public class ContractActivity extends MyBaseActivity {

    private Unbinder bind;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_txt)
    TextView tvTxt;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;
    @BindView(R.id.rl_comfire)
    RelativeLayout rlComfire;
    @BindView(R.id.activity_project_release)
    LinearLayout activityProjectRelease;
    private ImageAdapter mAdapter;
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 110;
    private int REQUEST_CODE = 111;
    private String type="1";
    /**
     * Current photo paths. onCreate starts it as an empty list and onActivityResult replaces it
     * with a non-null list, so size checks never see null.
     */
    private ArrayList<String> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        bind = ButterKnife.bind(this);
        selected=new ArrayList<>();
        // getStringExtra returns null when "type" is absent; "1".equals(null) is false, so a
        // missing type shows the certificate texts.
        type=getIntent().getStringExtra("type");
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (list != null) {
            selected = list;
        }
        // Only a pre-filled selection changes the bar's color here; otherwise it keeps the
        // layout's background until a picker result arrives.
        if (selected.size() > 0) {
            rlComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
        }
        if ("1".equals(type)){
            tvTitle.setText("项目合同");
            tvTxt.setText("请上传项目合同照片（包含封面与签章页，最多4张）");
        }else {
            tvTitle.setText("技术人员职称证书");
            tvTxt.setText("请上传技术人员职称证书");
        }
        // Four columns, the same as the picker's limit of four, so a full selection fills one row
        // of the grid.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);
        mAdapter.refresh(selected);
        mAdapter.notifyDataSetChanged();

        // ImageSelector.preload runs only when write-storage access is already granted. Otherwise
        // four permissions are requested under code 110, and onRequestPermissionsResult handles
        // the answer.
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            //有权限，加载
            ImageSelector.preload(this);
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET},
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE, the first entry of
            // the request. An empty array, as when the request is interrupted, also counts as a
            // refusal and shows the toast.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return carrying data under REQUEST_CODE replaces the selection; resultCode is not
        // consulted.
        if (requestCode == REQUEST_CODE && data != null) {
            data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            selected = data.getStringArrayListExtra(
                    ImageSelector.SELECT_RESULT);
            // A missing result list becomes empty, so the bar turns grey and confirming is
            // refused.
            if (selected == null) {
                selected = new ArrayList<>();
            }
            mAdapter.refresh(selected);
            rvImage.setVisibility(View.VISIBLE);
            if (selected.size()>0){
                rlComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
            }else {
                rlComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
            }
        }
    }

    @OnClick({R.id.ll_photo, R.id.rl_comfire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo://相机
                // setSelected passes the current paths so they start checked. The picker returns
                // the whole new selection, which onActivityResult then stores in place of the old
                // one.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(4) // 图片的最大选择数量
                        .setSelected(selected) // 把已选的图片传入默认选中。
                        .canPreview(true)
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.rl_comfire:
                // With nothing selected, the tap only shows a toast and the activity stays open.
                if (selected.size()<=0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                // The launching intent is reused, so the caller gets its own extras back along
                // with "selected".
                Intent intent = getIntent();
                intent.putExtra("selected",selected);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
