/*
 * Hosts one machine-related fragment, chosen by a layout resource id passed in the intent. When
 * the intent carries machine data, the title becomes the machine's name and the right toolbar view
 * is hidden. Either a look-back or a warning fragment, each given the machine data, is then placed
 * in the content container. The toolbar is hidden in landscape.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.fragment.videodetail.LookBackFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.WarningFragment;

public class SingleFragmentActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @Override
    protected int getContentLayout() {
        return  R.layout.activity_single_fragment;
    }

    @Override
    protected void initViewEvents() {
        // The layout id acts as the fragment selector; the look-back fragment is the default when
        // the extra is absent.
        int fragmentId = getIntent().getIntExtra("fragment_id", R.layout.fragment_look_back);
        MachineData machineData = (MachineData) getIntent().getSerializableExtra("argument");
        // Without machine data nothing is placed and the title stays unset.
        if (machineData!=null) {
            setTitle(machineData.getName());
            setRightViewState(false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // An id that matches neither case leaves the container empty.
            switch (fragmentId) {
                case R.layout.fragment_look_back:
                    LookBackFragment lookBackFragment = new LookBackFragment();
                    lookBackFragment.setData(machineData);
                    // The fragment replaces any the container holds, such as one restored with the
                    // activity, so the container shows exactly one.
                    fragmentManager.beginTransaction().replace(R.id.fl_content,lookBackFragment).commit();
                    break;
                case R.layout.fragment_warning:
                    WarningFragment warningFragment = new WarningFragment();
                    warningFragment.setData(machineData);
                    fragmentManager.beginTransaction().replace(R.id.fl_content,warningFragment).commit();
                    break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onAfreshRequest() {
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toolbar is hidden in landscape and shown again in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getToolbar().setVisibility(View.GONE);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
}
