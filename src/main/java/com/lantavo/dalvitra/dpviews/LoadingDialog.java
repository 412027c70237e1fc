/*
 * Shows a loading dialog built from the view_loading layout with an optional tip, and times its
 * cancelability and dismissal with a LoadingHandler. Each attach makes the dialog non-cancelable,
 * then, when cancelFlag is set, posts message 927 to make it cancelable after cancelableDelay,
 * and, when autoDismiss holds with a positive dismissDelay, posts 930 to dismiss it after that
 * delay. Detaching or dismissing clears the handler's queue. show() does nothing once the context
 * is gone and reposts itself through the handler when called off the main thread.
 */
package com.lantavo.dalvitra.dpviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.dalvitra.dpviews.dimens.ProgressDialogHelper;
import com.lantavo.dalvitra.utils.ActivityUtils;
import com.lantavo.dalvitra.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 加载loading对话框
 *
 */

public class LoadingDialog extends Dialog {

    WeakReference<Context> contextRef;
    /**
     * Milliseconds before the dialog becomes cancelable; it is read in onAttachedToWindow, so a
     * new value applies from the next attach.
     */
    private long cancelableDelay = 3000;//延时可取消
    private long dismissDelay;//延时取消
    private boolean cancelFlag = true;//是否可以取消 true:可以
    private boolean autoDismiss;
    private LoadingHandler handler;

    public LoadingDialog(@NonNull Context context) {
        this(context, "");
    }

    public LoadingDialog(@NonNull Context context, String text) {
        this(context, text, AppStyles.loading_dialog);
    }

    public LoadingDialog(@NonNull Context context, String text, int themeResId) {
        super(context, themeResId);//加载样式
        init(context, text);


    }

    public static LoadingDialog create(Context context) {
        return obtain(context,"");
    }



    private void sendDelayed(Message msg, long delayTime) {
        handler.sendMessageDelayed(msg, delayTime);
    }

    private void removeMessage(boolean condition, int what) {
        if (condition) {
            handler.removeMessages(what);
        }
    }


    /**
     * Builds through ProgressDialogHelper.createDialog, handing it a factory lambda that
     * constructs a LoadingDialog from the context and text it is given; create passes an empty
     * text.
     */
    public static synchronized LoadingDialog obtain(Context context, String text) {
        return ProgressDialogHelper.createDialog(context, text,
                (ctx, txt) -> new LoadingDialog(ctx, txt));
    }

    private boolean shouldAutoDismiss() {
        // Both must hold: autoDismiss true with dismissDelay 0 returns false, so no 930 message is
        // queued.
        return autoDismiss && dismissDelay > 0;
    }

    private void scheduleDismiss() {
        if (shouldAutoDismiss()) {
            Message msg = Message.obtain();
            msg.what = 930;
            sendDelayed(msg, dismissDelay);
        }
    }


    protected View createView(String text, LayoutInflater inflater) {
        View view = inflater.inflate(AppLayouts.view_loading, null);
        TextView textView = view.findViewById(AppIds.tipTextView);
        // For empty text, such as the "" from create, the tip keeps whatever visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        // Registered through the aspect method, so the listener is logged and wrapped in
        // DebouncedClickListener.
        ClickListenerAspect.setOnClickListenerLogged(view, v -> {
            // 空监听，使点击落在 loading 视图上
        });

        // 回调自定义 loading 视图
        if (LoadingCallbackHolder.getInstance().getPrimaryCallback() != null) {
            LoadingCallbackHolder.getInstance().getPrimaryCallback().onViewCreated(view, view.findViewById(AppIds.progress_loading), textView);
        }
        return view;
    }


    public void showDialog() {
        show();
    }

    public void setCancelableDelay(long cancelableDelay) {
        this.cancelableDelay = cancelableDelay;
    }

    protected void init(Context context, String text) {
        // The handler is used by show, attach and dismiss, and it binds to the looper of the
        // thread running the constructor.
        handler = new LoadingHandler(this);
        contextRef = new WeakReference<>(context);
        setContentView(createView(text, LayoutInflater.from(context)));//加载布局
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void dismiss() {
        try {
            // Pending 927 and 930 messages are dropped first so none fires on a dismissed dialog;
            // any exception from dismissing is only logged.
            handler.removeCallbacksAndMessages(null);
            super.dismiss();
        } catch (Exception e) {
            LogUtil.logWithObjectTag(this, e.getMessage());
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCancelable(false);
        if (cancelFlag) {
            Message msg = Message.obtain();
            msg.what = 927;
            // obj is always true here, since this branch runs only when cancelFlag is true.
            msg.obj = cancelFlag;
            sendDelayed(msg, cancelableDelay);
        }
        scheduleDismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeMessage(cancelFlag, 927);
        removeMessage(shouldAutoDismiss(), 930);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        if (contextRef != null && ActivityUtils.isContextAlive(contextRef.get())) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                super.show();
            } else {
                // The posted call goes through show() again, so the context check repeats when it
                // runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.this.show();
                    }
                });
            }
        }

    }

    public interface ViewCreatedListener {
        void onViewCreated(View toastView, LoadingProgressBar loadingProgressBar, TextView textView);
    }


    public static class LoadingHandler extends Handler {
        private final WeakReference<LoadingDialog> dialogRef;

        LoadingHandler(LoadingDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 927:
                    dialogRef.get().setCancelable((Boolean) msg.obj);
                    break;
                case 930:
                    dialogRef.get().dismiss();
                    break;
            }
        }
    }

}
