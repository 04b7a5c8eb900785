/*
 * Collects the fields of a construction project (photos, licence, contract, tender images, city,
 * map position, dictionary-backed content and stage, phone, remarks) and submits them as a draft
 * or a published project. When started with an "id" extra it edits instead: it requests the
 * project detail, fills the form from the ProjectDetailEvent, and uploads only the attachment
 * groups the user picked again. Child screens return their picks through onActivityResult, keyed
 * by the request-code fields. Dictionary lists, upload results and detail data arrive as EventBus
 * events handled on the main thread. Those handlers also fill the shared list, flag and key fields
 * that projectSubmit reads.
 */
package com.drarovio.capable.mycapable.activity.main.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.ContractActivity;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.MyMapActivity;
import com.drarovio.capable.mycapable.activity.main.SelectAddressActivity;
import com.drarovio.capable.mycapable.activity.main.TenderActivity;
import com.drarovio.capable.mycapable.adapter.ImageAdapter;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.api.ProjectDetailAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.event.ProjectDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectDetailEvent;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;
import com.drarovio.capable.mycapable.utils.UploadPictureUitls;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * mContext, used throughout for toasts, dialogs and intents, is inherited from MyBaseActivity.
 */
public class ProjectReleaseActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.et_project_name)
    EditText etProjectName;
    @BindView(R.id.et_project_content)
    EditText etProjectContent;
    @BindView(R.id.tv_xukezheng)
    TextView tvXukezheng;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.tv_zhaobiao)
    TextView tvZhaobiao;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_construction_content)
    TextView tvConstructionContent;
    @BindView(R.id.tv_construction_stage)
    TextView tvConstructionStage;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_remake)
    EditText etRemarks;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.activity_project_release)
    LinearLayout activityProjectRelease;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Request code for the permission prompt in initView; onRequestPermissionsResult only reacts
     * to this value.
     */
    private int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 101;
    /**
     * Request code for the multi-image selector; its result replaces the detail-photo list in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 99;
    /**
     * Detail-photo paths shown in rvImage, passed back to the selector as the preselection, and
     * converted to files on submit.
     */
    private ArrayList<String> selected;
    private ImageAdapter mAdapter;
    private Unbinder bind;
    private String TAG = "ProjectReleaseActivity";
    private OptionsPickerView pvOptions;
    /**
     * Display strings for the options picker; entry i is the dict value of list entry i, so a
     * picker index maps straight back into list.
     */
    private List<String> mList;
    /**
     * Which dictionary the picker is showing: 1 for construction content, 2 for construction
     * stage. It is set before the DictListAPI call and read when the user confirms a choice.
     */
    private int type = 0;
    /**
     * Request codes for the child screens opened from onViewClicked; each one selects a branch in
     * onActivityResult.
     */
    private final int REQUEST_POSITION = 22;
    private final int REQUEST_CITY = 23;
    private final int REQUEST_XUKEZHENG = 101;
    private final int REQUEST_CONTRACT = 102;
    private final int REQUEST_ZBS = 103;
    /**
     * Image path lists for the licence, contract and tender groups. They are sent to their child
     * screens and replaced by what those screens return.
     */
    private ArrayList<String> xkzPicture;
    private ArrayList<String> htPicture;
    private ArrayList<String> zbsPicture;
    private String pName;
    private String cName;
    /**
     * Dictionary items from the last DictListEvent; their dict keys are what the server receives
     * for content and stage.
     */
    private List<DictListEvent.DictListItemEvent> list;
    private String dcCode;
    private String dpName;
    private String dcName;
    private String dposition;
    private String dlat;
    private String dlng;
    private String pCode;
    private String cCode;
    private String lat;
    private String lng;
    private String position;
    private String typeDictKey = "";//提交给服务器的建设内容值
    private String stageDictKey = "";//提交给服务器的建设阶段值
    private String dpCode;
    private String updateId = "";//是否是修改（如果有值，说明是修改）
    /**
     * These flags are only set to true in onActivityResult and are never reset. Data loaded from
     * the detail event leaves them false, so an edit re-uploads only the groups picked again.
     */
    private boolean isUpdateXq = false;//修改的时候详情图是否更新
    private boolean isUpdateKg = false;//修改的时候施工证是否更新
    private boolean isUpdateZbs = false;//修改的时候招标书是否更新
    private boolean isUpdateHt = false;//修改的时候合同是否更新

    /**
     * ButterKnife must bind before the title is set and initView runs, because both use the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_release);
        bind = ButterKnife.bind(this);
        tvTitle.setText("项目发布");
        initView();
    }

    /**
     * Creates every list before anything can read it, switches to edit mode when an id is present,
     * sets up the 4-column photo grid, asks for storage permission and builds the options picker.
     */
    private void initView() {
        xkzPicture = new ArrayList<>();
        htPicture = new ArrayList<>();
        zbsPicture = new ArrayList<>();
        selected = new ArrayList<>();
        list = new ArrayList<>();
        mList = new ArrayList<>();
        // A missing or empty "id" extra means a new project; any value makes the screen edit that
        // project.
        updateId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(updateId)) {//如果不为空，则执行修改
            // The form is filled later, when the matching ProjectDetailEvent arrives. The draft
            // button is hidden because edits are only sent with saveType "2".
            new ProjectDetailAPI(updateId);
            tvNoRelease.setVisibility(View.GONE);
            tvRelease.setText("确认修改");
            tvTitle.setText("项目修改");
        }
        //添加图片
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);

        // Image selector data is preloaded only when write permission is already granted.
        // Otherwise the permissions are requested and the result goes to
        // onRequestPermissionsResult.
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        } else {
            //申请存储、相机等权限，结果在onRequestPermissionsResult中校验
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }

        //选项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column is used. For example, if type is 2 and the user picks the
                // third row, options1 is 2, so stageDictKey becomes list.get(2).getDictKey() and
                // the stage text shows mList.get(2).
                String tx = mList.get(options1);
                if (1 == type) {
                    tvConstructionContent.setText(tx);
                    typeDictKey = list.get(options1).getDictKey();
                } else if (2 == type) {
                    stageDictKey = list.get(options1).getDictKey();
                    tvConstructionStage.setText(tx);
                }
            }
        }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings; the field is nulled so a second call does nothing.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the requested
            // array. A grant does nothing further; a denial or empty result shows a toast.
            if ((grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            } else {
                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each case copies the returned extras into the fields that projectSubmit later reads, and
        // updates the summary text on screen.
        switch (requestCode) {
            case REQUEST_CODE:
                if (intent != null) {
                    isUpdateXq = true;
                    // 是否是使用相机拍的照片
                    intent.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                    // The returned selection replaces the whole photo list, so images removed in
                    // the selector are dropped here too.
                    selected = intent.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    mAdapter.refresh(selected);
                    rvImage.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_POSITION:
                if (resultCode == RESULT_OK) {
                    position = intent.getStringExtra("position");
                    lat = intent.getStringExtra("lat");
                    lng = intent.getStringExtra("lng");
                    Log.e(TAG, "onActivityResult: position= " + position + ",lat= " + lat + " lng= " + lng);
                    tvPosition.setText(position);
                }
                break;
            case REQUEST_CITY:
                if (resultCode == RESULT_OK) {
                    pName = intent.getStringExtra("pName");
                    pCode = intent.getStringExtra("pCode");
                    cName = intent.getStringExtra("cName");
                    cCode = intent.getStringExtra("cCode");
                    // The city label is the province name followed by the city name with no
                    // separator; for example, pName "A" and cName "B" show "AB".
                    tvSelectCity.setText(pName + cName);
                    // Position and coordinates belong to the old city, so they are cleared. The
                    // user must pick the map point again, which the release checks require.
                    tvPosition.setText("");//清空位置信息
                    lat = "";//地图位置也要清除
                    lng = "";
                }
                break;
            case REQUEST_XUKEZHENG:
                if (resultCode == RESULT_OK) {
                    isUpdateKg = true;
                    // Each group list is replaced by the child's "selected" result, and its label
                    // shows the new count, such as three paths giving the three-licence text.
                    xkzPicture = intent.getStringArrayListExtra("selected");
                    tvXukezheng.setText("已上传" + xkzPicture.size() + "张许可证");
                }
                break;
            case REQUEST_CONTRACT:
                if (resultCode == RESULT_OK) {
                    isUpdateHt = true;
                    htPicture = intent.getStringArrayListExtra("selected");
                    tvContract.setText("已上传" + htPicture.size() + "张合同");
                }
                break;
            case REQUEST_ZBS:
                if (resultCode == RESULT_OK) {
                    isUpdateZbs = true;
                    zbsPicture = intent.getStringArrayListExtra("selected");
                    tvZhaobiao.setText("已上传" + zbsPicture.size() + "张招标书");
                }
                break;
        }
    }

    @OnClick({R.id.ll_contract, R.id.ll_photo, R.id.ll_xukezheng, R.id.ll_zhaobiao, R.id.tv_construction_content,
            R.id.tv_release, R.id.tv_no_release, R.id.tv_position, R.id.tv_construction_stage, R.id.tv_select_city
    })
    public void onViewClicked(View view) {
        // Attachment rows open child screens with the current list. The content and stage rows
        // fetch a dictionary. The two buttons submit with saveType "1" (draft) or "2" (release).
        switch (view.getId()) {
            case R.id.ll_contract://合同提交
                startActivityForResult(new Intent(mContext, ContractActivity.class)
                        .putExtra("type", "1").putExtra("list", htPicture), REQUEST_CONTRACT);
                break;
            case R.id.ll_photo://详情图提交
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(4) // 图片的最大选择数量
                        .setSelected(selected) // 把已选的图片传入默认选中。
                        .canPreview(true) // 是否可以预览图片
                        .start(this, REQUEST_CODE); // 打开相册
                break;
            case R.id.ll_xukezheng://施工许可证上传
                startActivityForResult(new Intent(mContext, LicenceActivity.class)
                        .putExtra("type", "1").putExtra("list", xkzPicture), REQUEST_XUKEZHENG);
                break;
            case R.id.ll_zhaobiao://招标书上传
                startActivityForResult(new Intent(mContext, TenderActivity.class)
                        .putExtra("list", zbsPicture), REQUEST_ZBS);
                break;
            case R.id.tv_construction_content://建设内容选择
                // type is set before the request so the picker callback knows which key field to
                // fill when the DictListEvent comes back.
                type = 1;
                new DictListAPI("item_type");
                break;
            case R.id.tv_construction_stage://建设阶段选择
                type = 2;
                new DictListAPI("item_stage");
                break;
            case R.id.tv_no_release://存草稿
                projectSubmit("1");
                break;
            case R.id.tv_position://地图位置选择
                // The map screen needs the city name cName, so a city must be chosen first.
                if (TextUtils.isEmpty(tvSelectCity.getText().toString().trim())) {
                    AppUtil.showToast(mContext, "请先选择所在城市");
                    break;
                }
                startActivityForResult(new Intent(mContext, MyMapActivity.class).putExtra("city", cName), REQUEST_POSITION);
                break;
            case R.id.tv_release://提交发布
                projectSubmit("2");
                break;
            case R.id.tv_select_city://城市选择
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), REQUEST_CITY);
                break;
        }
    }

    /**
     * Reads the form, builds the request map for a new project or an edit, then shows the load
     * dialog and starts the upload.
     */
    private void projectSubmit(String saveType) {
        Map<String, Object> map = new HashMap<>();
        String projectName = etProjectName.getText().toString();
        String pContent = etProjectContent.getText().toString();
        String position = tvPosition.getText().toString();
        String typeName = tvConstructionContent.getText().toString();
        String stageName = tvConstructionStage.getText().toString();
        String phone = etPhone.getText().toString();
        String remarks = etRemarks.getText().toString();

        // A new project must pass every check in setReleaseData, which returns true when it has
        // shown an error, and then nothing is sent. Edits skip validation.
        if (TextUtils.isEmpty(updateId)) {//修改就不去验证
            if (setReleaseData(saveType, map, projectName, pContent, position, phone, remarks)) return;
        } else {
            setUpdateData(saveType, map, projectName, pContent, position, phone, remarks);
        }

        LoadDialog.show(mContext);
        // The release handlers below only react to ReleaseEvent when its type is "1", the same
        // value passed here.
        UploadPictureUitls.uploadFile(map, "1");
    }

    /**
     * Puts the scalar fields and the project id, and adds a file list only for groups whose update
     * flag is set. Unchanged attachments are left out of the map.
     */
    private void setUpdateData(String saveType, Map<String, Object> map, String projectName, String pContent, String position, String phone, String remarks) {
        map.put("saveType", saveType);//保存状态(1草稿/2发布)
        if (isUpdateXq) {//修改了详情图
            ArrayList<File> xqFiles = UploadPictureUitls.getPathList(selected, mContext);
            map.put("xqFiles", xqFiles);
        }
        if (isUpdateKg) {//修改了施工许可证
            ArrayList<File> kgFile = UploadPictureUitls.getPathList(xkzPicture, mContext);
            map.put("kgFile", kgFile);
        }
        if (isUpdateHt) {//修改了合同
            ArrayList<File> htFile = UploadPictureUitls.getPathList(htPicture, mContext);
            map.put("htFile", htFile);
        }
        if (isUpdateZbs) {//修改了招标书
            ArrayList<File> zbsFile = UploadPictureUitls.getPathList(zbsPicture, mContext);
            map.put("zbsFile", zbsFile);
        }

        map.put("title", projectName);//项目名称
        map.put("content", pContent);//项目介绍
        map.put("id", updateId);//项目id
        // cCode comes from the detail event during an edit, or from the city screen if the user
        // picks a new city.
        map.put("city", cCode);//所在城市编码
        map.put("position", position);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("itemType", typeDictKey);//提交给服务器的建设内容值
        map.put("itemStage", stageDictKey);//提交给服务器的建设阶段值
        map.put("phone", phone);
        map.put("remarks", remarks);
        map.put("userId", LSSP.getUserId());
        map.put("url", "https://app.release-service.example/blade-item/item/submit");
    }

    /**
     * Converts all four path lists to files first, then checks fields in a fixed order. Only the
     * first failure is reported, so with no name and no licence only the name toast appears.
     */
    private boolean setReleaseData(String saveType, Map<String, Object> map, String projectName, String pContent, String position, String phone, String remarks) {
        ArrayList<File> xqFiles = UploadPictureUitls.getPathList(selected, mContext);
        ArrayList<File> kgFile = UploadPictureUitls.getPathList(xkzPicture, mContext);
        ArrayList<File> htFile = UploadPictureUitls.getPathList(htPicture, mContext);
        ArrayList<File> zbsFile = UploadPictureUitls.getPathList(zbsPicture, mContext);
        // The detail photos are checked before any text field, so an empty photo list blocks
        // submission even if everything else is filled.
        if (xqFiles.size() <= 0) {
            AppUtil.showToast(mContext, "请上传详情图片");
        } else if (TextUtils.isEmpty(projectName)) {
            AppUtil.showToast(mContext, "请输入项目名称");
        } else if (TextUtils.isEmpty(pContent)) {
            AppUtil.showToast(mContext, "请填写项目介绍");
        } else if (kgFile.size() <= 0) {
            AppUtil.showToast(mContext, "请上传开工许可证");
        } else if (htFile.size() <= 0) {
            AppUtil.showToast(mContext, "请上传合同材料");
        } else if (zbsFile.size() <= 0) {
            AppUtil.showToast(mContext, "请上传招标材料");
        } else if (TextUtils.isEmpty(tvSelectCity.getText().toString())) {
            AppUtil.showToast(mContext, "请选择城市");
        } else if (TextUtils.isEmpty(tvPosition.getText().toString())) {
            AppUtil.showToast(mContext, "请选择所在位置");
        } else if (TextUtils.isEmpty(tvConstructionContent.getText().toString())) {
            AppUtil.showToast(mContext, "请选择建设内容");
        } else if (TextUtils.isEmpty(tvConstructionStage.getText().toString())) {
            AppUtil.showToast(mContext, "请选择建设阶段");
        } else if (TextUtils.isEmpty(phone)) {
            AppUtil.showToast(mContext, "请填写联系方式");
        } else {
            map.put("saveType", saveType);//保存状态(1草稿/2发布)
            map.put("xqFiles", xqFiles);
            map.put("kgFile", kgFile);
            map.put("htFile", htFile);
            map.put("zbsFile", zbsFile);
            map.put("title", projectName);//项目名称
            map.put("content", pContent);//项目介绍
            map.put("city", cCode);//所在城市编码
            map.put("position", position);
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("itemType", typeDictKey);//提交给服务器的建设内容值
            map.put("itemStage", stageDictKey);//提交给服务器的建设阶段值
            map.put("phone", phone);
            map.put("remarks", remarks);
            map.put("userId", LSSP.getUserId());
            map.put("url", "https://app.release-service.example/blade-item/item/submit");
            // false tells projectSubmit the map is complete and the upload may go ahead; any
            // failed check falls through to return true.
            return false;
        }
        return true;
    }

    //***************************************************************************
    //**************************事件处理********************************************
    //***************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        // Both lists are rebuilt in the same order, so picker index i and list index i refer to
        // the same dictionary item.
        mList.clear();
        list.clear();
        // list is replaced by the event's own list after clearing the old one, so later reads of
        // the dict keys use this event's items.
        list = event.getListItemEvents();
        for (int i = 0; i < list.size(); i++) {
            DictListEvent.DictListItemEvent itemEvent = list.get(i);
            String dictValue = itemEvent.getDictValue();
            mList.add(dictValue);
        }
        // The picker is shown every time a dictionary arrives, so each tap on content or stage
        // reopens it with fresh data.
        pvOptions.setPicker(mList);
        pvOptions.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        // The message is only shown when checkCode returns false for the code.
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseErrorEvent event) {
        String code = event.getCode();
        // Only errors with code "1" dismiss the load dialog and show the message.
        if ("1".equals(code)) {
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, event.getMsg());
            if (AppUtil.checkCode(mContext, code)) ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseEvent event) {
        String type = event.getType();
        String code = event.getCode();
        // For a type "1" result the dialog is always dismissed and the message shown; the screen
        // only closes when the code is "200".
        if ("1".equals(type)) {
            LoadDialog.dismiss(mContext);
            String msg = event.getMsg();
            AppUtil.showToast(mContext, msg);
            if ("200".equals(code)) {
                //刷新项目列表
                EventBus.getDefault().post(new ProjectListErrorEvent(Long.parseLong(code), msg, "1"));
                SoftKeyboardUtil.hideSoftKeyboard(ProjectReleaseActivity.this);
                finish();
            }
            if (AppUtil.checkCode(mContext, code)) ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectDetailEvent event) {
        String code = event.getCode();
        // The form is filled only when checkCode returns false for the response code.
        if (!AppUtil.checkCode(mContext, code + "")) {
            //项目修改时用的参数
            lat = event.getLat();//地图位置纬度
            lng = event.getLng();//地图位置经度
            ArrayList<String> imgAttachObjs = event.getImgAttachObjs();//详情图片
            JSONArray startWorkAttachObjs = event.getStartWorkAttachObjs();//开工许可证
            JSONArray itemContractAttachObjs = event.getItemContractAttachObjs();//合同图片
            JSONArray itemBiddingAttachObjs = event.getItemBiddingAttachObjs();//招标书
            // The detail list replaces selected, so the selector opens with these images
            // preselected and an unchanged list is not re-uploaded.
            selected = imgAttachObjs;
            mAdapter.refresh(selected);
            mAdapter.notifyDataSetChanged();
            // Remote paths are appended to the group lists. A JSONException stops the loops and
            // leaves those lists only partly filled, and the rest of the form is still set.
            try {
                for (int i = 0; i < startWorkAttachObjs.length(); i++) {
                    xkzPicture.add(startWorkAttachObjs.get(i).toString());
                }
                for (int i = 0; i < itemContractAttachObjs.length(); i++) {
                    htPicture.add(itemContractAttachObjs.get(i).toString());
                }
                for (int i = 0; i < itemBiddingAttachObjs.length(); i++) {
                    zbsPicture.add(itemBiddingAttachObjs.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cCode = event.getCity();
            typeDictKey = event.getItemType();//提交给服务器的建设内容值
            stageDictKey = event.getItemStage();//提交给服务器的建设阶段值
            etProjectName.setText(event.getTitle());
            etProjectContent.setText(event.getContent());
            // The counts come from the JSON arrays rather than from the lists built above.
            tvXukezheng.setText("已上传" + startWorkAttachObjs.length() + "张许可证");
            tvContract.setText("已上传" + itemContractAttachObjs.length() + "张合同");
            tvZhaobiao.setText("已上传" + itemBiddingAttachObjs.length() + "张招标书");
            tvSelectCity.setText(event.getCityName());//所在城市
            tvPosition.setText(event.getPosition());
            tvConstructionContent.setText(event.getItemTypeName());
            tvConstructionStage.setText(event.getItemStageName());
            etPhone.setText(event.getPhone());
            etRemarks.setText(event.getRemarks());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectDetailErrorEvent event) {
        // The message is shown for every detail error, and checkCode is then called with the same
        // code.
        AppUtil.showToast(mContext, event.getMsg());
        if (AppUtil.checkCode(mContext, event.getCode() + "")) ;
    }

}
