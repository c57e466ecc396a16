/*
 * Binds the single @BindView field of QCSDialogLoading, its progress bar, to the view with the
 * same id, and returns an unbinder that clears it. The unbinder allows one unbind call and drops
 * its target afterwards.
 */
package com.lorvevio.moblie.yitu.loadingmanger;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

/**
 * QCSDialogLoading 的 ButterKnife 绑定类。
 */
public class QCSDialogLoading$$ViewBinder<T extends QCSDialogLoading> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // 调用下面createUnbinder函数，创建InnerUnbinder实例
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // 通过Finder.findRequiredView函数获取view
        View view;
        // The quoted description names the field in the error raised when the dialog content lacks
        // this id or holds a view other than a ProgressBar there.
        view = finder.findRequiredView(source, R.id.indeterminate_progress_large_library, "field 'indeterminate_progress_large_library'");
        target.indeterminate_progress_large_library = finder.<ProgressBar>castView(view, R.id.indeterminate_progress_large_library, "field 'indeterminate_progress_large_library'");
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
    protected static class InnerUnbinder<T extends QCSDialogLoading> implements Unbinder {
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
            // Nulling the reference after clearing makes a repeated unbind fail on the check
            // above.
            target = null;

        }

        /**
         * 将QCSDialogLoading中绑定的view字段置空。
         */
        protected void unbind(T target) {
            // Must clear every field assigned in bind, which here is only the progress bar.
            target.indeterminate_progress_large_library = null;
        }
    }
}
