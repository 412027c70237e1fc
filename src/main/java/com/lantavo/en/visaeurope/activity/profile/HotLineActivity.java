/*
 * Shows a list of support contacts loaded from the HOTLINE endpoint and lets the user tap an
 * entry's value to write an email or open the dialer. initView builds the RecyclerView and adapter
 * on the shared hotLines list, then calls loadHotLines. That request is given a cache source that
 * reads CacheStore.getHotLine and a callback that saves response strings with
 * CacheStore.saveHotLine. A non-empty result goes to showHotLines, which places the list (centred
 * for three or fewer entries, below the title otherwise), refills hotLines in place and notifies
 * the adapter. dialNumber carries the tapped number from the click listener to callHotLine.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.HotLineEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.List;

public class HotLineActivity extends AnimatedBaseActivity {
    /**
     * Last tapped phone number. The click listener sets it just before callHotLine reads it, so it
     * stays empty until a type 1 entry is tapped.
     */
    private String dialNumber = "";
    private RecyclerView recyclerView;
    private HotLineAdapter adapter;
    /**
     * The adapter is built on this exact list object, so showHotLines clears and refills it rather
     * than assigning a new list. A new list would leave the adapter showing the old one.
     */
    private List<HotLineEntity.HotLine> hotLines = new ArrayList<>();

    class HotLineAdapter extends BaseQuickAdapter<HotLineEntity.HotLine, BaseViewHolder> {
        public HotLineAdapter(List<HotLineEntity.HotLine> data) {
            super(R.layout.item_hotline, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotLineEntity.HotLine item) {
            helper.setText(R.id.tv_hotline_title, item.getTitle())
                    .setText(R.id.tv_hotline_value, item.getDesc())
                    .setOnClickListener(R.id.tv_hotline_value, v -> {
                        // Type 0 treats content as an email recipient and type 1 treats it as a
                        // phone number. Any other type does nothing on tap.
                        switch (item.getType()) {
                            case 0:
                                sendEmail(item.getContent());
                                break;
                            case 1:
                                dialNumber = item.getContent();
                                callHotLine();
                                break;
                        }
                    });
        }
    }

    /**
     * 拨打客服热线
     */
    private void callHotLine() {
        dialPhone(dialNumber);
    }

    private void updateRecyclerLayout(List<HotLineEntity.HotLine> hotLineList) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // For example, 3 entries centre the list in its parent and 4 place it below layout_title.
        // Each branch removes the other branch's rule first, so repeated loads never leave both
        // rules set.
        if (isShortList(hotLineList)) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title);
        }
        // Setting the params again makes the changed rules take effect on the next layout pass.
        recyclerView.setLayoutParams(layoutParams);
    }

    private void loadHotLines() {
        ObservableRequest<HotLineEntity> request = ObservableRequest.from(
                ApiClientFactory.createDefaultService().fetch(ApiUrls.HOTLINE));

        // Wraps the stored hotline data in ParaseData.result. ObservableRequest decides when this
        // source is read.
        request.setCacheSource(new Supplier<HotLineEntity>() {
            @Override
            public ParaseData<HotLineEntity> get() {
                ParaseData<HotLineEntity> data = new ParaseData<HotLineEntity>();
                data.result = CacheStore.getHotLine();
                return data;
            }
        });

        // Receives the response as a string and stores it, so a later getHotLine call can supply
        // it as the cache.
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String data) {
                CacheStore.saveHotLine(data);
            }
        });

        request.execute(new BaseObserver<HotLineEntity>(this) {
            @Override
            public void onSuccess(HotLineEntity hotLineEntity) {
                // A null entity, null list or empty list changes nothing, so the list and its
                // layout stay as they were.
                if (hotLineEntity != null && hotLineEntity.getList() != null && hotLineEntity.getList().size() > 0) {
                    showHotLines(hotLineEntity.getList());
                }
            }
        });
    }

    private boolean isShortList(List<HotLineEntity.HotLine> hotLineList) {
        // A null list counts as short and gets the centred layout.
        return hotLineList == null || hotLineList.size() <= 3;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hotline;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        // Marks layout_title as the title bar, so ImmersionBar fits it below the status bar.
        immersionBar.titleBar(R.id.layout_title);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        ((MyTextView) findViewById(R.id.tv_title)).setText(MyApplication.translate("HOTLINE_title"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_hotline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 30dp is converted to pixels once and passed as all three spacing arguments.
        int space = ScreenUtils.dp2px(this, 30.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space, space));
        adapter = new HotLineAdapter(hotLines);
        recyclerView.setAdapter(adapter);
        // The load starts only after the adapter is attached, because showHotLines notifies that
        // adapter.
        loadHotLines();
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private void showHotLines(List<HotLineEntity.HotLine> hotLinesList) {
        // The layout rules are chosen from the new list before the shared list is replaced and the
        // adapter redraws.
        updateRecyclerLayout(hotLinesList);
        hotLines.clear();
        hotLines.addAll(hotLinesList);
        adapter.notifyDataSetChanged();
    }

    private void sendEmail(String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array of recipients. trim removes surrounding whitespace
        // from the stored address.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        i.setType("text/plain");
        // The chooser lets the user pick a mail app, with "Send mail..." as its title.
        startActivity(Intent.createChooser(i, "Send mail..."));
    }
}
