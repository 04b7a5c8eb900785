/*
 * Lets the user publish a new device listing, or edit an existing one when an "id" extra is
 * passed. In edit mode it calls DeviceDetailAPI, and the DeviceDetailEvent handler fills the form
 * and the three photo lists. The four dropdown fields share one options picker: a click stores a
 * selector in `type` and requests a dictionary, the DictListEvent handler loads and shows the
 * picker, and the selection listener uses `type` to route the choice. Photos, licences, city and
 * map position come back through onActivityResult. releaseDevice validates the form, builds a
 * parameter map for UploadPictureUitls.uploadFile and reacts to the ReleaseEvent or
 * ReleaseErrorEvent that follows.
 */
package com.drarovio.capable.mycapable.activity.main.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.activity.main.DrivingLicenseActivity;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.MyMapActivity;
import com.drarovio.capable.mycapable.activity.main.SelectAddressActivity;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.adapter.ImageAdapter;
import com.drarovio.capable.mycapable.api.DeviceDetailAPI;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.DeviceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.DeviceDetailEvent;
import com.drarovio.capable.mycapable.event.DeviceMangeErrorEvent;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;
import com.drarovio.capable.mycapable.utils.UploadPictureUitls;
import com.drarovio.capable.mycapable.view.CustomDatePicker;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class DevicesReleaseActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    /**
     * Request codes tell the results in onActivityResult and onRequestPermissionsResult apart;
     * each screen started for a result uses a different value.
     */
    private final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 101;
    private final int REQUEST_CODE = 99;
    private final int REQUEST_DRIVING = 100;
    private final int REQUEST_LICENCE = 102;
    private Unbinder bind;
    private String TAG = "ProjectReleaseActivity";
    @BindView(R.id.et_device_title)
    EditText etDeviceTitle;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_device_introduce)
    EditText etContent;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    private ImageAdapter mAdapter;
    /**
     * Device photo paths shown in rvImage; they come from the image selector or, in edit mode,
     * from the detail response.
     */
    private ArrayList<String> selected;
    /**
     * Last chosen factory time in "yyyy-MM-dd HH:mm" form; the date picker reopens at this value.
     */
    private String selectTime = "";
    private CustomDatePicker customDatePicker;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.activity_project_release)
    LinearLayout activityProjectRelease;
    @BindView(R.id.tv_billing_method)
    TextView tvBillingMethod;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    private OptionsPickerView pvOptions;
    /**
     * Labels shown by the shared picker, kept in the same order as dictListItemEvents so one
     * option index points into both lists.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Which field the shared picker is filling: 1 type, 2 brand, 3 spec, 4 billing method. It is
     * set before each DictListAPI call and read when the user confirms a choice.
     */
    private int type = 0;
    /**
     * Dictionary keys for the chosen options. These keys, not the labels on screen, are what
     * checkReleaseData puts in the request.
     */
    private String typeDictKey;
    private String billingMethodDictKey;
    /**
     * Raw dictionary items from the latest DictListEvent; the picker listener reads the key of the
     * chosen index from here.
     */
    private List<DictListEvent.DictListItemEvent> dictListItemEvents;
    private String specDictKey;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.tv_device_brand)
    TextView tvDeviceBrand;
    @BindView(R.id.tv_device_specifications)
    TextView tvDeviceSpecifications;
    private String brandDictKey;
    /**
     * Province and city code and name from SelectAddressActivity; cCode is sent as "city", and
     * cName is passed to the map screen.
     */
    private String pCode;
    private String pName;
    private String cCode;
    private String cName;
    @BindView(R.id.tv_driving_license)
    TextView tvDrivingLicense;
    @BindView(R.id.tv_business_license)
    TextView tvBusinessLicense;
    /**
     * Paths of business licence and driving licence photos, passed to and returned from their
     * picker screens.
     */
    private ArrayList<String> licencePicture;
    private ArrayList<String> drivingPicture;
    /**
     * Map point from MyMapActivity or from the detail response; the lat and lng fields are sent
     * with the form.
     */
    private String lng;
    private String position;
    private String lat;
    private final int REQUEST_POSITION = 22;
    private final int REQUEST_CITY = 235;
    /**
     * In edit mode these flags mark which photo groups the user re-picked, so only those groups
     * are uploaded again.
     */
    private boolean isUpdateXq = false;
    private boolean isUpdateYy = false;
    private boolean isUpdateDrive = false;
    /**
     * Id of the listing being edited; it stays empty or null for a new listing, and that is what
     * selects the create or update path.
     */
    private String updateId = "";

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_release);
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        // getStringExtra returns null when no id is passed; TextUtils.isEmpty treats null as
        // empty, so a plain launch stays in create mode.
        updateId = intent.getStringExtra("id");
        intiView();
        if (!TextUtils.isEmpty(updateId)) {
            // The details arrive later as a DeviceDetailEvent or DeviceDetailErrorEvent, so the
            // form is filled in asynchronously.
            new DeviceDetailAPI(updateId);
            // Edit mode shows a single button, which submits with the type "2" used by tv_release.
            tvNoRelease.setVisibility(View.GONE);
            tvRelease.setText("确认修改");
            tvTitle.setText("设备修改");
        }
    }

    /**
     * Sets up the lists, the image grid, the date picker and the shared options picker. It must
     * run before any event handler or click, since they all use these objects.
     */
    private void intiView() {
        tvTitle.setText("设备发布");

        selected = new ArrayList<>();
        licencePicture = new ArrayList<>();
        drivingPicture = new ArrayList<>();
        dictListItemEvents = new ArrayList<>();
        // Four columns matches the limit of four photos set on the image selector.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mAdapter);
        // The image selector is preloaded only when storage permission is already granted;
        // otherwise the storage, camera and internet permissions are requested together.
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
        initDate();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes both mList and dictListItemEvents; the two line up because the
                // DictListEvent handler builds mList from the same items in the same order.
                String tx = mList.get(options1);
                switch (type) {
                    case 1:
                        tvDeviceType.setText(tx);
                        typeDictKey = dictListItemEvents.get(options1).getDictKey();
                        // The brand list depends on the device type, so a new type clears the
                        // brand label and key and forces the brand to be picked again.
                        tvDeviceBrand.setText("");
                        brandDictKey = "";
                        break;
                    case 2:
                        tvDeviceBrand.setText(tx);
                        brandDictKey = dictListItemEvents.get(options1).getDictKey();
                        break;
                    case 3:
                        tvDeviceSpecifications.setText(tx);
                        specDictKey = dictListItemEvents.get(options1).getDictKey();
                        break;
                    case 4:
                        tvBillingMethod.setText(tx);
                        billingMethodDictKey = dictListItemEvents.get(options1).getDictKey();
                        break;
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
        super.onDestroy();
        // Unbinding the ButterKnife views once avoids touching released views; the null reset
        // keeps a second call harmless.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    /**
     * Shows a centred, non-cancelable dialog with a cancel button and a go button. The go button
     * closes the dialog and opens BuyMembersActivity with "type" and "visible" both set to "1".
     */
    private void showMemberAlterDialog() {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
        alterDiaglog.setView(view);
        dialog = alterDiaglog.show();
        dialog.setCancelable(false);
        // The click listeners need a final reference to the dialog created here.
        final AlertDialog finalDialog = dialog;
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        AppUtil.showCenterAlterDiaglog(mContext, dialog);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                finalDialog.dismiss();
            }
        });
        tvGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                finalDialog.dismiss();
                startActivity(new Intent(mContext, BuyMembersActivity.class).putExtra("type", "1").putExtra("visible", "1"));
            }
        });
    }

    /**
     * selectTime starts as the current time, so the first time the picker opens it shows now.
     */
    private void initDate() {
        //  初始化日期格式
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date());
        selectTime = now;

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                selectTime = time;
                // The handler gets text in "yyyy-MM-dd HH:mm" form; characters 0–3 are the year
                // and 5–6 the month, so the label becomes yyyy年MM月. checkReleaseData turns that
                // back into yyyy-MM.
                tvYear.setText(time.substring(0, 4) + "年" + time.substring(5, 7) + "月");
            }
        }, "2015-01-01 00:00", now, -1);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Time selection is off and the visible type is "month", so only year and month are
        // picked.
        customDatePicker.setVisibleType("month");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permission request made in intiView is handled; a denial just shows a toast.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(mContext, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each case reads the extras its screen returns. Every case except image selection first
        // checks for RESULT_OK.
        switch (requestCode) {
            case REQUEST_POSITION:
                if (resultCode == RESULT_OK) {
                    position = intent.getStringExtra("position");
                    lat = intent.getStringExtra("lat");
                    lng = intent.getStringExtra("lng");
                    Log.e(TAG, "onActivityResult: position= " + position + ",lat= " + lat + " lng= " + lng);
                    tvPosition.setText(position);
                }
                break;
            case REQUEST_CODE:
                // The image selector case checks only that an intent came back, not the result
                // code. A cancelled picker that returns no intent leaves selected unchanged.
                if (intent != null) {
                    intent.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                    // Marks the device photos as changed, so an edit submission uploads the new
                    // set.
                    isUpdateXq = true;
                    selected = intent.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    mAdapter.refresh(selected);
                    rvImage.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_DRIVING:
                if (resultCode == RESULT_OK) {
                    isUpdateDrive = true;
                    // The licence screens return their whole list under "selected", which replaces
                    // the old list; the label then shows the new count.
                    drivingPicture = intent.getStringArrayListExtra("selected");
                    tvDrivingLicense.setText("已上传" + drivingPicture.size() + "张机动车行驶证");
                }
                break;
            case REQUEST_LICENCE:
                if (resultCode == RESULT_OK) {
                    isUpdateYy = true;
                    licencePicture = intent.getStringArrayListExtra("selected");
                    tvBusinessLicense.setText("已上传" + licencePicture.size() + "张营业执照");
                }
                break;
            case REQUEST_CITY:
                if (resultCode == RESULT_OK) {
                    pName = intent.getStringExtra("pName");
                    pCode = intent.getStringExtra("pCode");
                    cName = intent.getStringExtra("cName");
                    cCode = intent.getStringExtra("cCode");
                    tvSelectCity.setText(pName + cName);
                    // A new city makes the old map point invalid, so the position, coordinates and
                    // label are cleared and must be picked again.
                    position = "";
                    lat = "";
                    lng = "";
                    tvPosition.setText("");
                }

                break;
        }
    }

    /**
     * Routes every clickable field. Dictionary fields only start a request here; their picker
     * opens later in the DictListEvent handler.
     */
    @OnClick({R.id.ll_photo, R.id.tv_release, R.id.tv_device_type, R.id.tv_no_release,
            R.id.tv_device_brand, R.id.tv_device_specifications, R.id.tv_year, R.id.tv_billing_method, R.id.tv_driving_license,
            R.id.tv_business_license, R.id.tv_select_city, R.id.tv_position})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_position:
                // The map screen gets cName as its city, so a city must be chosen first.
                if (TextUtils.isEmpty(tvSelectCity.getText().toString().trim())) {
                    AppUtil.showToast(mContext, "请先选择所在城市");
                    return;
                }
                startActivityForResult((new Intent(mContext, MyMapActivity.class).putExtra("city", cName)), REQUEST_POSITION);
                break;
            case R.id.tv_select_city:
                startActivityForResult((new Intent(mContext, SelectAddressActivity.class)), REQUEST_CITY);
                break;
            case R.id.tv_business_license:
                // The current licence paths go to the licence screen as "list"; this one also
                // sends "type" "2".
                startActivityForResult((new Intent(mContext, LicenceActivity.class).putExtra("type", "2").putExtra("list", licencePicture)), REQUEST_LICENCE);
                break;
            case R.id.tv_driving_license:
                startActivityForResult((new Intent(mContext, DrivingLicenseActivity.class).putExtra("list", drivingPicture)), REQUEST_DRIVING);
                break;
            case R.id.tv_billing_method:
                // Set type before the request so the picker listener fills the billing method when
                // the list arrives.
                type = 4;
                new DictListAPI("fee_way");
                break;
            case R.id.ll_photo:
                // Passing selected keeps the photos already chosen marked in the selector; at most
                // four are allowed.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(4)
                        .setSelected(selected)
                        .canPreview(true)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.tv_device_type:
                type = 1;
                new DictListAPI("device_type");
                break;
            case R.id.tv_device_brand:
                // getDeviceBrand needs typeDictKey, so a device type must be chosen first.
                String deviceType = tvDeviceType.getText().toString().trim();
                if (TextUtils.isEmpty(deviceType)) {
                    AppUtil.showToast(mContext, "请先选择设备类型");
                    return;
                }
                type = 2;
                new DictListAPI(getDeviceBrand());
                break;
            case R.id.tv_device_specifications:
                type = 3;
                new DictListAPI("device_spec");
                break;
            case R.id.tv_year:
                // Opens the date picker at the last selected time.
                customDatePicker.show(selectTime);
                break;
            case R.id.tv_no_release:
                // The button's code, "1" here and "2" for tv_release, is sent to the server as the
                // request's "type".
                releaseDevice("1");
                break;
            case R.id.tv_release:
                releaseDevice("2");
                break;
        }
    }

    /**
     * The parameter type and the local position shadow the fields of the same names; the map gets
     * this type and the position label's text. The method returns early with a toast on the first
     * missing value; otherwise it shows the loading dialog and starts the upload.
     */
    private void releaseDevice(String type) {
        String title = etDeviceTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String billingMethod = tvBillingMethod.getText().toString();
        String city = tvSelectCity.getText().toString();
        String position = tvPosition.getText().toString();
        String deviceType = tvDeviceType.getText().toString().trim();
        String deviceBrand = tvDeviceBrand.getText().toString();
        String spec = tvDeviceSpecifications.getText().toString();
        String year = tvYear.getText().toString();
        String phone = etPhone.getText().toString();
        Map<String, Object> map = new HashMap<>();
        // A new listing must carry all three photo groups. Each is checked for at least one file
        // before the text fields are checked.
        if (TextUtils.isEmpty(updateId)) {
            // Converts the stored paths into File objects for the multipart upload.
            ArrayList<File> iaFile = UploadPictureUitls.getPathList(selected, mContext);
            ArrayList<File> vlaFile = UploadPictureUitls.getPathList(drivingPicture, mContext);
            ArrayList<File> bltFile = UploadPictureUitls.getPathList(licencePicture, mContext);
            map.put("iaFile", iaFile);
            map.put("vlaFile", vlaFile);
            map.put("bltFile", bltFile);
            if (iaFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传设备图片");
                return;
            }
            if (vlaFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传机动车行驶证");
                return;
            }
            if (bltFile.size() <= 0) {
                AppUtil.showToast(mContext, "请上传营业执照");
                return;
            }
            if (checkReleaseData(title, content, price, billingMethod, city, position, deviceType, deviceBrand, spec, year, phone, map))
                return;
        } else {
            // An update sends the listing id and adds only the photo groups whose flags are set.
            // Untouched groups are left out of the map, and no photo counts are checked.
            map.put("id", updateId);

            if (isUpdateXq){
                ArrayList<File> iaFile = UploadPictureUitls.getPathList(selected, mContext);
                map.put("iaFile", iaFile);
            }
            if (isUpdateDrive){
                ArrayList<File> vlaFile = UploadPictureUitls.getPathList(drivingPicture, mContext);
                map.put("vlaFile", vlaFile);
            }
            if (isUpdateYy){
                ArrayList<File> bltFile = UploadPictureUitls.getPathList(licencePicture, mContext);
                map.put("bltFile", bltFile);
            }
            if (checkReleaseData(title, content, price, billingMethod, city, position, deviceType, deviceBrand, spec, year, phone, map))
                return;
        }

        // Common parameters go in after validation; "url" tells the upload helper which endpoint
        // to post to.
        map.put("type", type);
        map.put("userId", LSSP.getUserId());
        map.put("url", "https://api.device-platform.example/blade-device/device/submit");
        LoadDialog.show(mContext);
        // The "2" tag is the same value the ReleaseEvent handler filters on.
        UploadPictureUitls.uploadFile(map, "2");
    }

    /**
     * Returns true after showing a toast for the first empty field, so the caller stops. Returns
     * false after adding all text fields and dictionary keys to the map. The checks run in screen
     * order: title, introduction, price, billing method, city, position, type, brand, spec, year,
     * phone.
     */
    private boolean checkReleaseData(String title, String content, String price, String billingMethod, String city, String position, String deviceType, String deviceBrand, String spec, String year, String phone, Map<String, Object> map) {
        if (TextUtils.isEmpty(title)) {
            AppUtil.showToast(mContext, "请输入标题");
            return true;
        }
        if (TextUtils.isEmpty(content)) {
            AppUtil.showToast(mContext, "请输入介绍");
            return true;
        }
        if (TextUtils.isEmpty(price)) {
            AppUtil.showToast(mContext, "请输入价格");
            return true;
        }
        if (TextUtils.isEmpty(billingMethod)) {
            AppUtil.showToast(mContext, "请选择计费方式");
            return true;
        }
        if (TextUtils.isEmpty(city)) {
            AppUtil.showToast(mContext, "请选择城市");
            return true;
        }
        if (TextUtils.isEmpty(position)) {
            AppUtil.showToast(mContext, "请选择详细位置");
            return true;
        }
        if (TextUtils.isEmpty(deviceType)) {
            AppUtil.showToast(mContext, "请选择设备类型");
            return true;
        }
        if (TextUtils.isEmpty(deviceBrand)) {
            AppUtil.showToast(mContext, "请选择设备品牌");
            return true;
        }
        if (TextUtils.isEmpty(spec)) {
            AppUtil.showToast(mContext, "请选择设备规格");
            return true;
        }
        if (TextUtils.isEmpty(year)) {
            AppUtil.showToast(mContext, "请选择出厂年份");
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToast(mContext, "请填写联系方式");
            return true;
        }
        map.put("title", title);
        map.put("content", content);
        map.put("cost", price);
        // Dropdown fields send their stored dictionary keys and cCode, not the labels shown on
        // screen.
        map.put("feeWay", billingMethodDictKey);
        map.put("city", cCode);
        map.put("position", position);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("deviceType", typeDictKey);
        map.put("deviceMake", brandDictKey);
        map.put("deviceSpec", specDictKey);
        // Turns the label back into the server's date form; for yyyy年MM月, "年" becomes "-" and "月"
        // is dropped, which gives yyyy-MM.
        map.put("factoryDate", year.replace("年", "-").replace("月", ""));
        map.put("phone", phone);
        return false;
    }

    // 根据所选设备类型取对应的品牌字典编码
    private String getDeviceBrand() {
        // Type keys "1" to "9" map to "device_make" plus the same digit, so key "3" gives
        // "device_make3". Any other key leaves the empty string.
        String brandDict = "";
        switch (typeDictKey) {
            case "1":
                brandDict = "device_make1";
                break;
            case "2":
                brandDict = "device_make2";
                break;
            case "3":
                brandDict = "device_make3";
                break;
            case "4":
                brandDict = "device_make4";
                break;
            case "5":
                brandDict = "device_make5";
                break;
            case "6":
                brandDict = "device_make6";
                break;
            case "7":
                brandDict = "device_make7";
                break;
            case "8":
                brandDict = "device_make8";
                break;
            case "9":
                brandDict = "device_make9";
                break;
        }
        return brandDict;
    }

    /**
     * Fills the shared picker with the dictionary just received and shows it. Which field the
     * choice goes to was fixed by `type` when the request was sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        mList.clear();
        dictListItemEvents.clear();
        // The event's list replaces the old one, and mList is rebuilt from it in the same order,
        // so picker index i gives both the label and the key of item i.
        dictListItemEvents = event.getListItemEvents();
        for (int i = 0; i < dictListItemEvents.size(); i++) {
            DictListEvent.DictListItemEvent itemEvent = dictListItemEvents.get(i);
            String dictValue = itemEvent.getDictValue();
            mList.add(dictValue);
        }
        pvOptions.setPicker(mList);
        pvOptions.show();
    }

    /**
     * Shows the server message. Appending "" lets the comparison with "401" work whatever type
     * getCode returns; a 401 opens the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        AppUtil.showToast(mContext, event.getMsg());
        if ("401".equals(event.getCode() + "")) {
            startActivity(new Intent(mContext, LoginOneActivity.class));
        }
    }

    /**
     * Fills the form in edit mode. The loading dialog is dismissed first, and the fields are
     * filled only when AppUtil.checkCode returns false for the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDetailEvent event) {
        LoadDialog.dismiss(mContext);
        String code = event.getCode();
        if (!AppUtil.checkCode(mContext, code + "")) {
            // Coordinates, city code and dictionary keys are kept in fields, so a resubmission
            // that doesn't touch these pickers still sends the stored values.
            lat = event.getLat();
            lng = event.getLng();
            cCode = event.getCity();
            cName = event.getCityName();
            JSONArray imgAttachObjs = event.getImgAttachObjs();
            JSONArray businessLicenseAttachObjs = event.getBusinessLicenseAttachObjs();
            JSONArray vehicleLicenseAttachObjs = event.getVehicleLicenseAttachObjs();
            typeDictKey = event.getDeviceType();
            billingMethodDictKey = event.getFeeWay();
            brandDictKey = event.getDeviceMake();
            specDictKey = event.getDeviceSpec();
            etDeviceTitle.setText(event.getTitle());
            etPhone.setText(event.getPhone());
            etPrice.setText(event.getCost());
            etContent.setText(event.getContent());
            tvBillingMethod.setText(event.getFeeWayName());
            tvSelectCity.setText(event.getCityName());
            tvDeviceType.setText(event.getDeviceTypeName());
            tvDeviceBrand.setText(event.getDeviceMakeName());
            tvYear.setText(event.getFactoryDate());
            tvPosition.setText(event.getPosition());
            tvDeviceSpecifications.setText(event.getDeviceSpecName());

            // Attachment entries are added to the existing lists as strings. The update flags stay
            // false, so these server images are not uploaded again unless the user picks new ones.
            try {
                for (int i = 0; i < imgAttachObjs.length(); i++) {
                    selected.add(imgAttachObjs.get(i).toString());
                }
                mAdapter.refresh(selected);
                mAdapter.notifyDataSetChanged();

                for (int i = 0; i < businessLicenseAttachObjs.length(); i++) {
                    licencePicture.add(businessLicenseAttachObjs.get(i).toString());
                }
                for (int i = 0; i < vehicleLicenseAttachObjs.length(); i++) {
                    drivingPicture.add(vehicleLicenseAttachObjs.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The licence labels show how many attachments were loaded, which matches what the
            // licence screens will receive as "list".
            tvDrivingLicense.setText("已上传" + drivingPicture.size() + "张行驶证");
            tvBusinessLicense.setText("已上传" + licencePicture.size() + "张营业执照");

        }
    }

    /**
     * Closes the loading dialog and shows the server's error message for a failed detail request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDetailErrorEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        AppUtil.showToast(mContext, event.getMsg());
        if (AppUtil.checkCode(mContext, code + "")) {

        }
    }

    /**
     * Acts only on events whose code equals "2"; it then closes the loading dialog and shows the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseErrorEvent event) {
        String code = event.getCode();
        if ("2".equals(code)) {
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, event.getMsg());
            if ("400".equals(code)) {
                showMemberAlterDialog();
            }
            if ("401".equals(code)) {
                startActivity(new Intent(mContext, LoginOneActivity.class));
            }
        }
    }

    /**
     * Handles only results tagged "2", the tag releaseDevice passes to uploadFile. It always
     * dismisses the loader and shows the message, then branches on the status code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseEvent event) {
        String type = event.getType();
        String code = event.getCode();
        if ("2".equals(type)) {
            LoadDialog.dismiss(mContext);
            String msg = event.getMsg();
            AppUtil.showToast(mContext, msg);
            // On success the keyboard is hidden before finishing. A DeviceMangeErrorEvent carrying
            // code 200, the message and "2" is posted for other screens to react to; parsing is
            // safe because the code is known to be "200" here.
            if ("200".equals(code)) {
                SoftKeyboardUtil.hideSoftKeyboard(this);
                EventBus.getDefault().post(new DeviceMangeErrorEvent(Long.parseLong(code), msg, "2"));
                finish();
            }
            // A 400 result opens the membership dialog, and a 401 sends the user to the login
            // screen.
            if ("400".equals(code)) {
                showMemberAlterDialog();
            }
            if ("401".equals(code)) {
                startActivity(new Intent(mContext, LoginOneActivity.class));
            }
        }
    }
}
