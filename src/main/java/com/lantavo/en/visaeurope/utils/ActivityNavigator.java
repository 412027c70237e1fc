/*
 * Static helpers for moving between screens. Plain launches all end in startActivityWithFlags,
 * which adds NEW_TASK for an Application context, copies any Bundle into the Intent and applies
 * extra flags. The web, no-internet and payment helpers only fill a Bundle with fixed keys and
 * launch through it. Result launches instead go through PermissionUtils with a callback, and each
 * fragment replacement passes a null check and then commitFragment, which tags the fragment with
 * its simple class name.
 */
package com.lantavo.en.visaeurope.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.en.visaeurope.activity.common.NoInternetActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.activity.payment.PaymentMethodSelectActivity;
import com.lantavo.dalvitra.utils.PermissionUtils;

/**
 * Fragment/Activity 页面跳转工具类
 */
public class ActivityNavigator {

    // 在Application中启动ACTIVITY时，需要加上此属性
    public static void addNewTaskFlag(Context context, Intent intent) {
        // An Application context has no task of its own, so starting an activity from it needs
        // NEW_TASK; Activity contexts, and any other context type, get no flag here.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        startActivityWithBundle(context, clazz, null);
    }

    /**
     * 带参数启动Activity
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz, Bundle bundle) {
        startActivityWithBundle(context, clazz, bundle);
    }

    /**
     * 带参数启动Activity
     */
    public static void startActivityWithBundle(Context context, Class<? extends Activity> clazz, Bundle bundle) {
        // -1 means no extra flags.
        startActivityWithFlags(context, clazz, bundle, -1);
    }

    /**
     * 带参数启动Activity，并设置Flags
     */
    public static void startActivityWithFlags(Context context, Class<? extends Activity> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(context, clazz);
        addNewTaskFlag(context, intent);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Because -1 is the sentinel, the all-bits value cannot be passed as flags; 0 adds nothing
        // either way.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * 打开内置浏览器
     */
    public static void openWebPage(Context context, String url) {
        openWebPageWithClose(context, url, true);
    }

    /**
     * 打开内置浏览器
     */
    public static void openWebPageWithClose(Context context, String url, boolean isClose) {
        Bundle bundle = new Bundle();
        // The keys are url, isClose and from, and from is always set.
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "");
        ActivityNavigator.startActivityWithBundle(context, WebWithoutTitleBarActivity.class, bundle);
    }

    /**
     * 从Fragment启动Activity
     */
    public static void startFragmentActivityForResult(Fragment context,
                                                      Class<? extends Activity> clazz,
                                                      int code,
                                                      PermissionUtils.ActivityResultCallback callback) {
        // The fragment must be attached, since its activity supplies the Intent's package; these
        // result launches skip startActivityWithFlags, so no NEW_TASK check applies.
        Intent intent = new Intent(context.getActivity(), clazz);
        PermissionUtils.fromFragment(context).startActivityForResult(intent, code, callback);
    }

    /**
     * 从Fragment带参数启动Activity
     */
    public static void startFragmentActivityForResultWithBundle(Fragment context,
                                                                Class<? extends Activity> clazz,
                                                                Bundle bundle,
                                                                int code, PermissionUtils.ActivityResultCallback callback) {
        Intent intent = new Intent(context.getActivity(), clazz);
        intent.putExtras(bundle);
        PermissionUtils.fromFragment(context).startActivityForResult(intent, code, callback);
    }

    /**
     * 替换FragmentManager的Fragment
     */
    public static void replaceFragment(FragmentManager fragmentManager,
                                       @IdRes int resId,
                                       Fragment fragment,
                                       boolean addToBackStack) {
        // Animation ids of 0 mean no custom animation.
        replaceFragmentWithAnimations(fragmentManager, resId, fragment, 0, 0, addToBackStack);
    }

    /**
     * 替换FragmentManager的Fragment
     */
    public static void replaceFragmentWithTransition(FragmentManager fragmentManager,
                                                     @IdRes int resId,
                                                     Fragment fragment,
                                                     int transit,
                                                     boolean addToBackStack) {
        // A null manager or fragment makes this a silent no-op.
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // transit is a FragmentTransaction constant such as TRANSIT_FRAGMENT_OPEN.
            transaction.setTransition(transit);

            commitFragment(transaction, resId, fragment, addToBackStack);
        }
    }

    /**
     * 替换FragmentManager的Fragment
     */
    public static void replaceFragmentWithAnimations(FragmentManager fragmentManager,
                                                     @IdRes int resId,
                                                     Fragment fragment,
                                                     @AnimRes int enter,
                                                     @AnimRes int exit,
                                                     boolean addToBackStack) {
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The same pair also serves as pop enter and pop exit, so going back replays the
            // forward animations.
            transaction.setCustomAnimations(enter, exit, enter, exit);

            commitFragment(transaction, resId, fragment, addToBackStack);
        }
    }

    /**
     * 显示无网络提示
     */
    public static void showNoInternet(FragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTryAgain", false);
        startActivityWithBundle(context, NoInternetActivity.class, bundle);
    }

    /**
     * 带数据返回到调用者
     */
    public static void finishWithResult(FragmentActivity context, Bundle bundle) {
        Intent data = new Intent();
        data.putExtras(bundle);

        // Always RESULT_OK, with the bundle copied into the result Intent; finish follows at once.
        context.setResult(Activity.RESULT_OK, data);
        context.finish();
    }

    /**
     * 从Activity启动Activity，并等待返回数据
     */
    public static void startActivityForResultFromActivity(FragmentActivity context,
                                                          Class<? extends Activity> clazz,
                                                          int requestCode,
                                                          PermissionUtils.ActivityResultCallback callback) {
        Intent intent = new Intent(context, clazz);
        PermissionUtils.fromActivity(context).startActivityForResult(intent, requestCode, callback);
    }

    /**
     * 从Activity启动Activity，并等待返回数据
     */
    public static void startActivityForResultFromActivityWithBundle(FragmentActivity context,
                                                                    Class<? extends Activity> clazz,
                                                                    Bundle bundle,
                                                                    int requestCode, PermissionUtils.ActivityResultCallback callback) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        PermissionUtils.fromActivity(context).startActivityForResult(intent, requestCode, callback);
    }

    /**
     * 跳转到支付方式选择页面
     */
    public static void openPaymentMethodSelect(FragmentActivity context, String orderNo, String from) {
        openPaymentMethodSelectWithCost(context, orderNo, from, false);
    }

    /**
     * 跳转到支付方式选择页面
     */
    public static void openPaymentMethodSelectWithCost(FragmentActivity context, String orderNo, String from, boolean noCost) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("from", from);
        // The keys are orderNo, from and noCost; openPaymentMethodSelect sends noCost false.
        bundle.putBoolean("noCost", noCost);
        ActivityNavigator.startActivityWithBundle(context, PaymentMethodSelectActivity.class, bundle);
    }

    private static void commitFragment(FragmentTransaction transaction,
                                       @IdRes int resId,
                                       Fragment fragment,
                                       boolean addToBackStack) {
        // The simple class name is both the tag and the back-stack name, so two fragments of one
        // class share a tag.
        transaction.replace(resId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allows committing after the activity has saved its state, at the cost that this change
        // may be lost if that state is restored; the commit runs later, not at once.
        transaction.commitAllowingStateLoss();
    }
}
