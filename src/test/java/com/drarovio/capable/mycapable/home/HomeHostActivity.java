package com.drarovio.capable.mycapable.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.fragment.MainFragment;

/**
 * Hosts the home tab alone, for the tests, until MainActivity (which also needs every other
 * screen) compiles.
 */
public class HomeHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
    }
}
