/*
 * Fills the about screen from the package itself. The app name is the application label, and the
 * version is the package's versionName, read through PackageManager.
 */
package com.drarovio.capable.mycapable.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView ivLeft = findViewById(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.ic_left_black);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the package lookup throws NameNotFoundException, version stays empty and the label
        // reads just "版本号：".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + version);
    }
}
