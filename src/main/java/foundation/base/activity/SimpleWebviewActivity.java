/*
 * Shows one web page in an in-app WebView. showWebview packs the address and title into the
 * Intent, and onCreate reads them back to set the title bar, show the back button and load the
 * page.
 */
package foundation.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页的界面
 */
public class SimpleWebviewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView mWebView;

    /**
     * Both values travel as extras under EXTRA_URL and EXTRA_TITLE; a null title later shows as an
     * empty title.
     */
    public static void showWebview(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected View onCreateContentView() {
        mWebView = new WebView(this);
        // 页面内的跳转仍在本界面打开
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        showBack();
        // mWebView is set in onCreateContentView, which must have run before this line.
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
