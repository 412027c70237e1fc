/*
 * Lists the available languages from maps with "version", "language", "name" and "path" keys, and
 * marks the current one as selected. Tapping a row downloads that language's file into
 * StorageDirs.languageDir as "<language>.tmp" through DownloadManager. A LanguageDownloadObserver,
 * with LanguageSwitchConsumer after it, completes the switch or rolls it back. A loading dialog
 * created per tap stays up until one of those two classes dismisses it.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.dalvitra.dpviews.LoadingDialog;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.net.download.DownloadManager;
import app.net.client.RetrofitClient;

public class LanguageDialog extends Dialog {
    /**
     * Package-visible so LanguageDownloadObserver and LanguageSwitchConsumer can reach the same
     * context through the dialog.
     */
    final Context context;
    private ArrayList<HashMap<String, String>> languages;
    /**
     * Refreshed from StorageDirs on each switch rather than fixed at construction.
     */
    private String languageDir;

    public LanguageDialog(Context context, ArrayList<HashMap<String, String>> languages) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.languages = languages;
    }

    /**
     * switch Language
     * @param version version
     * @param language 语言
     * @param name 语言名称
     * @param url 下载地址
     */
    public void switchLanguage(String version, final String language, final String name, String url) {
        // A new loading dialog per tap; this class never dismisses it, and the observer or the
        // consumer does.
        final LoadingDialog loadingDialog = LoadingDialog.create(context);
        loadingDialog.show();
        languageDir = StorageDirs.languageDir;
        // For language "fr" this is "fr.tmp" in the language folder, so a repeated switch to the
        // same language reuses the same path.
        final File langFile = new File(languageDir, language + ".tmp");

        final DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.file = langFile;
        downloadEntity.download_url = url;
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        RetrofitClient retrofitClient = ApiClient.createDefaultRetrofit();
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // The built-in loading indicator is turned off because the loading dialog above is already
        // shown.
        config.setShowLoading(false);
        downloadManager.start(retrofitClient,
                downloadEntity,
                new LanguageDownloadObserver(this, context, config, language, langFile, loadingDialog));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);

        ImageButton closeButton = findViewById(R.id.btn_close);
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(MyApplication.translate("HomePage_LangeTitle"));

        ListView listView = findViewById(R.id.lv_language);
        listView.setAdapter(new LanguageAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // All four values come from the tapped row's map; "path" is used as the download
                // URL.
                String version = languages.get(position)
                        .get("version");
                String language = languages.get(position)
                        .get("language");
                String name = languages.get(position)
                        .get("name");
                String path = languages.get(position)
                        .get("path");
                switchLanguage(version, language, name, path);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only getCount and getView read the language list; getItem and getItemId return fixed values.
     */
    class LanguageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            LanguageViewHolder holder;
            // A recycled row carries its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                holder = (LanguageViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context,
                        R.layout.item_lanuage,
                        null);

                holder = new LanguageViewHolder();
                holder.label = convertView.findViewById(R.id.tv_language);

                convertView.setTag(holder);
            }
            String name = languages.get(position).get("name");
            holder.label.setText(name);
            // Calls equals on the row's "language" value, so every map must contain that key.
            if (languages.get(position)
                    .get("language")
                    .equals(ApiUrls.currentLanguage())) {
                // Selection is set in both branches because a recycled row would otherwise keep
                // the state of the language it showed before.
                holder.label.setSelected(true);
            } else {
                holder.label.setSelected(false);
            }
            return convertView;
        }
    }

    static class LanguageViewHolder {
        TextView label;
    }
}
