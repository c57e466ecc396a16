/*
 * Abstract base fragment that builds each screen from a shared root layout and a subclass content
 * layout, and supplies state views, image picking, dialogs and lifecycle hooks. onCreateView
 * inflates the root (with or without a toolbar) and puts the content inside its container_layout.
 * onViewCreated creates the state-manager queue and then calls initViewEvents and initData, in
 * that order. The show…View methods look up or lazily create one RequestUiManager per
 * LoadingUiType tag and draw into that container, with retry clicks routed to onAfreshRequest.
 * selectImage requests storage and camera permission first, keeps its arguments, and reopens
 * itself once all are granted; results return through onActivityResult to two overridable
 * callbacks.
 */
package com.lorvevio.moblie.yitu.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.loadingmanger.BgLoadingManager;
import com.lorvevio.moblie.yitu.loadingmanger.DialogToastLoading;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingManager;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.loadingmanger.RequestUiManager;
import com.lorvevio.moblie.yitu.utils.CollectionUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell the picker result from the preview result.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 9567;
    public static final int REQUEST_CODE_PREVIEW_IMAGE = 9568;
    /**
     * Arguments of a selectImage call that had to wait for permissions; onRequestPermissionsResult
     * replays them once every permission is granted.
     */
    private ArrayList<String> mOrignImageList;
    private boolean isSingleMode;
    private int mMaxCount;
    /**
     * 状态码
     */
    public static final int PERMISSION_REQUEST_MULTI_PERMISSION = 6548;


    /**
     * 状态管理器
     */
    private ConcurrentLinkedQueue<RequestUiManager> requestUiManagerList;

    /**
     * Binding made in onCreateView over the whole root layout, released in onDestroy.
     */
    private Unbinder mUnbinder;


    /**
     * Holds the one dialog currently shown by showAlertDialog or showMessageDialog, so a new one
     * can dismiss the old first.
     */
    private AlertDialog alertDialog;

    /**
     * Container inside the root layout that holds the content layout; every state view is drawn
     * into it.
     */
    private ViewGroup mContainerLayout;
    private InputMethodManager mInputMethodManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without attaching, and the fragment framework adds the returned
        // view to the container itself.
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(getRootLayout(), container, false);
        mContainerLayout = ButterKnife.findById(rootLayout, R.id.container_layout);

        // Content is inflated with the container's layout params but attachToRoot false, then
        // added by hand, so that the addView call controls placement.
        View contentLayout = inflater.inflate(getContentLayout(),mContainerLayout,false);
        mContainerLayout.addView(contentLayout);
        // Binding runs after the content is added, so that injected views from both the root and
        // the content layout resolve.
        mUnbinder = ButterKnife.bind(this, rootLayout);
        return rootLayout;
    }

    /**
     * get root layout resource
     *
     * @return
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
     *
     * @return
     */
    @LayoutRes
    protected abstract int getContentLayout();

    /**
     * if the base fragment contain toolbar
     *
     * @return
     */
    protected boolean hasToolbar() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard skips registration when this instance is already registered with EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 加载数据状态管理器集合
         */
        requestUiManagerList = new ConcurrentLinkedQueue<>();
        // Views get their listeners before initData runs, so data loading can already rely on
        // them.
        initViewEvents();
        initData(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here for hideSoftInputFromWindow; it stays null until the first attach.
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        requestUiManagerList.clear();
        mUnbinder.unbind();
        super.onDestroy();
    }

    public ViewGroup getContentContainer() {
        return mContainerLayout;
    }


    /**
     * show toast
     */
    protected void toast(int message) {
        ToastUtils.toast(getActivity(), message);
    }

    /**
     * show toast
     */
    protected void toast(String message) {
        ToastUtils.toast(getActivity(), message);
    }



    /**
     * init view events
     */
    protected abstract void initViewEvents();

    /**
     *  init data
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
    }

    /**
     * get params
     *
     * @return
     */
    protected ViewGroup.LayoutParams getParms() {
        // State views fill the content container.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * show data is empty view
     */
    public void showEmptyDataView(LoadingUiType uiType) {
        // Uses a fixed text and icon -1 in the shared content container, through the manager for
        // the given type.
        setLoadingRequestUiManager(uiType).showEmptyDataView(getContentContainer(), "没有搜索到任何记录", -1, getParms());
    }


    /**
     * show data is empty view
     */
    public void showEmptyDataView(LoadingUiType uiType, int emptyMessage) {
        setLoadingRequestUiManager(uiType).showEmptyDataView(getContentContainer(), "" + getResources().getString(emptyMessage), -1, getParms());
    }

    /**
     * set loading request tag
     *
     * @param uiType
     */
    private RequestUiManager setLoadingRequestUiManager(LoadingUiType uiType) {
        // Returns the one manager per type, creating and tagging it on first use. A type other
        // than BACKGROUND or DIALOGTOAST returns null.
        RequestUiManager requestUiManager = null;
        if (uiType == LoadingUiType.BACKGROUND) {
            requestUiManager = getRequestUiManager(BACKGROUND);
            /**
             * 是否创建新的
             */
            if (requestUiManager == null) {
                requestUiManager = new RequestUiManager(loadingManagerFactory(uiType));
                requestUiManager.setLoadingTag(BACKGROUND);
                // When the queue is not yet created, the new manager is returned but not kept, so
                // the next call builds another one.
                if (requestUiManagerList != null)
                    requestUiManagerList.add(requestUiManager);
            }
        } else if (uiType == LoadingUiType.DIALOGTOAST) {
            requestUiManager = getRequestUiManager(DIALOGTOAST);
            if (requestUiManager == null) {
                requestUiManager = new RequestUiManager(loadingManagerFactory(uiType));
                requestUiManager.setLoadingTag(DIALOGTOAST);
                if (requestUiManagerList != null)
                    requestUiManagerList.add(requestUiManager);
            }
        }
        return requestUiManager;
    }

    /**
     * get the request ui manager
     *
     * @param tag
     */
    protected RequestUiManager getRequestUiManager(String tag) {
        // Linear scan by tag. If the queue is null, the for-each throws, and the catch turns that
        // into a null result.
        try {
            for (RequestUiManager requestUiManager : requestUiManagerList) {
                if (requestUiManager.getLoadingTag().equals(tag)) {
                    return requestUiManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * show data is empty view
     */
    public void showEmptyDataView(LoadingUiType uiType, int emptyMessage, int emptyIcon) {
        setLoadingRequestUiManager(uiType).showEmptyDataView(getContentContainer(), "" + getResources().getString(emptyMessage), emptyIcon, getParms());
    }

    /**
     * show network error
     *
     * @param uiType
     */
    public void showNetErrorView(LoadingUiType uiType) {
        setLoadingRequestUiManager(uiType).showNetErrorView(getContentContainer(), getParms());
    }

    /**
     * show the begin loading view
     *
     * @param uiType
     */
    public void showBeginLoaingView(LoadingUiType uiType, boolean visable) {
        setLoadingRequestUiManager(uiType).showBeginLoaingView(getContentContainer(), getParms(), visable);
    }

    /**
     * show the loading failer
     *
     * @param code
     * @param uiType
     */
    public void showResponseErrorView(LoadingUiType uiType, String code) {
        setLoadingRequestUiManager(uiType).showResponseErrorView(getContentContainer(), -1, code, getParms());
    }

    /**
     * shou response success view
     *
     * @param uiType
     */
    public void showSuccessView(LoadingUiType uiType) {
        setLoadingRequestUiManager(uiType).showSuccessView(getContentContainer());
    }

    /**
     * create loading object instance
     *
     * @param loadingUiType
     * @return
     */
    protected LoadingManager loadingManagerFactory(LoadingUiType loadingUiType) {
        // Both kinds of manager route their retry click to onAfreshRequest. The method returns
        // null when the fragment has no activity or the type is neither kind.
        if (loadingUiType == LoadingUiType.BACKGROUND) {
            if (getActivity() != null) {
                BgLoadingManager bgLoadingManager = new BgLoadingManager(getActivity());

                bgLoadingManager.setReloadDataWhenClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAfreshRequest();
                    }
                });
                return bgLoadingManager;
            }
        } else if (loadingUiType == LoadingUiType.DIALOGTOAST) {
            if (getActivity() != null) {
                // The second listener handles retry; the dismiss listener is empty, so closing the
                // dialog triggers nothing here.
                DialogToastLoading dialogToastLoading = new DialogToastLoading(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAfreshRequest();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                return dialogToastLoading;
            }
        }
        return null;
    }

    /**
     * 背景标识
     */
    private final static String BACKGROUND = "background";
    /**
     * 加载提示
     */
    private final static String DIALOGTOAST = "dialogtoast";

    /**
     * 重新请求数据
     */
    protected abstract void onAfreshRequest();

    /**
     * mInputMethodManager is set in onAttach, so this returns false before the fragment is first
     * attached.
     */
    protected boolean hideSoftInputFromWindow(IBinder windowToken) {
        return mInputMethodManager == null ? false : mInputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public void selectImage() {
        // Single-pick mode with a count of 1.
        selectImage(1, true);
    }

    public void selectImage(int maxCount) {
        // Multi-pick mode with up to maxCount images.
        selectImage(maxCount, false);
    }

    public void selectImage(int maxCount, boolean isSingleMode) {
        // Starts with no preselected images.
        selectImage(maxCount, isSingleMode, new ArrayList<String>());
    }

    public void selectImage(int maxCount, boolean isSingleMode, ArrayList<String> orignImageList) {
        List<String> permissions = new ArrayList<>();
        // Each call appends the permission only when it is not yet granted, so an empty list means
        // the picker can open at once.
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.CAMERA);

        // If storage or camera access is missing, the arguments are saved and permission is
        // requested instead of opening the picker. onRequestPermissionsResult opens it with them
        // once both are granted.
        if (permissions.size() > 0) {
            BaseFragment.this.mMaxCount = maxCount;
            BaseFragment.this.isSingleMode = isSingleMode;
            BaseFragment.this.mOrignImageList = orignImageList;

            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult rather than to the activity.
            requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_MULTI_PERMISSION);
        } else {
            // The picker shows a camera entry and caps the selection at maxCount.
            MultiImageSelector multiImageSelector = MultiImageSelector.create(getActivity())
                    .showCamera(true)
                    .count(maxCount);
            if (isSingleMode) {
                multiImageSelector.single();
            } else {
                multiImageSelector.multi();
            }
            // orignImageList preselects images, and starting from the fragment returns the result
            // to onActivityResult with REQUEST_CODE_SELECT_IMAGE.
            multiImageSelector.origin(orignImageList)
                    .start(this, REQUEST_CODE_SELECT_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result is a request that was cancelled; any refusal leaves the picker closed.
        if (requestCode == PERMISSION_REQUEST_MULTI_PERMISSION && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Re-entering selectImage checks the permissions again; now the list is empty, so the
            // picker opens with the saved arguments.
            selectImage(mMaxCount, isSingleMode, mOrignImageList);
        }
    }

    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns true when the permission is already granted or when a rationale should be shown.
        // It returns false only for an ungranted permission with no rationale.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) { // 如果没有授权
            permissionsList.add(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    @CallSuper
    @SuppressWarnings("ResourceType")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result is passed on only when the result is OK, data is present, and the
        // "select_result" list is non-empty.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }

            ArrayList<String> tempImageList = data.getStringArrayListExtra("select_result");
            if (!CollectionUtils.isNullOrEmpty(tempImageList)) {
                onSelectImageCallback(tempImageList);
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }

            // For a preview result, a missing list becomes an empty one, so the callback also runs
            // when nothing is left selected.
            ArrayList<String> tempImageList = data.getStringArrayListExtra("select_result");
            if (null == tempImageList) {
                tempImageList = new ArrayList<>();
            }
            onPreviewSelectImageCallback(tempImageList);
        }
    }

    protected void onSelectImageCallback(@NonNull List<String> newImageList) {
    }

    protected void onPreviewSelectImageCallback(@NonNull List<String> newImageList) {
    }

    protected void showAlertDialog(String title, String content, String cancelText, DialogInterface.OnClickListener onClickCancelListener, String okText, DialogInterface.OnClickListener onClickOkListener) {
        // An old dialog is dismissed and dropped before the new one is built, so only one is ever
        // on screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title).setMessage(content)
                .setNegativeButton(cancelText, onClickCancelListener)
                .setPositiveButton(okText, onClickOkListener)
                .create();
        alertDialog.show();
    }

    protected void showMessageDialog(String title, String content) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title).setMessage(content)
                .setNegativeButton(R.string.make_sure, null).create();
        alertDialog.show();

    }

    @Override
    public void onResume() {
        // Page timing is keyed by the concrete subclass name, started here and ended in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }
}
