/*
 * Singleton of device-security helpers: a startup root check and a server signature check that can
 * block the app with a dialog, plus cleanup of WebView caches, databases and cookies. checkSign
 * submits the root test to ThreadUtils, then either shows a blocking dialog or calls verifySign,
 * whose answer updates the check_sign flag in MMKV. Both blocking dialogs go through showDialog,
 * whose action closes every activity.
 */
package com.lantavo.en.visaeurope.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.utils.ActivityStackManager;
import com.lantavo.dalvitra.utils.DeviceRootChecker;
import com.lantavo.dalvitra.utils.FileIOUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.SignatureHasher;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.storage.MmkvManager;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SecurityUtils {
	/**
	 * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final SecurityUtils INSTANCE = new SecurityUtils();
	private static final String TAG = "SecurityUtils";

	private SecurityUtils() {
	}

	public static SecurityUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 递归删除文件或文件夹
	 */
	private void deleteRecursively(File file) {
		Logger.logWarn(TAG, "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			// Files are deleted directly. Directories are emptied child by child, depth first, so
			// the directory is already empty when the call below removes it.
			if (file.isFile()) {
				FileIOUtils.deleteFile(file);
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File file1 : files) {
					deleteRecursively(file1);
				}
			}
			FileIOUtils.deleteFile(file);
		} else {
			Logger.logWarn(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * 清除Webview缓存
	 */
	public void clearWebViewCache() {
		Logger.logWarn(TAG, "清理WebView缓存数据库");
		try {
			// Removes these two databases by name through the Context. Any exception is printed,
			// and the directory cleanup below still runs.
			MyApplication.instance.deleteDatabase("webview.db");
			MyApplication.instance.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//WebView 缓存文件
		File appCacheDir = new File(MyApplication.instance.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath());
		// getDir("webview") creates the directory if it is missing, so the exists check below
		// normally passes and the whole directory is removed on each call.
		Logger.logWarn(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(MyApplication.instance.getCacheDir().getAbsolutePath() + "/webviewCache");
		Logger.logWarn(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		//删除webview 缓存一些资源文件 WebView 缓存文件
		if (webviewCacheDir.exists()) {
			deleteRecursively(webviewCacheDir);
		}
		//删除webview 缓存缓存数据库
		if (appCacheDir.exists()) {
			deleteRecursively(appCacheDir);
		}
	}


	/**
	 * 检测root设备并校验签名
	 */
	public void checkSign(Context context) {
		// The check runs while "check_sign" is true, which is the default when the key was never
		// written and what LoadingActivity writes at each start. It is set false only when
		// verification passes, so a refused or unanswered check runs again with the next MainActivity.
		if (MmkvManager.decodeBooleanWithDefault("check_sign", true)) {
			// A rooted device gets the blocking dialog, and no signature request is sent.
			ThreadUtils.submit(() -> {
				if (SecurityUtils.getInstance().isRootDevice()) {
					// No long-press listener is passed, so this dialog cannot set check_sign back
					// to true.
					showDialog(LanguageUtils.getString("Security_is_root_device_dialog_tips"),
							LanguageUtils.getString("Security_error_dialog_btn"), null);
				} else {
					SecurityUtils.getInstance().verifySign(context, ApiUrls.URL_CHECK_SIGN, new SignCheckCallback() {
						@Override
						public void onPassed() {
							MmkvManager.encode("check_sign", false);
						}

						@Override
						public void onFailed2(String errorMsg) {
							// Long-pressing the button writes check_sign true; a normal tap still
							// runs the action that closes every activity.
							showDialog(errorMsg, LanguageUtils.getString("Security_sign_error_dialog_btn"), v ->
									MmkvManager.encode("check_sign", true));
						}
					});
				}
			});
		}
	}

	/**
	 * Shows nothing unless the top activity is an AnimatedBaseActivity, because the dialog is
	 * shown through its support FragmentManager. Only the right button is used, with the given
	 * text, and its action dismisses the dialog and finishes all activities.
	 */
	void showDialog(String content, String buttonContent, View.OnLongClickListener listener) {
		Activity topActivity = ActivityStackManager.getInstance().getCurrentActivity();
		if (topActivity instanceof AnimatedBaseActivity) {
			DialogCommon.newInstance().setCancelFlag(false).setOnViewCreateListener(new EuropeViewCreateListener() {
				@Override
				public void onViewCreated(@Nullable Window window, @NotNull View root, TextView tvTitle,
										  TextView tvContent, Button btnLeft, Button btnRight,
										  ConstraintLayout rootLayout) {
					super.onViewCreated(window, root, tvTitle, tvContent, btnLeft, btnRight, rootLayout);
					applyNoTitleStyle();
					applyOnlyPositiveButtonStyle();
					tvContent.setText(content);
					btnRight.setText(buttonContent);
					if (listener != null) {
						btnRight.setOnLongClickListener(listener);
					}
				}
			}).setOnActionListener((dialogFragment, confirmType) -> {
				dialogFragment.dismiss();
				ActivityStackManager.getInstance().finishAllActivities();
			}).show(((AnimatedBaseActivity) topActivity).getSupportFragmentManager(),
					DialogCommon.class.getSimpleName());
		}
	}

	/**
	 * Sends the hash of the app's signing signature as the "hash" parameter. Success calls
	 * onPassed and a failed response calls onFailed2 with its message. A transport error only runs
	 * the base onError and reaches neither callback, so check_sign is left unchanged.
	 */
	public void verifySign(Context context, String url, SignCheckCallback callback) {
		SignatureHasher signatureHasher = new SignatureHasher(context);
		Map<String, String> params = new ArrayMap<>();
		params.put("hash", signatureHasher.getSignatureHash());
		ObservableRequest<String> demo = ObservableRequest.from(
				ApiClientFactory.createDefaultService().requestWithParams(url, params));
		AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
		config.setShowLoading(false);
		demo.execute(new BaseObserver<String>(context, config) {
			@Override
			public void onError(String s) {
				super.onError(s);
			}

			@Override
			public void onSuccess(String result) {
				callback.onPassed();
			}

			@Override
			public void onFailed(ParaseData<String> data, String errorMsg) {
				callback.onFailed2(errorMsg);
			}
		});
	}

	public interface SignCheckCallback {
		void onPassed();

		void onFailed2(String errorMsg);
	}


	/**
	 * 清理WebView
	 */
	public void clearWebView(WebView webView) {
		Logger.logWarn(TAG, "移除WebView的缓存");
		//清理WebView
		webView.setWebChromeClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		// clearCache(true) clears disk files as well as the memory cache; clearWebViewCache then
		// removes the WebView databases and cache directories.
		webView.clearCache(true);
		//清理WebView缓存
		clearWebViewCache();
	}


	/**
	 * 清理cookies
	 */
	public void clearCookies() {
		Logger.logWarn(TAG, "移除cookie");
		// Before Lollipop, a CookieSyncManager instance must exist before CookieManager is used;
		// later versions do not need it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(MyApplication.instance);
		}
		CookieManager instance = CookieManager.getInstance();
		// Cookies stay accepted after the wipe; session cookies are removed first, then all
		// remaining cookies.
		instance.setAcceptCookie(true);
		instance.removeSessionCookie();
		instance.removeAllCookie();
	}


	public boolean isRootDevice() {
		return DeviceRootChecker.isDeviceRooted();
	}
}
