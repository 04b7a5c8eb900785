/*
 * Lets the user pick up to four photos and enter a text for a representative project, then returns
 * both to the caller. The starting intent supplies the earlier "list" and "primaryContent", which
 * fill a four-column image grid and the text box. The picker result replaces the list and
 * refreshes the adapter and the confirm colour. Confirm requires at least one photo and returns
 * "selected" and the trimmed "primaryContent" with RESULT_OK.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

//代表工程
public class RepresentativeProjectActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_txt)
    TextView tvTxt;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;

    private Unbinder bind;
    private ImageAdapter mAdapter;
    /**
     * Request code for the permission request in onCreate, checked again in
     * onRequestPermissionsResult.
     */
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 124;
    /**
     * Tags the ImageSelector launch so onActivityResult reacts only to it.
     */
    private int REQUEST_CODE = 123;

    /**
     * Paths of the chosen photos; they fill the grid, are passed back to the picker as preselected
     * and are returned on confirm.
     */
    private ArrayList<String> selected;
    private String primaryContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_representative_project);
        bind = ButterKnife.bind(this);
        // The next assignment replaces this empty list, so the caller is expected to supply
        // "list".
        selected = new ArrayList<>();
        tvTitle.setText("代表工程");
        selected = getIntent().getStringArrayListExtra("list");
        primaryContent = getIntent().getStringExtra("primaryContent");
        // Four columns match the picker limit of four, so a full selection fits in one row.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);
        mAdapter.refresh(selected);
        mAdapter.notifyDataSetChanged();
        etContent.setText(primaryContent);
        /**
         * 获取手机是否有写内存卡的手机权限。
         */
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        if (bind != null) {
            bind.unbind();
            bind = null;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first
            // permission requested, so a denial of the camera alone shows no toast.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && data != null) {
            boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            // The picker returns the full new selection, so it replaces the list instead of being
            // merged into it.
            selected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            mAdapter.refresh(selected);//刷新显示图片
            // The grid is made visible on every picker return, even when the result is empty.
            rvImage.setVisibility(View.VISIBLE);
            // For example, three chosen photos make the confirm button my_position_color; zero
            // turns it gray_color_b8.
            if (selected.size() > 0){
                tvComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
            }else {
                tvComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
            }
        }
    }

    @OnClick({R.id.ll_photo, R.id.tv_comfire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo:
                // Multi-selection capped at four, with the current list passed in so earlier
                // photos come back preselected.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(4)
                        .setSelected(selected)
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_CODE);
                break;
            case R.id.tv_comfire:
                // Confirming without a photo shows a toast and keeps the screen open; the text may
                // be empty.
                if (selected.size() <= 0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                // The starting intent is reused, so its original extras return to the caller along
                // with the new ones.
                Intent intent = getIntent();
                intent.putExtra("selected",selected);
                // Surrounding whitespace is trimmed, so text made only of spaces comes back as an
                // empty string.
                intent.putExtra("primaryContent",etContent.getText().toString().trim());
                RepresentativeProjectActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }


}
