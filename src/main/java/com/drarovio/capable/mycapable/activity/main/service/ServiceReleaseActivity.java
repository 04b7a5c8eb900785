/*
 * Collects a labour-service listing and sends it as a multipart upload, either creating one or
 * editing one. An "id" extra switches to edit mode: ServiceDetailsAPI fills the form, and only the
 * picture groups picked again are sent. Work type and count type come from DictListAPI into one
 * shared picker, and the type field says which text view a pick fills. City, position and the
 * three document picture groups come back through onActivityResult under separate request codes.
 * releaseService checks the fields and hands the map to UploadPictureUitls. The ReleaseEvent
 * handler toasts the reply and either finishes, offers membership on 400, or passes the code to
 * checkCode.
 */
package com.drarovio.capable.mycapable.activity.main.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.drarovio.capable.mycapable.activity.main.RepresentativeProjectActivity;
import com.drarovio.capable.mycapable.activity.main.SelectAddressActivity;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.adapter.ImageAdapter;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.api.ServiceDetailsAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseEvent;
import com.drarovio.capable.mycapable.event.ServiceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ServiceDetailEvent;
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
 * 劳务发布 / 劳务修改. Started with "id": empty for a new service, a service id to edit one. Saves as
 * a draft (saveType "1") or publishes (saveType "2") through UploadPictureUitls with upload type
 * "3"; the reply comes back as a ReleaseEvent of type "3".
 */
public class ServiceReleaseActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.et_service_title)
    EditText etServiceTitle;
    @BindView(R.id.et_service_content)
    EditText etServiceContent;
    @BindView(R.id.tv_work_type)
    TextView tvWorkType;
    @BindView(R.id.tv_count_type)
    TextView tvCountType;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_business_license)
    TextView tvBusinessLicense;
    @BindView(R.id.tv_job_certificate)
    TextView tvJobCertificate;
    @BindView(R.id.tv_representative_project)
    TextView tvRepresentativeProject;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.tv_release)
    TextView tvRelease;

    /**
     * These request codes are all different, so onActivityResult can tell the returning screens
     * apart with one switch.
     */
    private final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 101;
    private final int REQUEST_CODE = 99;
    private final int REQUEST_LICENCE = 102;
    private final int REQUEST_JOB = 103;
    private final int REQUEST_REPRESENTATIVE = 104;
    private final int REQUEST_POSITION = 22;
    private final int REQUEST_CITY = 235;
    private Unbinder bind;
    private ImageAdapter mAdapter;
    private OptionsPickerView pvOptions;
    /**
     * mList holds the picker labels and dictListItemEvents the matching items in the same order.
     * The picker index is used for both.
     */
    private List<String> mList = new ArrayList<>();
    private List<DictListEvent.DictListItemEvent> dictListItemEvents = new ArrayList<>();
    /**
     * Which field the next picker selection fills: 1 work type, 2 count type.
     */
    private int type = 0;
    private String workTypeDictKey = "";
    private String countTypeDictKey = "";
    /**
     * The photo picks, or the server's photos in edit mode; also given to ImageSelector as the
     * preselection.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private ArrayList<String> licencePicture = new ArrayList<>();
    private ArrayList<String> jobPicture = new ArrayList<>();
    private ArrayList<String> primaryPicture = new ArrayList<>();
    private String primaryContent = "";
    /**
     * cCode is the code sent as "city". cName is the name that scopes the map search and the city
     * text.
     */
    private String cCode;
    private String cName;
    /**
     * Set by the map screen or by the loaded detail. checkReleaseData, however, sends the text
     * shown in tvPosition.
     */
    private String position;
    private String lat;
    private String lng;
    /**
     * In edit mode only the picture groups the user picked again are uploaded.
     */
    private boolean isUpdateXq = false;
    private boolean isUpdateYy = false;
    private boolean isUpdateJob = false;
    private boolean isUpdatePrimary = false;
    /**
     * Empty means a new release, any other value is the id of the service being edited.
     */
    private String updateId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_release);
        bind = ButterKnife.bind(this);
        // May be null when no extra is given; every test on it uses TextUtils.isEmpty, which
        // treats null and "" as a new release.
        updateId = getIntent().getStringExtra("id");
        initView();
        if (!TextUtils.isEmpty(updateId)) {
            // The form starts blank and is filled by onEventMainThread(ServiceDetailEvent) when
            // the reply arrives.
            new ServiceDetailsAPI(updateId);
            tvNoRelease.setVisibility(View.GONE);
            tvRelease.setText("确认修改");
            tvTitle.setText("劳务修改");
        }
    }

    private void initView() {
        tvTitle.setText("劳务发布");
        // Four columns, matching the at most four photos ImageSelector allows.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);
        // Only WRITE_EXTERNAL_STORAGE is checked. If it is already granted, the selector is
        // preloaded; otherwise the four listed permissions are asked for.
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes mList and dictListItemEvents alike, because both are rebuilt
                // together from the same reply.
                String tx = mList.get(options1);
                // type is read at pick time, so it tells which of the two fields the list shown
                // last was fetched for.
                switch (type) {
                    case 1:
                        tvWorkType.setText(tx);
                        workTypeDictKey = dictListItemEvents.get(options1).getDictKey();
                        break;
                    case 2:
                        tvCountType.setText(tx);
                        countTypeDictKey = dictListItemEvents.get(options1).getDictKey();
                        break;
                }
            }
        }).build();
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
     * Offers the labour-service membership (BuyMembersActivity type "2") after the server refused
     * a release for want of one.
     */
    private void showMemberAlterDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
        alterDiaglog.setView(view);
        final AlertDialog dialog = alterDiaglog.show();
        // Tapping outside does not close the dialog; only cancel or go dismisses it.
        dialog.setCancelable(false);
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        tvTitleName.setText("发布劳务需开通劳务会员，是否前往开通？");
        tvGoto.setText("去开通");
        AppUtil.showCenterAlterDiaglog(mContext, dialog);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens BuyMembersActivity with type "2" and visible "1".
                startActivity(new Intent(mContext, BuyMembersActivity.class).putExtra("type", "2").putExtra("visible", "1"));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // Only the first result is checked, and a denial only shows a toast. The form stays
            // open.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE:
                // For photos only the intent is tested, not resultCode; a returned intent replaces
                // the whole selection and marks the photos for upload.
                if (intent != null) {
                    isUpdateXq = true;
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
                    tvPosition.setText(position);
                }
                break;
            case REQUEST_CITY:
                if (resultCode == RESULT_OK) {
                    cName = intent.getStringExtra("cName");
                    cCode = intent.getStringExtra("cCode");
                    // The province and city names are shown together, for example "浙江" + "杭州"
                    // gives "浙江杭州". Only the city name and code are kept.
                    tvSelectCity.setText(intent.getStringExtra("pName") + cName);
                    // The map is scoped to the city, so a new city clears the earlier position.
                    position = "";
                    lat = "";
                    lng = "";
                    tvPosition.setText("");
                }
                break;
            case REQUEST_LICENCE:
                if (resultCode == RESULT_OK) {
                    isUpdateYy = true;
                    // The returned list replaces the earlier one, and the label shows its count,
                    // for example 2 pictures give "已上传2张营业执照".
                    licencePicture = intent.getStringArrayListExtra("selected");
                    tvBusinessLicense.setText("已上传" + licencePicture.size() + "张营业执照");
                }
                break;
            case REQUEST_JOB:
                if (resultCode == RESULT_OK) {
                    isUpdateJob = true;
                    jobPicture = intent.getStringArrayListExtra("selected");
                    tvJobCertificate.setText("已上传" + jobPicture.size() + "张职称证书");
                }
                break;
            case REQUEST_REPRESENTATIVE:
                if (resultCode == RESULT_OK) {
                    isUpdatePrimary = true;
                    primaryPicture = intent.getStringArrayListExtra("selected");
                    // The representative-project text comes back with its pictures and replaces
                    // the earlier text.
                    primaryContent = intent.getStringExtra("primaryContent");
                    tvRepresentativeProject.setText("已上传" + primaryPicture.size() + "张代表工程");
                }
                break;
        }
    }

    @OnClick({R.id.ll_photo, R.id.tv_work_type, R.id.tv_count_type, R.id.tv_select_city, R.id.tv_position,
            R.id.tv_business_license, R.id.tv_job_certificate, R.id.tv_representative_project,
            R.id.tv_no_release, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo:
                // Up to four photos, with the camera allowed. Passing the current selection lets
                // the user keep or drop earlier picks.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(4)
                        .setSelected(selected)
                        .canPreview(true)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.tv_work_type:
                // type must be set before the request, because the shared DictListEvent handler
                // opens one picker for both fields.
                type = 1;
                new DictListAPI("work_type");
                break;
            case R.id.tv_count_type:
                type = 2;
                new DictListAPI("count_type");
                break;
            case R.id.tv_select_city:
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), REQUEST_CITY);
                break;
            case R.id.tv_position:
                // tvSelectCity is tested rather than cName, so in edit mode the loaded city name
                // counts as chosen.
                if (TextUtils.isEmpty(tvSelectCity.getText().toString().trim())) {
                    AppUtil.showToast(mContext, "请先选择所在城市");
                    return;
                }
                // cName scopes MyMapActivity's search, for example city "杭州" turns the word "西湖"
                // into "杭州西湖".
                startActivityForResult(new Intent(mContext, MyMapActivity.class).putExtra("city", cName), REQUEST_POSITION);
                break;
            case R.id.tv_business_license:
                // The current pictures are passed in with type "2", so the screen opens with what
                // is already picked or loaded.
                startActivityForResult(new Intent(mContext, LicenceActivity.class).putExtra("type", "2").putExtra("list", licencePicture), REQUEST_LICENCE);
                break;
            case R.id.tv_job_certificate:
                startActivityForResult(new Intent(mContext, ContractActivity.class).putExtra("type", "2").putExtra("list", jobPicture), REQUEST_JOB);
                break;
            case R.id.tv_representative_project:
                startActivityForResult(new Intent(mContext, RepresentativeProjectActivity.class)
                        .putExtra("list", primaryPicture).putExtra("primaryContent", primaryContent), REQUEST_REPRESENTATIVE);
                break;
            case R.id.tv_no_release:
                // "1" saves a draft and "2" publishes; both take the same path through
                // releaseService.
                releaseService("1");
                break;
            case R.id.tv_release:
                releaseService("2");
                break;
        }
    }

    private void releaseService(String saveType) {
        Map<String, Object> map = new HashMap<>();
        // A new service needs every picture group; an edit sends only the groups picked again.
        if (TextUtils.isEmpty(updateId)) {
            // Each group is turned into File objects. Any group that comes out empty stops a new
            // release with its own toast, checked in the order photos, licence, certificate,
            // representative project.
            ArrayList<File> iaFile = UploadPictureUitls.getPathList(selected, mContext);
            ArrayList<File> bltFile = UploadPictureUitls.getPathList(licencePicture, mContext);
            ArrayList<File> jaFile = UploadPictureUitls.getPathList(jobPicture, mContext);
            ArrayList<File> piaFile = UploadPictureUitls.getPathList(primaryPicture, mContext);
            if (iaFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传劳务图片");
                return;
            }
            if (bltFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传营业执照");
                return;
            }
            if (jaFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传技术人员职称证书");
                return;
            }
            if (piaFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传代表工程");
                return;
            }
            map.put("iaFile", iaFile);
            map.put("bltFile", bltFile);
            map.put("jaFile", jaFile);
            map.put("piaFile", piaFile);
        } else {
            // In edit mode the id is sent, and an unflagged group is left out of the map entirely
            // rather than sent empty.
            map.put("id", updateId);
            if (isUpdateXq) {
                map.put("iaFile", UploadPictureUitls.getPathList(selected, mContext));
            }
            if (isUpdateYy) {
                map.put("bltFile", UploadPictureUitls.getPathList(licencePicture, mContext));
            }
            if (isUpdateJob) {
                map.put("jaFile", UploadPictureUitls.getPathList(jobPicture, mContext));
            }
            if (isUpdatePrimary) {
                map.put("piaFile", UploadPictureUitls.getPathList(primaryPicture, mContext));
            }
        }
        // The pictures are checked before the text fields, so a new release with no photos never
        // reaches the title check.
        if (checkReleaseData(map)) {
            return;
        }
        // saveType, userId and url are added only after every check has passed.
        map.put("saveType", saveType);
        map.put("userId", LSSP.getUserId());
        map.put("url", "https://app.example/blade-labour-service/labourservice/submit");
        // The dialog is closed by a ReleaseEvent of type "3", or by a ReleaseErrorEvent whose code
        // is "3".
        LoadDialog.show(mContext);
        // "3" tags this upload so that the reply events can be matched back to this screen.
        UploadPictureUitls.uploadFile(map, "3");
    }

    /**
     * Returns true when a field is missing (after a toast), false once the map holds the text
     * fields.
     */
    private boolean checkReleaseData(Map<String, Object> map) {
        String title = etServiceTitle.getText().toString().trim();
        String content = etServiceContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // The shown text is used rather than the position field, so a position loaded in edit mode
        // is sent unless a new city has cleared it.
        String position = tvPosition.getText().toString();
        // Checked in this order: title, content, work type, count type, city, position, phone.
        // Only the first missing one is toasted.
        if (TextUtils.isEmpty(title)) {
            AppUtil.showToast(mContext, "请输入标题");
            return true;
        }
        if (TextUtils.isEmpty(content)) {
            AppUtil.showToast(mContext, "请输入介绍");
            return true;
        }
        if (TextUtils.isEmpty(tvWorkType.getText().toString())) {
            AppUtil.showToast(mContext, "请选择工种");
            return true;
        }
        if (TextUtils.isEmpty(tvCountType.getText().toString())) {
            AppUtil.showToast(mContext, "请选择人数");
            return true;
        }
        if (TextUtils.isEmpty(tvSelectCity.getText().toString())) {
            AppUtil.showToast(mContext, "请选择城市");
            return true;
        }
        if (TextUtils.isEmpty(position)) {
            AppUtil.showToast(mContext, "请选择详细位置");
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToast(mContext, "请填写联系方式");
            return true;
        }
        map.put("title", title);
        map.put("content", content);
        // The dictionary keys are sent, not the labels shown in the text views.
        map.put("workType", workTypeDictKey);
        map.put("countType", countTypeDictKey);
        map.put("city", cCode);
        map.put("position", position);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("phone", phone);
        map.put("primaryContent", primaryContent);
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        // Each reply refills the labels in place and replaces the item list, keeping the two the
        // same length and order for the picker.
        mList.clear();
        dictListItemEvents = event.getListItemEvents();
        for (int i = 0; i < dictListItemEvents.size(); i++) {
            mList.add(dictListItemEvents.get(i).getDictValue());
        }
        // The picker opens as soon as the list arrives, with no selection made yet.
        pvOptions.setPicker(mList);
        pvOptions.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceDetailEvent event) {
        LoadDialog.dismiss(mContext);
        // The form is filled only when AppUtil.checkCode returns false for the code.
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            lat = event.getLat();
            lng = event.getLng();
            position = event.getPosition();
            cCode = event.getCity();
            cName = event.getCityName();
            // The keys are kept for sending, while the names from the reply fill the text views
            // below.
            workTypeDictKey = event.getWorkType();
            countTypeDictKey = event.getCountType();
            primaryContent = event.getPrimaryContent();
            etServiceTitle.setText(event.getTitle());
            etServiceContent.setText(event.getContent());
            etPhone.setText(event.getPhone());
            tvWorkType.setText(event.getWorkTypeName());
            tvCountType.setText(event.getCountTypeName());
            tvSelectCity.setText(event.getCityName());
            tvPosition.setText(position);
            JSONArray imgAttachObjs = event.getImgAttachObjs();
            JSONArray businessLicenseAttachObjs = event.getBusinessLicenseAttachObjs();
            JSONArray jobAttachObjs = event.getJobAttachObjs();
            JSONArray primaryImgAttachObjs = event.getPrimaryImgAttachObjs();
            // The server's pictures are shown and handed to the picture screens; the isUpdate flags
            // stay false, so they are not uploaded again unless picked again.
            try {
                // The server's entries are appended to any lists already set. If a JSONException
                // occurs, the groups after the failing entry stay unfilled.
                for (int i = 0; i < imgAttachObjs.length(); i++) {
                    selected.add(imgAttachObjs.get(i).toString());
                }
                for (int i = 0; i < businessLicenseAttachObjs.length(); i++) {
                    licencePicture.add(businessLicenseAttachObjs.get(i).toString());
                }
                for (int i = 0; i < jobAttachObjs.length(); i++) {
                    jobPicture.add(jobAttachObjs.get(i).toString());
                }
                for (int i = 0; i < primaryImgAttachObjs.length(); i++) {
                    primaryPicture.add(primaryImgAttachObjs.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The labels show the loaded counts, for example 3 licence pictures give "已上传3张营业执照".
            mAdapter.refresh(selected);
            tvBusinessLicense.setText("已上传" + licencePicture.size() + "张营业执照");
            tvJobCertificate.setText("已上传" + jobPicture.size() + "张职称证书");
            tvRepresentativeProject.setText("已上传" + primaryPicture.size() + "张代表工程");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceDetailErrorEvent event) {
        LoadDialog.dismiss(mContext);
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseErrorEvent event) {
        // As on the sibling screens, a transport failure carries the upload type as its code.
        if ("3".equals(event.getCode())) {
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseEvent event) {
        // Releases from other screens use other types and are ignored here, leaving this screen's
        // dialog up.
        if ("3".equals(event.getType())) {
            LoadDialog.dismiss(mContext);
            String code = event.getCode();
            String msg = event.getMsg();
            AppUtil.showToast(mContext, msg);
            // On "200" the keyboard is hidden, a refresh is posted and the screen closes. The
            // toast is shown whatever the code.
            if ("200".equals(code)) {
                SoftKeyboardUtil.hideSoftKeyboard(this);
                // MyServiceManageActivity reloads its tab on type "1" with code 200.
                EventBus.getDefault().post(new MyServiceManageError(200L, msg, "1"));
                finish();
            } else if ("400".equals(code)) {
                showMemberAlterDialog();
            } else {
                AppUtil.checkCode(mContext, code);
            }
        }
    }
}
