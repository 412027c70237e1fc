/*
 * Shows and hides a loading dialog for a screen, holding the screen's context weakly so that a
 * finished screen can be garbage collected. Each constructor stores that context along with the
 * simple class name of the screen as a tag, which getUrl returns. showCode creates the dialog once
 * and reuses it on later calls.
 */
package app.net.callback;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.dalvitra.dpviews.LoadingDialog;

import dalvitra.lantavo.com.mvpmodel.base.BaseView;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper implements BaseView {
    WeakReference<Context> contextRef;
    private String tag;
    private LoadingDialog dialog;

    /**
     * A null context leaves contextRef null, so getContext returns null and showCode does nothing.
     */
    public LoadingDialogHelper(Context context) {
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
            this.tag = context.getClass().getSimpleName();
        }
    }

    public LoadingDialogHelper(Fragment fragment) {
        if (fragment != null) {
            // A fragment that is not attached gives a null context inside the reference, which
            // showCode also treats as absent.
            this.contextRef = new WeakReference<>(fragment.getContext());
            this.tag = fragment.getClass().getSimpleName();
        }
    }

    public LoadingDialogHelper(FragmentActivity activity) {
        if (activity != null) {
            this.contextRef = new WeakReference<>(activity);
            this.tag = activity.getClass().getSimpleName();
        }
    }

    @Override
    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    @Override
    public void showMessage(String message) {
    }


    @Override
    public void showCode(int code) {

        if (contextRef == null || contextRef.get() == null)
            return;

        if (dialog == null) {
            dialog = LoadingDialog.obtain(contextRef.get(), "");
        } else {
            // The existing dialog is reused: it is dismissed first, then shown again with the new
            // cancel setting.
            dismiss();
        }

        // Code 4 makes the dialog non-cancelable; any other code makes it cancelable again.
        dialog.setCancelFlag(4 != code);

        dialog.showDialog();
    }

    public LoadingDialogHelper tag(String keyword) {
        this.tag = keyword;
        return this;
    }

    @Override
    public String getUrl() {
        return tag;
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
