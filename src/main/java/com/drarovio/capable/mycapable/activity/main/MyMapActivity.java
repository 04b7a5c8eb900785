/*
 * Geocodes a typed place name and returns the chosen hit to the caller. search builds a query from
 * the word and the "city" extra and runs Geocoder off the main thread. On API 33 and up it uses
 * the listener form; below that it uses a plain background thread. Both paths pass the result to
 * show on the UI thread, which rebuilds the shared tips list that the adapter draws. A tap on a
 * row puts that Tip's name and coordinates into the result intent and finishes.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvAddressAdapter;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place in the city it is started with ("city"): a word is looked up with Android's
 * Geocoder (no map is shown) and the places found are listed as AMap Tips; the chosen one goes
 * back as "position" (its name), "lat" and "lng" (as text).
 */
public class MyMapActivity extends MyBaseActivity {

    /**
     * Upper bound on the addresses asked from Geocoder for each search, on both paths.
     */
    private static final int MAX_RESULTS = 10;

    private EditText etSearch;
    private TextView tvHint;
    /**
     * Shared with RcvAddressAdapter, so the click position indexes the same entries the rows show.
     * show refills it in place rather than replacing it.
     */
    private final List<Tip> tips = new ArrayList<>();
    private RcvAddressAdapter adapter;
    private String city;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map);
        city = getIntent().getStringExtra("city");
        // Results are asked in Chinese-locale form regardless of the device locale.
        geocoder = new Geocoder(this, Locale.CHINA);
        ((TextView) findViewById(R.id.tv_title)).setText("选择位置");
        etSearch = findViewById(R.id.et_search);
        tvHint = findViewById(R.id.tv_hint);
        tvHint.setText(TextUtils.isEmpty(city) ? "请输入地点名称搜索" : "在" + city + "内搜索地点");
        RecyclerView rcvAddress = findViewById(R.id.rcv_address);
        rcvAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RcvAddressAdapter(this, R.layout.rcv_address_layout, tips);
        rcvAddress.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // getPoint is safe to read here because show skips any address without both a
                // latitude and a longitude.
                Tip tip = tips.get(position);
                Intent data = new Intent();
                data.putExtra("position", tip.getName());
                // The coordinates are sent as strings, for example 30.25 becomes "30.25"; the
                // caller stores them as they are.
                data.putExtra("lat", "" + tip.getPoint().getLatitude());
                data.putExtra("lng", "" + tip.getPoint().getLongitude());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        String word = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            AppUtil.showToast(mContext, "请输入地点名称");
            return;
        }
        // The city is put in front unless there is none or the word already holds it. With city
        // "上海", "外滩" becomes "上海外滩", while "上海外滩" stays the same.
        String query = TextUtils.isEmpty(city) || word.contains(city) ? word : city + word;
        tvHint.setText("正在搜索…");
        // Build.VERSION_CODES.TIRAMISU is 33; from there the callback form of getFromLocationName
        // runs without blocking the caller.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> show(addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    // An error is handled the same way as an empty result: show(null) clears the
                    // list and shows the not-found hint.
                    runOnUiThread(() -> show(null));
                }
            });
        } else {
            // Below 33, getFromLocationName blocks, so it runs on its own thread and posts the
            // result back to the UI thread.
            new Thread(() -> {
                List<Address> found = null;
                try {
                    found = geocoder.getFromLocationName(query, MAX_RESULTS);
                } catch (IOException e) {
                    // shown as nothing found
                }
                // found is reassigned in the try, so the lambda needs this effectively final copy.
                List<Address> result = found;
                runOnUiThread(() -> show(result));
            }).start();
        }
    }

    private void show(List<Address> addresses) {
        // A late geocoder reply can arrive after the screen has closed; it is then dropped rather
        // than touching released views.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Every search replaces the earlier hits entirely; a null list leaves tips empty.
        tips.clear();
        if (addresses != null) {
            for (Address address : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                Tip tip = new Tip();
                // getMaxAddressLineIndex is -1 when an address has no lines, so line is then "".
                // getAddressLine(0) can still return null, which is why the next lines test line
                // for null and emptiness.
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                // The feature name is used when present; otherwise the first address line is used
                // as the row name.
                tip.setName(TextUtils.isEmpty(address.getFeatureName()) ? line : address.getFeatureName());
                tip.setAddress(line == null ? "" : line);
                tip.setPostion(new LatLonPoint(address.getLatitude(), address.getLongitude()));
                tips.add(tip);
            }
        }
        tvHint.setText(tips.isEmpty() ? "没有找到相关地点" : "请选择地点");
        adapter.notifyDataSetChanged();
    }
}
