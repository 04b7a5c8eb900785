/*
 * Shows up to four chosen photos in a four-column grid, lets the user pick or take more through
 * ImageSelector, and returns the selection to the caller. The starting selection comes from the
 * "list" extra of the launching intent. On creation the storage write permission is checked: if
 * granted the selector is preloaded, otherwise storage, camera and network permissions are
 * requested. Picked images come back in onActivityResult, which refreshes the grid and recolours
 * the confirm bar, and confirming returns the list as "selected" only when it is non-empty.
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

public class TenderActivity extends MyBaseActivity {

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
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.activity_project_release)
    LinearLayout activityProjectRelease;
    @BindView(R.id.rl_comfire)
    RelativeLayout rlComfire;
    private Unbinder bind;
    /**
     * These request codes match the results in onRequestPermissionsResult and onActivityResult to
     * the requests started in this activity.
     */
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0X70;
    private int REQUEST_CODE = 0X71;//选择图片
    private ImageAdapter mAdapter;
    /**
     * Current image paths. The list is replaced as a whole from the intent and from each selector
     * result, and it is passed back to the selector so those images start out checked.
     */
    private ArrayList<String> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender);
        bind = ButterKnife.bind(this);
        selected = new ArrayList<>();

        tvTitle.setText("项目招标书");

        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);

        // Overwrites the empty list created above with the caller's "list" extra.
        selected = getIntent().getStringArrayListExtra("list");
        mAdapter.refresh(selected);
        mAdapter.notifyDataSetChanged();


        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            // ImageSelector.preload is called only when storage write access is already granted at
            // creation.
            ImageSelector.preload(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // Only the first requested permission, storage write, is checked; when it is denied or
            // the result is empty, a refusal toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //拒绝
                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理选择图片的返回值
         */
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                //选择后的图片
                selected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);

                // The selector's result replaces the old list rather than adding to it, and
                // because the old selection was passed in through setSelected, it holds the full
                // current choice.
                mAdapter.refresh(selected);
                mAdapter.notifyDataSetChanged();

                rvImage.setVisibility(View.VISIBLE);

                // The confirm bar colour shows whether any image is selected: 0 images gives the
                // gray colour and 1 to 4 give the position colour.
                if (selected.size() > 0) {
                    rlComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
                } else {
                    rlComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
                }
            }
        }
    }

    @OnClick({R.id.ll_photo, R.id.rl_comfire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo:
                // Opens the multi-select picker with the camera enabled and a limit of four
                // images, and its result comes back through onActivityResult with REQUEST_CODE.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(4) // 图片的最大选择数量
                        .setSelected(selected) // 把已选的图片传入默认选中。
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.rl_comfire:

                // Returns the list on the launching intent only when at least one image is chosen;
                // otherwise a toast asks for a photo first.
                if (selected.size() > 0) {
                    Intent intent = getIntent();
                    intent.putExtra("selected", selected);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtil.showToast(mContext, "请先上传相片");
                }
                break;
        }
    }
}
