/*
 * Shows a web page in an embedded AgentWeb view. start puts the url in the intent, and initData
 * loads it into ll_web_agent with the default progress indicator. The pause, resume and destroy
 * callbacks forward to the web view's own lifecycle so the page follows the activity.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;

/**
 * Describe: 展示网站的界面
 */
public class WebActivity extends BaseActivity {

    /**
     * Created in initData; the lifecycle callbacks call through it.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is always the user-protocol string, whatever page the url opens.
        setTitle(R.string.user_protocol);
        String url = getIntent().getStringExtra("url");
        // The web view fills ll_web_agent; a missing url loads an empty string instead of null.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.ll_web_agent), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url == null ? "" : url);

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
        return R.layout.activity_web;
    }


    @Override
    protected void onPause() {
        // The web view is paused before the superclass and destroyed before super.onDestroy.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }



}
