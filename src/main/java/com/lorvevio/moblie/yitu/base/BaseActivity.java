package com.lorvevio.moblie.yitu.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.custom.TitleBar;
import com.lorvevio.moblie.yitu.loadingmanger.BgLoadingManager;
import com.lorvevio.moblie.yitu.loadingmanger.DialogToastLoading;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingManager;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.loadingmanger.RequestUiManager;

import java.util.EnumMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for activities, the counterpart of BaseFragment: wraps the subclass content layout in a
 * shared root layout (with the title bar unless hasToolbar is false), binds it, registers with
 * EventBus and keeps one loading-state manager per loading UI type.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 状态管理器
     */
    private final EnumMap<LoadingUiType, RequestUiManager> requestUiManagers = new EnumMap<>(LoadingUiType.class);

    private ViewGroup mContainerLayout;

    private TitleBar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in BaseFragment, the content layout is attached inside the root's container_layout.
        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(this).inflate(getRootLayout(), null);
        // Every root layout, including one from an overridden getRootLayout, must hold a view with
        // id container_layout, or the addView below throws.
        mContainerLayout = ButterKnife.findById(rootLayout, R.id.container_layout);
        // Passing the container but not attaching gives the content the container's layout params;
        // addView then attaches it once.
        View contentLayout = LayoutInflater.from(this).inflate(getContentLayout(), mContainerLayout, false);
        mContainerLayout.addView(contentLayout);
        setContentView(rootLayout);
        // getRootLayout picks the layout holding base_title_bar by the same flag, so an override
        // of one must agree with the other.
        if (hasToolbar()) {
            mToolbar = ButterKnife.findById(rootLayout, R.id.base_title_bar);
            mToolbar.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftBaseClick();
                }
            });
            mToolbar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBaseClick();
                }
            });
        }
        // Binding comes after setContentView so the subclass's bound fields find the views of the
        // content layout.
        ButterKnife.bind(this);
        // onMessageEvent below gives every subclass a subscriber method, so register never throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Events are wired before initData; some subclasses read their extras in initViewEvents.
        initViewEvents();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate. The cleared managers were built with this activity, so
        // they are dropped here with it.
        EventBus.getDefault().unregister(this);
        requestUiManagers.clear();
        // Views stay bound: subclasses (Demo, Video, WarningVideo) release their players after
        // super.onDestroy().
        super.onDestroy();
    }

    /**
     * get root layout resource
     */
    @LayoutRes
    protected int getRootLayout() {
        if (hasToolbar()) {
            return R.layout.base_toolbar_container;
        }
        return R.layout.base_container;
    }

    /**
     * get content layout resource
     */
    @LayoutRes
    protected abstract int getContentLayout();

    /**
     * if the activity has the title bar
     */
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * whether the screen may be closed by swiping; nothing here acts on it yet
     */
    protected boolean swipebackable() {
        return false;
    }

    /**
     * init view events
     */
    protected abstract void initViewEvents();

    /**
     * init data
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 重新请求数据
     */
    protected abstract void onAfreshRequest();

    /**
     * title bar left (back) click
     */
    protected abstract void onLeftBaseClick();

    /**
     * title bar right text click
     */
    protected abstract void onRightBaseClick();

    /**
     * Subclasses override this to handle posted Message events; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
    }

    public ViewGroup getContentContainer() {
        return mContainerLayout;
    }

    /**
     * the title bar, null when hasToolbar is false
     */
    public TitleBar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setTitle(int titleId) {
        // The string is resolved here so it goes through setTitle(String) and also reaches the
        // title bar.
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (mToolbar != null)
            mToolbar.setTitle(title);
    }

    /**
     * These setters use mToolbar directly, so they throw NullPointerException on a screen whose
     * hasToolbar is false.
     */
    public void setRightText(int textId) {
        mToolbar.setRightText(getString(textId));
    }

    public void setRightTextColor(int colorRes) {
        mToolbar.setRightTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setLeftTextColor(int colorRes) {
        mToolbar.setLeftTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setRightViewState(boolean visible) {
        mToolbar.setRightViewState(visible);
    }

    /**
     * get params
     */
    protected ViewGroup.LayoutParams getParms() {
        // Status views fill the whole content container.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * show network error
     */
    public void showNetErrorView(LoadingUiType uiType) {
        // setLoadingRequestUiManager gives null for types other than BACKGROUND and DIALOGTOAST,
        // so these three calls throw NullPointerException for such a type.
        setLoadingRequestUiManager(uiType).showNetErrorView(getContentContainer(), getParms());
    }

    /**
     * show the begin loading view
     */
    public void showBeginLoaingView(LoadingUiType uiType, boolean visable) {
        setLoadingRequestUiManager(uiType).showBeginLoaingView(getContentContainer(), getParms(), visable);
    }

    /**
     * shou response success view
     */
    public void showSuccessView(LoadingUiType uiType) {
        setLoadingRequestUiManager(uiType).showSuccessView(getContentContainer());
    }

    /**
     * At most one manager per LoadingUiType, made on first use; as in BaseFragment, a type other
     * than BACKGROUND and DIALOGTOAST gives null.
     */
    private RequestUiManager setLoadingRequestUiManager(LoadingUiType uiType) {
        RequestUiManager requestUiManager = requestUiManagers.get(uiType);
        // The type check comes before the factory, so even an overridden factory that handles more
        // types is only asked for these two.
        if (requestUiManager == null && (uiType == LoadingUiType.BACKGROUND || uiType == LoadingUiType.DIALOGTOAST)) {
            requestUiManager = new RequestUiManager(loadingManagerFactory(uiType));
            requestUiManagers.put(uiType, requestUiManager);
        }
        return requestUiManager;
    }

    /**
     * create loading object instance; both kinds send a reload click to onAfreshRequest
     */
    protected LoadingManager loadingManagerFactory(LoadingUiType loadingUiType) {
        if (loadingUiType == LoadingUiType.BACKGROUND) {
            BgLoadingManager bgLoadingManager = new BgLoadingManager(this);
            bgLoadingManager.setReloadDataWhenClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAfreshRequest();
                }
            });
            return bgLoadingManager;
        } else if (loadingUiType == LoadingUiType.DIALOGTOAST) {
            return new DialogToastLoading(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAfreshRequest();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        return null;
    }
}
