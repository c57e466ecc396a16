/*
 * Shows a url in a plain WebView under a title the caller chooses. startActivity passes a string
 * resource id and the url. initData sets the title, falling back to the user-protocol string when
 * no title extra is present, and then loads the url.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.webkit.WebView;

import butterknife.BindView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * titleRes must be a string resource id, because initData passes it to setTitle as one.
     */
    public static void startActivity(Context context, @StringRes int titleRes, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", titleRes);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing title extra falls back to R.string.user_protocol.
        setTitle(getIntent().getIntExtra("title", R.string.user_protocol));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web_view;
    }
}
