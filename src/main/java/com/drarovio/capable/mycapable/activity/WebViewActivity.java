package com.drarovio.capable.mycapable.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.config.ServerConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A web page inside the app: the "url" extra in a WebView under a title bar showing the "title"
 * extra; links open in the same view.
 */
public class WebViewActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        bind = ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(ServerConfig.resolve(url));
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
