/*
 * Decides whether a launch message from the server should be shown and records its state in
 * LaunchMsgCache. checkLaunchMessage fetches the message and answers through onShow or onSkip.
 * markMessageRead later clears the cached message's show flag, which makes the next check skip
 * that message.
 */
package com.lantavo.en.visaeurope.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.activity.common.WebActivity;
import com.lantavo.en.visaeurope.cache.LaunchMsgCache;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.LaunchMsgEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public class LaunchUtils {

	/**
	 * Static, so once one message has been shown, every later check in the same process skips at
	 * once without sending a request.
	 */
	private static boolean messageShown;

	public static interface LaunchMsgCallback {

		void onShow(LaunchMsgEntity launchMsg);

		void onSkip();
	}

	/**
	 * 更新为已读
	 */
	public void markMessageRead() {
		LaunchMsgEntity oldMsg = LaunchMsgCache.getLaunchMsg();
		oldMsg.setShow(false);
		LaunchMsgCache.saveLaunchMsg(oldMsg);
	}

	public void openUrl(Activity activity, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		ActivityNavigator.startActivityWithBundle(activity, WebActivity.class, bundle);
	}

	public void checkLaunchMessage(Context context, String url, final LaunchMsgCallback launchMsgCallback) {
		if (messageShown) {
			launchMsgCallback.onSkip();
			return;
		}

		ObservableRequest<LaunchMsgEntity> demo = ObservableRequest.from(
				ApiClientFactory.createDefaultService().request(url));
		AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
		config.setShowLoading(false);
		demo.execute(new BaseObserver<LaunchMsgEntity>(context, config) {
			@Override
			public void onError(String s) {
				super.onError(s);
				launchMsgCallback.onSkip();
			}

			@Override
			public void onFailed(ParaseData<LaunchMsgEntity> data, String message) {
				super.onFailed(data, message);
				launchMsgCallback.onSkip();
			}

			@Override
			public void onSuccess(LaunchMsgEntity msg) {
				// Skips when there is no message, the content is empty, or the cached message has
				// the same id and markMessageRead has cleared its show flag. A message that was
				// shown but never marked read keeps show true and is offered again in a new
				// process.
				LaunchMsgEntity oldMsg = LaunchMsgCache.getLaunchMsg();
				//有消息并且没显示过
				if (msg == null || TextUtils.isEmpty(msg.getContent())||(
						oldMsg != null && oldMsg.getId().equals(msg.getId()) && !oldMsg.isShow())) {
					launchMsgCallback.onSkip();
					return;
				}

				// Saved with show true, so the message keeps appearing on later launches until
				// markMessageRead sets it false.
				msg.setShow(true);
				LaunchMsgCache.saveLaunchMsg(msg);
				launchMsgCallback.onShow(msg);
				messageShown = true;
			}
		});
	}
}
