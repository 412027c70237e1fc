/*
 * Builds a dialog through a caller-supplied DialogCreator and tries to do the creation on the main
 * looper thread. Calls made on the main thread create the dialog directly. Calls from other
 * threads wrap the creator in a DialogCreateTask, hand it to ThreadUtils.runOnUiThread, and block
 * on a one-count latch until the task has stored its dialog.
 */
package com.lantavo.dalvitra.dpviews.dimens;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class ProgressDialogHelper {

    public static final String TAG;

    static {
        TAG = "a";
    }

    public static <T extends Dialog> T createDialog(Context ctx, String msg, DialogCreator<T> creator) {
        Dialog dialog;
        // 主线程直接创建，子线程则切换到主线程创建并等待结果
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog = creator.create(ctx, msg);
            LogUtil.logWarn(TAG, "创建主线程MyProgressDialog");
        } else {
            // The latch is counted down only after the task's run has set the dialog, and its
            // happens-before guarantee makes that dialog visible here once await returns.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            try {
                DialogCreateTask<T> task = new DialogCreateTask<T>(ctx, msg, creator) {
                    @Override
                    public void run() {
                        super.run();
                        countDownLatch.countDown();
                    }
                };
                ThreadUtils.runOnUiThread(task);

                countDownLatch.await();
                dialog = task.getDialog();
            } catch (InterruptedException e) {
                // This restores the interrupt flag that await cleared, then creates the dialog on
                // the calling thread instead. Looper.prepare throws if the thread already has a
                // Looper, hence the null check.
                Thread.currentThread().interrupt();
                LogUtil.logError(TAG, e.getMessage());
                LogUtil.logWarn(TAG, "创建子线程MyProgressDialog");
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                dialog = creator.create(ctx, msg);
            }
        }
        return (T) dialog;
    }

    public static class DialogCreateTask<T> implements Runnable {

        /**
         * The context is held weakly, so the creator receives null if the context has been
         * collected before the task runs.
         */
        private final WeakReference<Context> contextRef;
        private final String msg;
        private final DialogCreator<T> creator;
        private T dialog;

        public DialogCreateTask(Context context, String msg, DialogCreator<T> creator) {
            this.contextRef = new WeakReference<>(context);
            this.msg = msg;
            this.creator = creator;
        }

        public T getDialog() {
            return dialog;
        }

        @Override
        public void run() {
            LogUtil.logWarn(TAG, "创建主线程MyProgressDialog");
            dialog = creator.create(contextRef.get(), msg);
        }
    }

    public interface DialogCreator<T> {
        T create(Context ctx, String msg);
    }
}
