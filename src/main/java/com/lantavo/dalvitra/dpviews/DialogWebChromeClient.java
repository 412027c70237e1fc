package com.lantavo.dalvitra.dpviews;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

/**
 * WebView提供了几种能够显示javascript发过来的对话框的方法，android还提供了一种方式重写WebChromeClient并实现onJsAlert,onJsConfirm和onJsPrompt
 * 
 *
 */
public class DialogWebChromeClient extends WebChromeClient {

	private Context context  ;

	public DialogWebChromeClient(Context context) {
		this.context = context;
	}

	/**
	 * This one dialog serves alerts, confirms and beforeunload; prompts get their own dialog with an
	 * input field. The page URL is used as the title, OK confirms the result and Cancel cancels it.
	 */
	protected void showDialog(String message, String url,
			  JsResult result, Context context) {
		showDialog(message, url, null, result::confirm, result, context);
	}

	/**
	 * The dialog behind showDialog and the prompt: content, when given, goes below the message,
	 * and OK runs confirm.
	 */
	private void showDialog(String message, String url, View content, Runnable confirm,
			JsResult result, Context context) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(message);
		b.setTitle(url);
		if (content != null) {
			b.setView(content);
		}
		b.setPositiveButton(LanguageUtils.getString("UserCenter_ChangePass_Alert_OK"),
				(dialog, which) -> confirm.run());
		b.setNegativeButton(LanguageUtils.getString("UserCenter_Alert_Cancel"),
				(dialog, which) -> result.cancel());
		b.setOnCancelListener(dialog -> result.cancel());
		b.create().show();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		showDialog(message, url, result, context);
		// Returning true tells WebView this client handles the dialog and will complete the result
		// itself.
		return true;
	}

	// 覆盖默认的window.onbeforeunload显示
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		showDialog(message, url, result, context);
		return true;
	}

	// 覆盖默认的window.confirm显示
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		showDialog(message, url, result, context);
		return true;
	}

	// 覆盖默认的window.prompt显示
	@Override
	public boolean onJsPrompt(final WebView view, final String url,
			final String message, final String defaultValue,
			final JsPromptResult result) {
		// defaultValue is shown in an input field, and OK confirms with the entered text.
		final EditText input = new EditText(context);
		input.setText(defaultValue);
		showDialog(message, url, input, () -> result.confirm(input.getText().toString()), result, context);
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The view is only ever made visible here, never hidden, and only once progress reaches
		// exactly 100.
		if (newProgress == 100) {
			// 页面加载完成才显示webview
			view.setVisibility(View.VISIBLE);
		}
	}

}
