/*
 * Collects three photos into three slots for a vehicle licence and returns them in slot order.
 * Tapping a slot's image records that slot in pickerSlot and opens ImageSelector in single-pick
 * mode. onActivityResult stores the returned list in the recorded slot and loads its first path
 * into that slot's image with Glide. setCofiremBg highlights the confirm button only once every
 * slot has a path. Confirming requires all three, then puts them on the launching intent as
 * "selected" and finishes with RESULT_OK. A "list" extra pre-fills the slots in the same order.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.donkingliang.imageselector.utils.ImageSelector;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.util.ArrayList;

public class DrivingLicenseActivity extends MyBaseActivity {

    private Unbinder bind;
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
    @BindView(R.id.iv_picture_i)
    ImageView ivPictureI;
    @BindView(R.id.iv_camera_i)
    ImageView ivCameraI;
    @BindView(R.id.txt_view_i)
    TextView txtViewI;
    @BindView(R.id.rl_image_i)
    RelativeLayout rlImageI;
    @BindView(R.id.iv_picture_ii)
    ImageView ivPictureIi;
    @BindView(R.id.iv_camera_ii)
    ImageView ivCameraIi;
    @BindView(R.id.txt_view_ii)
    TextView txtViewIi;
    @BindView(R.id.rl_image_ii)
    RelativeLayout rlImageIi;
    @BindView(R.id.iv_picture_iii)
    ImageView ivPictureIii;
    @BindView(R.id.iv_camera_iii)
    ImageView ivCameraIii;
    @BindView(R.id.txt_view_iii)
    TextView txtViewIii;
    @BindView(R.id.rl_image_iii)
    RelativeLayout rlImageIii;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;
    @BindView(R.id.activity_licence)
    LinearLayout activityLicence;
    /**
     * One list per slot. onCreate adds at most one path, and later picker results replace the list
     * outright. Only element 0 of each is ever displayed or returned.
     */
    private ArrayList<String> selected_i;
    private ArrayList<String> selected_ii;
    private ArrayList<String> selected_iii;
    private final int ALBUM_REQUEST_CODE = 101;
    private final int CAMERA_REQUEST_CODE = 102;
    private PopupWindow popupWindow;
    private String path = "";
    private int REQUEST_CODE = 199;
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 103;
    /**
     * Slot that receives the next picker result, 1 to 3. It defaults to 1.
     */
    private int pickerSlot=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);
        bind = ButterKnife.bind(this);
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        selected_i = new ArrayList<>();
        selected_ii = new ArrayList<>();
        selected_iii = new ArrayList<>();
        // Entries at indices 0, 1 and 2 go to slots 1, 2 and 3, and anything beyond the third is
        // ignored. For example, a list of two paths fills slots 1 and 2, leaves slot 3 empty, and
        // the button stays grey.
        if (list!=null){
            if (list.size()>0){
                selected_i.add(list.get(0));
                Glide.with(mContext).load(list.get(0).toString()).into(ivPictureI);
                // setCofiremBg runs after each slot is filled, and only the last call decides the
                // color. With three paths, the first two calls set grey and the third sets the
                // highlight.
                setCofiremBg();
            }
            if (list.size()>=2){
                selected_ii.add(list.get(1));
                Glide.with(mContext).load(list.get(1).toString()).into(ivPictureIi);
                setCofiremBg();
            }
            if (list.size()>2){
                selected_iii.add(list.get(2));
                Glide.with(mContext).load(list.get(2).toString()).into(ivPictureIii);
                setCofiremBg();
            }
        }
        tvTitle.setText("机动车行驶证");
        // ImageSelector.preload runs only when write-storage access is already granted. Otherwise
        // the four permissions are requested under code 103.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any return carrying data under REQUEST_CODE overwrites the
        // slot named by pickerSlot.
        if (requestCode == REQUEST_CODE && data != null) {
            // pickerSlot keeps its last value, so any later result lands in the slot that was clicked
            // most recently.
            switch (pickerSlot){
                case 1:
                    selected_i = data.getStringArrayListExtra(
                            ImageSelector.SELECT_RESULT);
                    // Only the first returned path is shown. The picker was started with
                    // setSingle(true), which limits it to one image.
                    Glide.with(mContext).load(selected_i.get(0).toString()).into(ivPictureI);
                    setCofiremBg();
                    break;
                case 2:
                    selected_ii = data.getStringArrayListExtra(
                            ImageSelector.SELECT_RESULT);
                    Glide.with(mContext).load(selected_ii.get(0).toString()).into(ivPictureIi);
                    setCofiremBg();
                    break;
                case 3:
                    selected_iii = data.getStringArrayListExtra(
                            ImageSelector.SELECT_RESULT);
                    Glide.with(mContext).load(selected_iii.get(0).toString()).into(ivPictureIii);
                    setCofiremBg();
                    break;
            }

        }

    }

    private void setCofiremBg() {
        // All three slots must be non-empty for the highlight. One empty slot turns the button
        // grey again.
        if (selected_i.size()>0 && selected_ii.size()>0 && selected_iii.size()>0){
            tvComfire.setBackgroundColor(getResources().getColor(R.color.my_position_color));
        }else {
            tvComfire.setBackgroundColor(getResources().getColor(R.color.gray_color_b8));
        }
    }



    @OnClick({R.id.iv_picture_i, R.id.iv_picture_ii, R.id.iv_picture_iii, R.id.tv_comfire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_picture_i:
                // pickerSlot must be set before starting the picker so onActivityResult routes the
                // result to this slot.
                pickerSlot=1;
                // Passing the slot's current list lets the picker start with that slot's image
                // already selected.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .setSelected(selected_i) // 把已选的图片传入默认选中。
                        .canPreview(true)
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.iv_picture_ii:
                pickerSlot=2;
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSelected(selected_ii) // 把已选的图片传入默认选中。
                        .setSingle(true)  //设置是否单选
                        .canPreview(true)
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.iv_picture_iii:
                pickerSlot=3;
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .setSelected(selected_iii) // 把已选的图片传入默认选中。
                        .canPreview(true)
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.tv_comfire:
                // The slots are checked in order, and the first empty one stops confirmation with
                // the same toast. For example, if slots 1 and 3 are filled but 2 is not, the check
                // for slot 2 returns before slot 3 is looked at.
                if (selected_i.size()<=0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                if (selected_ii.size()<=0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                if (selected_iii.size()<=0){
                    AppUtil.showToast(mContext,"请先上传相片");
                    return;
                }
                // Paths are added in slot order, the same order onCreate reads from "list".
                // Passing this list back as "list" therefore puts each photo back in its own slot.
                ArrayList<String> selected=new ArrayList<>();
                selected.add(selected_i.get(0));
                selected.add(selected_ii.get(0));
                selected.add(selected_iii.get(0));
                // The launching intent is reused, so its original extras go back to the caller
                // along with "selected".
                Intent intent = getIntent();
                intent.putExtra("selected",selected);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
