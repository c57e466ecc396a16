/*
 * Binds the eight @BindView fields of BgLoadingManager to views found by id in the given source,
 * and returns an unbinder that clears them again. bind first creates the InnerUnbinder through the
 * overridable createUnbinder. It then fills each field with a find step followed by a cast step.
 * The unbinder holds the target until its single allowed unbind call, which nulls all eight fields
 * and then drops the target reference.
 */
package com.lorvevio.moblie.yitu.loadingmanger;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cunoraz.gifview.library.GifView;
import com.lorvevio.moblie.yitu.R;

/**
 * BgLoadingManager 的 ButterKnife 绑定类。
 */
public class BgLoadingManager$$ViewBinder<T extends BgLoadingManager> implements ViewBinder<T> {

    /**
     * 查找布局中的view并赋值给target的对应字段，返回用于解绑的Unbinder。
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // 调用下面createUnbinder函数，创建InnerUnbinder实例
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // 通过Finder.findRequiredView函数获取view
        View view;
        // The quoted description names the field in the error raised when the id is absent from
        // the source or the view is not of the cast type, so a layout missing one of these ids
        // fails here at bind time.
        view = finder.findRequiredView(source, R.id.loaing_begin_ll, "field 'beginLoaingView'");
        // 通过Finder.castView函数转换为指定具体类型的view，并赋值给target。
        target.beginLoaingView = finder.<LinearLayout>castView(view, R.id.loaing_begin_ll, "field 'beginLoaingView'");
        view = finder.findRequiredView(source, R.id.loaing_neterror_ll, "field 'netErrorView'");
        target.netErrorView = finder.<RelativeLayout>castView(view, R.id.loaing_neterror_ll, "field 'netErrorView'");
        // From here the find and cast steps are nested into one expression, with the same result
        // as the two-step form used above.
        target.emptyDataView = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.loaing_emptydata_ll, "field 'emptyDataView'"), R.id.loaing_emptydata_ll, "field 'emptyDataView'");
        target.emptyDataTextView = finder.<TextView>castView(finder.findRequiredView(source, R.id.loaing_empty_tv, "field 'emptyDataTextView'"), R.id.loaing_empty_tv, "field 'emptyDataTextView'");
        target.loadingLoadingtip = finder.<TextView>castView(finder.findRequiredView(source, R.id.loading_loadingtip, "field 'loadingLoadingtip'"), R.id.loading_loadingtip, "field 'loadingLoadingtip'");
        target.emptyIv = finder.<ImageView>castView(finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'"), R.id.empty_iv, "field 'emptyIv'");
        target.loadingManagerNetWorkAgain = finder.<TextView>castView(finder.findRequiredView(source, R.id.loading_manager_net_work_again, "field 'loadingManagerNetWorkAgain'"), R.id.loading_manager_net_work_again, "field 'loadingManagerNetWorkAgain'");
        target.gifLoading = finder.<GifView>castView(finder.findRequiredView(source, R.id.gif_loading, "field 'gifLoading'"), R.id.gif_loading, "field 'gifLoading'");

        return unbinder;
    }

    /**
     * 根据target创建一个内部类InnerUnbinder的实例。
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * 实现Unbinder接口，负责解除对target的绑定。
     */
    protected static class InnerUnbinder<T extends BgLoadingManager> implements Unbinder {
        /**
         * Non-null from construction until the first unbind; null marks the bindings as already
         * cleared.
         */
        private T target;

        /**
         * 保存需要解绑的target。
         */
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * 解除绑定，已解绑时再次调用会抛出异常。
         */
        @Override
        public final void unbind() {
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared after the fields, so a second unbind call hits the null check above instead
            // of touching the target again.
            target = null;

        }

        /**
         * 将target中绑定的view字段置空。
         */
        protected void unbind(T target) {

            // Mirrors the eight assignments in bind; a field added there must also be cleared
            // here.
            target.beginLoaingView = null;
            target.netErrorView = null;
            target.emptyDataView = null;
            target.emptyDataTextView = null;
            target.loadingLoadingtip = null;
            target.emptyIv = null;
            target.loadingManagerNetWorkAgain = null;
            target.gifLoading = null;
        }
    }
}
