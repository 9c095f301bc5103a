/*
 * Gathers the stream transformers the HTTP calls use; schedulersTransformer is another name for
 * io_main, which comes from the base presenter's RxUtils.
 */
package com.welmenix.app.http;

import com.welmenix.igtb.base.activity.BaseActivity;

import io.reactivex.ObservableTransformer;

public class RxUtils {

    public static <T> ObservableTransformer<T, T> io_main() {
        return com.welmenix.igtb.base.presenter.RxUtils.io_main();
    }

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return io_main();
    }

    /**
     * Shows the activity's loading dialog while the call runs.
     */
    public static <T> ObservableTransformer<T, T> showLoading(BaseActivity activity) {
        // doFinally runs after completion, error or disposal, so the dialog is hidden however the
        // call ends.
        return upstream -> upstream
                .doOnSubscribe(disposable -> activity.showLoading(null))
                .doFinally(activity::hideLoading);
    }
}
