/*
 * Manages one offline pack zip kept under StorageDirs.OFFLINE_DIR and named by
 * ApiUrls.getOfflinePackName(). initData first picks a layout from the local file.
 * fetchDownloadInfo then reads the server pack list, stores the url, md5 and length in fields, and
 * shows the update button when the md5 saved in the "offline" preferences differs. The download
 * buttons go through requestDownload, which checks the network and those fields and asks first
 * when not on Wi-Fi. The title action text toggles an edit mode that enables the state button, and
 * that button opens the delete dialog.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.ToastHelper;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.FileIOUtils;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.UnzipTask;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.DownloadObserver;
import app.net.download.DownloadManager;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线下载功能
 */
public class OfflineDownloadActivity extends AnimatedBaseActivity {

    /**
     * Both stay empty until fetchDownloadInfo finds the matching pack entry; requestDownload
     * refuses to start while remoteMd5 is empty, and an empty remoteFileLength shows as a blank
     * size.
     */
    private String remoteMd5 = "";
    private String remoteFileLength = "";

    /**
     * Views of the not-downloaded state, shown by showNotDownloaded.
     */
    private LinearLayout notDownloadedLayout;
    private MyTextView travelPackTitle;
    private MyTextView instructionText;
    private MyTextView loungeSizeText;

    /**
     * Views of the downloaded state. actionText is created in addViewToTitle, and both show
     * methods dereference it, so it must exist before they run.
     */
    private RelativeLayout downloadedLayout;
    private ImageView stateButton;
    private MyTextView fileSizeText;
    private MyTextView travelPackSubtitle;
    private MyTextView downloadDateText;
    private MyButton updateButton;
    private MyTextView actionText;

    /**
     * 压缩包资源地址
     */
    private String downloadUrl = "";

    /**
     * @param url     资源地址
     * @param keyName 下载更新标识（保存当前的md5码）
     */
    private void startDownload(Context context, final String keyName, String url, final String fileName) {

        // The zip lands at OFFLINE_DIR/<fileName>.zip, which is the same file that
        // isPackDownloaded and showDownloaded later inspect.
        final String offlineDir = StorageDirs.OFFLINE_DIR;
        DownloadEntity entity = new DownloadEntity();
        File file = new File(offlineDir, fileName + ".zip");
        entity.file = file;
        entity.download_url = url;

        DownloadManager.getInstance(context).start(ApiClient.createDefaultRetrofit(), entity,
                new DownloadObserver(this) {
                    @Override
                    public void onStart(DownloadEntity entity) {
                        // In the onStart callback the zip is handed to an UnzipTask targeting a
                        // folder named after the pack, the downloaded layout is shown, and keyName
                        // is saved as the stored md5.
                        super.onStart(entity);
                        // 开始解压
                        new UnzipTask(file.getAbsolutePath(), //压缩文件绝对路径
                                offlineDir + fileName + "/", //保存解压文件路径
                                null, true).execute();

                        showDownloaded();
                        updateButton.setVisibility(View.GONE);
                        // keyName is the remote md5 passed by requestDownload, so the next
                        // fetchDownloadInfo compares it to md5Str and hides the update button when
                        // they match.
                        saveDownloadRecord(keyName);
                    }

                    @Override
                    public void onError(DownloadEntity entity, Throwable e) {
                        super.onError(entity, e);
                        LogUtil.logWarn(OfflineDownloadActivity.this.TAG, e.toString());
                        showNetErrorDialog();
                        // An empty size blanks the size label, because the remote length is not
                        // passed here.
                        showNotDownloaded("");
                    }

                    @Override
                    public void onStop(DownloadEntity entity) {
                        super.onStop(entity);
                    }
                });

    }

    /**
     * 判断磁盘是否存在离线数据
     */
    private boolean isPackDownloaded() {

        // A missing or zero-length zip counts as not downloaded, and any exception while checking
        // also yields false.
        try {

            File file = new File(StorageDirs.OFFLINE_DIR + ApiUrls.getOfflinePackName() + ".zip");
            boolean result = file.exists();
            if (result) result = file.length() > 0;
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void showDeleteDialog() {

        // The dialog's four texts come from LanguageUtils keys; the actions are handled by the
        // listener below.
        DialogCommon.newInstance().setOnViewCreateListener(new EuropeViewCreateListener() {
            @Override
            public void onViewCreated(Window window, View contentView, TextView title, TextView content, Button cancel, Button ok, ConstraintLayout constraintLayout) {
                super.onViewCreated(window, contentView, title, content, cancel, ok, constraintLayout);

                title.setText(LanguageUtils.getString("Download_AlertTitle"));
                content.setText(LanguageUtils.getString("Download_AlertContent"));
                cancel.setText(LanguageUtils.getString("Download_AlertCancel"));
                ok.setText(LanguageUtils.getString("Download_AlertOK"));
            }
        })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog, int type) {
                        dialog.dismiss();

                        // Only action type 407 deletes; any other action just dismisses the
                        // dialog.
                        if (type == 407) {

                            //删除离线文件
                            FileIOUtils.deleteFile(new File(StorageDirs.OFFLINE_DIR + ApiUrls.getOfflinePackName() + ".zip"));
                            // Removes the extracted folder as well, which is the zip path without
                            // the .zip suffix.
                            FileIOUtils.deleteFile(new File(StorageDirs.OFFLINE_DIR + ApiUrls.getOfflinePackName()));

                            ToastHelper.showToast(LanguageUtils.getString("DownLoad_DownloadDeleteSuccessful"));
                            // remoteFileLength is still empty if no fetch has succeeded, which
                            // leaves the size label blank.
                            showNotDownloaded(remoteFileLength);
                        }
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_offline_download;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout rootView) {

        // Inflated without attaching, then added with constraints that pin it between the title's
        // end and the parent's end, centred vertically in the title bar.
        actionText = (MyTextView) InflateAndOfflineDownloadTimingHook.inflateWithTiming(getLayoutInflater(), R.layout.tv_payment_action, rootView, false);
        actionText.setOnClickListener(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionText.getLayoutParams();
        layoutParams.startToEnd = R.id.tv_title;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        rootView.addView(actionText, layoutParams);
    }

    @Override
    protected void initData() {
        // The local file decides the first layout so that the screen is filled before the network
        // answers; fetchDownloadInfo may then overwrite it.
        super.initData();

        // 查看当前是否存在压缩包
        if (isPackDownloaded()) {
            showDownloaded();
        } else {
            showNotDownloaded(remoteFileLength);
        }

        // 查看服务器端是否有可下载包更新，并判断是否存在更新
        fetchDownloadInfo();
    }

    @Override
    protected void initView() {
        setTitle("HomePage_DownloadTitle");

        notDownloadedLayout = (LinearLayout) findViewById(R.id.ll_not_download);
        travelPackTitle = (MyTextView) findViewById(R.id.tv_offline_travel_pack);
        travelPackTitle.setText(MyApplication.translate("DownLoad_DownloadTitle"));
        instructionText = (MyTextView) findViewById(R.id.tv_offline_instruction);
        instructionText.setText(MyApplication.translate("Download_download_message"));
        loungeSizeText = (MyTextView) findViewById(R.id.tv_offline_lounge_size);
        findViewById(R.id.btn_offline_down, true);

        downloadedLayout = (RelativeLayout) findViewById(R.id.rel_already_download);
        travelPackSubtitle = (MyTextView) findViewById(R.id.tv_offline_travel_pack2);
        travelPackSubtitle.setText(MyApplication.translate("DownLoad_DownloadTitle"));
        stateButton = (ImageView) findViewById(R.id.btn_offline_state, true);
        // The delete state button starts disabled and is enabled only by the edit toggle in
        // onClick.
        stateButton.setEnabled(false);
        fileSizeText = (MyTextView) findViewById(R.id.tv_offline_size);
        downloadDateText = (MyTextView) findViewById(R.id.tv_offline_date);
        updateButton = (MyButton) findViewById(R.id.btn_offline_downLatest, true);
        updateButton.setText(MyApplication.translate("DownLoad_UpdateBtn"));

    }

    // 获取服务器版本信息
    private void fetchDownloadInfo() {
        // Requests the offline pack list without a loading indicator.
        ObservableRequest request = ObservableRequest.from(ApiClient.getApiService().request(ApiUrls.OFFLINE_PACK_LIST));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        request.execute(new BaseObserver<String>(this, config) {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // On failure, falls back to whatever is on disk, with remoteFileLength
                        // usually still empty.
                        if (isPackDownloaded()) {
                            showDownloaded();
                        } else {
                            showNotDownloaded(remoteFileLength);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {

                        try {

                            JSONObject json = new JSONObject(data);
                            // getJSONArray throws when "list" is absent, and the catch below then
                            // leaves the screen as initData set it.
                            JSONArray list = json.getJSONArray("list");
                            if (list != null) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object = list.getJSONObject(i);
                                    // Only the entry whose param equals the pack name is used. If
                                    // several match, the last one's values win; if none match, the
                                    // fields stay empty.
                                    if (object.getString("param").equals(ApiUrls.getOfflinePackName())) {
                                        downloadUrl = object.getString("path");
                                        remoteMd5 = object.getString("md5Str");
                                        remoteFileLength = object.getString("fileLength");
                                        if (isPackDownloaded()) {
                                            SharedPreferences sp = getSharedPreferences("offline", MODE_PRIVATE);
                                            String md5 = sp.getString("md5", "");

                                            // For example, a saved md5 of "abc" against a server
                                            // md5Str of "abd" keeps the downloaded layout but
                                            // shows the update button.
                                            if (md5.equals(object.getString("md5Str"))) {
                                                showDownloaded();
                                                updateButton.setVisibility(View.GONE);
                                            } else {
                                                showDownloaded();
                                                updateButton.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            showNotDownloaded(remoteFileLength);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Stores the given md5 and the current app version; commit writes synchronously before
     * returning.
     */
    private void saveDownloadRecord(String md5) {
        SharedPreferences.Editor editor = getSharedPreferences("offline", MODE_PRIVATE).edit();
        editor.putString("md5", md5);
        editor.putString("version", MyApplication.getAppVersionName());
        editor.commit();
    }

    private void showNotDownloaded(String size) {
        notDownloadedLayout.setVisibility(View.VISIBLE);
        downloadedLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);

        // A non-empty size gets an "M" suffix, so "12.5" shows as "12.5M".
        if (TextUtils.isEmpty(size)) {
            loungeSizeText.setText("");
        } else {
            loungeSizeText.setText(size + "M");
        }
    }

    private void requestDownload() {

        // Three gates in order: network available, pack info fetched, and Wi-Fi or explicit
        // consent.
        if (!NetWorkUtils.isNetworkAvailable(OfflineDownloadActivity.this)) {
            showNetErrorDialog();
            return;
        }

        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(remoteMd5)) {
            showNetErrorDialog();
            // Refetches so that a later tap can succeed once the url and md5 arrive.
            fetchDownloadInfo();
            return;
        }

        if (!NetWorkUtils.isWifiConnected(this)) {

            DialogCommon.newInstance().setOnViewCreateListener(new EuropeViewCreateListener() {
                @Override
                public void onViewCreated(Window window, View contentView, TextView title, TextView message,
                                          Button cancel, Button ok, ConstraintLayout constraintLayout) {
                    super.onViewCreated(window, contentView, title, message, cancel, ok, constraintLayout);
                    title.setText(LanguageUtils.getString("Download_AlertTitle"));
                    message.setText(LanguageUtils.getString("DownLoad_DownloadNoWifi"));
                }
            })
                    .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                        @Override
                        public void onAction(DialogFragment dialog, int action) {
                            dialog.dismiss();

                            // Action 407 from the non-Wi-Fi warning starts the download; other
                            // actions only dismiss.
                            if (action == 407) {
                                startDownload(OfflineDownloadActivity.this,
                                        remoteMd5,
                                        downloadUrl,
                                        ApiUrls.getOfflinePackName()
                                );
                            }
                        }
                    }).show(getSupportFragmentManager(),
                    DialogCommon.class.getSimpleName());

        } else {
            startDownload(OfflineDownloadActivity.this,
                    remoteMd5,
                    downloadUrl,
                    ApiUrls.getOfflinePackName()
            );
        }
    }

    private void showDownloaded() {
        notDownloadedLayout.setVisibility(View.GONE);
        downloadedLayout.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.VISIBLE);

        // Reads the size and date from the zip on disk. If the file is missing, length and
        // lastModified are both 0, giving 0 and the epoch date.
        try {
            File file = new File(StorageDirs.OFFLINE_DIR + ApiUrls.getOfflinePackName() + ".zip");
            //显示文件大小
            Double size = file.length() / 1048576.0;
            fileSizeText.setText(FormatUtils.formatAmount(size) + "M");

            //显示文件修改日期
            Date date = new Date(file.lastModified());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String fileDate = sdf.format(date);
            downloadDateText.setText(MyApplication.translate("DownLoad_Downloaded_lastDate") + ": " + fileDate);
            stateButton.setImageResource(R.drawable.icon_download_success);
            stateButton.setEnabled(false);
            actionText.setText(MyApplication.translate("edit"));
            // The tag "cancel" marks the non-editing state that onClick toggles from.
            actionText.setTag("cancel");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_offline_down:
            // The first download and the update button share the same path.
            case R.id.btn_offline_downLatest:
                // 开始下载或更新
                requestDownload();
                break;
            case R.id.btn_offline_state:
                // 删除离线文件
                showDeleteDialog();
                break;
            case R.id.tv_edit:

                try {

                    // A missing tag throws here and is caught, leaving the edit state unchanged.
                    String tag = actionText.getTag().toString();
                    switch (tag) {
                        case "edit":
                            actionText.setText(MyApplication.translate("edit"));
                            actionText.setTag("cancel");
                            stateButton.setEnabled(false);
                            stateButton.setImageResource(R.drawable.icon_download_success);
                            break;
                        // In the non-editing state, a tap enters edit mode: the label becomes
                        // "cancel", and the state button is enabled and shows the delete icon.
                        case "cancel":
                            actionText.setText(MyApplication.translate("cancel"));
                            actionText.setTag("edit");
                            stateButton.setEnabled(true);
                            stateButton.setImageResource(R.drawable.download_delete);
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the superclass onCreate directly, bypassing this class's own onCreate override.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Lifecycle creation is delegated to the timing hook, with this activity and the bundle.
        InflateAndOfflineDownloadTimingHook.logOnCreateTiming(this, bundle);
    }

}
