/*
 * Lets the user view and replace their profile picture. Tapping the menu icon or the picture opens
 * a bottom popup with camera, album, save and cancel. The camera writes to the fixed
 * PDL.SAVED_IMAGE_PATH through a FileProvider Uri, while the album returns a content Uri that is
 * resolved to a file path; either file is uploaded by constructing UpdataHeaderAPI. The upload
 * result arrives as an UpdateUserInfoEvent, and on success the handler stores imageUri as the
 * user's head and reloads the picture from it. imageUri is therefore shared state: the pick step
 * sets it and the event handler reads it.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.UpdataHeaderAPI;
import com.drarovio.capable.mycapable.config.PDL;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.UpdateUserInfoEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.PhotoUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;
import com.drarovio.capable.mycapable.view.RoundImageView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHeadActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.img_view)
    RoundImageView ivHeadPicture;
    @BindView(R.id.activity_my_header)
    RelativeLayout activityMyHeader;

    private Unbinder bind;
    private PopupWindow popupWindow;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * album, camera and crop results apart.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Set by getPicFromCamera to the FileProvider Uri or by an album result to the picked Uri. The
     * success handler stores and displays whichever was set last.
     */
    private Uri imageUri;
    /**
     * File-system path resolved from the album Uri. This, not the Uri, is what gets uploaded.
     */
    private String path;
    private String TAG = "MyHeadActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_head);
        bind = ButterKnife.bind(this);
        tvTitle.setText("个人头像");
        ivRight.setImageResource(R.mipmap.ic_meun);
        String userHead = LSSP.getUserHead();

        // With no stored head, nothing is loaded and the layout's own picture and background stay.
        // Once a head is loaded, the view's background is cleared so only the image shows.
        if (!TextUtils.isEmpty(userHead)) {
            Glide.with(this).load(userHead)
                    .error(R.mipmap.ic_defult_head)
                    .into(ivHeadPicture);
            ivHeadPicture.setBackground(null);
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

    @OnClick({R.id.iv_right, R.id.iv_head_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                showPopupWindow();
                break;
            case R.id.iv_head_picture:
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        int width = AppUtil.getScreenWidth(mContext);
        // Any earlier popup is dismissed before a new one is built, so at most one is open. Its
        // dismiss listener restores full alpha just before the window is dimmed again below.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        Log.e(TAG, "showPopupWindow: "+width/10 );
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_update_img_layout, null, false);
        // The width is the screen width minus a tenth, using integer division. For example, 1080
        // px gives 1080 - 108 = 972 px. The last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, width-width/10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvAlbuml = view.findViewById(R.id.tv_album);
        TextView tvSave = view.findViewById(R.id.tv_save);
        // A transparent ColorDrawable gives the popup a background drawable without painting any
        // color behind its layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // The window is dimmed to half alpha while the popup is shown. The dismiss listener puts
        // it back to 1f, so every way of closing the popup undoes the dimming, including the
        // dismiss at the top of this method.
        AppUtil.setBackgroundAlpha(mContext, 0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(mContext, 1f);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                AppUtil.showToast(mContext, "取消");
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                getPicFromCamera();
            }
        });
        tvAlbuml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                getPicFromAlbm();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Drawable drawable = ivHeadPicture.getDrawable();
                // Only a BitmapDrawable yields a bitmap to save. Any other drawable type, or none,
                // leaves bitmap null and falls through to the upload-first message.
                Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                // This message is shown only when the view shows no bitmap. Otherwise the toast
                // shows whatever saveBitmap returns. The loading dialog opens and closes within
                // this same click.
                String result = "请您先上传头像";
                if (bitmap != null) {
                    LoadDialog.show(mContext, "保存中...");
                    result =    PhotoUtil.saveBitmap(bitmap, PDL.SAVED_IMAGE_PATH);
                }
                LoadDialog.dismiss(mContext);
                AppUtil.showToast(mContext, result);
            }
        });
    }

    private void getPicFromAlbm() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this fixed path, so each capture replaces the
        // previous one. The parent directories are created first so the file can be written.
        File file = new File(PDL.SAVED_IMAGE_PATH);
        file.getParentFile().mkdirs();
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws. The same Uri is later stored as the user's head on a successful upload.
        imageUri = FileProvider.getUriForFile(this, "com.drarovio.capable.mycapable.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked Uri replaces imageUri so a successful upload stores it.
                    // AppUtil.getPath turns it into the file path handed to UpdataHeaderAPI.
                    imageUri = data.getData();
                    path = AppUtil.getPath(mContext, imageUri);
                    LoadDialog.show(mContext);
                    new UpdataHeaderAPI(path);
                }

                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == CAMERA_REQUEST_CODE) {
                        // A capture with EXTRA_OUTPUT set writes to the file given there, so the
                        // upload reads the fixed save path rather than anything in data.
                        AppUtil.isExist(PDL.SAVED_IMAGE_PATH);
                        AppUtil.showToast(mContext, "图片略大，上传较缓慢，请稍后...");
                        LoadDialog.show(mContext);
                        new UpdataHeaderAPI(PDL.SAVED_IMAGE_PATH);
                    }
                }
                break;
            // The crop result carries a bitmap in its "data" extra, which is shown directly in the
            // view without being uploaded or stored.
            case CROP_REQUEST_CODE:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bm = bundle.getParcelable("data");
                    ivHeadPicture.setImageBitmap(bm);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        String msg = event.getMsg();
        AppUtil.showToast(mContext, msg);
        if (!AppUtil.checkCode(mContext, "" + code)) {
            if (code == 200) {
                LSSP.setUserHead("" + imageUri);
                // The camera always writes one file under one Uri, so no cached copy is used.
                Glide.with(this).load(imageUri)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivHeadPicture);
            }
        }
    }
}
