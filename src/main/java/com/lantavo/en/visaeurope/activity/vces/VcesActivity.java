/*
 * Shows the VCES offer screen. initData requests VCES_INFO with the actionType from the launch
 * extras and, on success, builds a multi-type list of a summary item, one item per step and a FAQ
 * item, topped by a banner header, all inside a freshly created VcesAdapter. The shared items list
 * is read both by the adapter and by the FAQ/terms click handler, so its order matters. The redeem
 * button leads to the card entry screen or, when logged out, to the user guide, and a
 * redeem-success event closes this screen. A custom item decoration spaces and separates rows
 * according to that fixed layout.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.adapter.VcesAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.VcesEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.banner.BannerImageLoader;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VcesActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, NoInternetView.OnRetryClickListener {
    /**
     * Read from the launch extras in init and sent unchanged as the actionType request parameter;
     * stays null when the intent has no extras.
     */
    private String actionType;
    private RecyclerView recyclerView;
    /**
     * Order is summary, steps, FAQ; the adapter receives this list and openTermsOrFaq indexes into
     * it.
     */
    List<MultiItemEntity> items = new ArrayList<>();
    /**
     * ui
     */
    private MyButton redeemButton;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actionType = bundle.getString("actionType");
        }
    }

    @Override
    protected void initView() {
        ViewAopProxies.wrapClickListener(findViewById(R.id.btn_back), this);
        redeemButton = findViewById(R.id.btn_redeem);
        redeemButton.setText(MyApplication.translate("vces_redeemBtn"));
        redeemButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint = new Paint();
            int spacing = ScreenUtils.dpToPx(VcesActivity.this, 20.0F);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter positions count the banner header: 0 is the banner, 1 the summary, 2 to
                // count-2 the steps, and count-1 the FAQ item.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // The banner gets no offsets, so it spans edge to edge.
                if (position==0)return;
                // Summary and FAQ get full spacing on all four sides.
                if (position==1 || position==(state.getItemCount()-1)) {
                    outRect.bottom = spacing;
                    outRect.top = spacing;
                    outRect.right=spacing;
                    outRect.left=spacing;
                    return;
                }
                // Steps get half spacing above and below so two neighbours add up to one full gap,
                // and the outer edges of the step block are raised to full. With 20dp and three
                // steps (count 6), position 2 gets 20 top and 10 bottom, position 3 gets 10 and
                // 10, and position 4 gets 10 and 20.
                outRect.right=outRect.left = spacing;
                outRect.bottom = outRect.top = spacing/2;
                if (position==2) {
                    outRect.top = spacing;
                }
                if (position==(state.getItemCount()-2)){
                    outRect.bottom=spacing;
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                paint.setAntiAlias(true);
                paint.setColor(Color.GRAY);
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    // Draws a 1px grey line across the full width at the outer edge of the
                    // summary's bottom spacing and of the FAQ item's top spacing, setting the step
                    // block apart from both.
                    if (position*1.0f == 1) {
                        c.drawRect(0, child.getBottom() - 1+spacing, parent.getWidth(), child.getBottom()+spacing, paint);
                    }else if (position*1.0f == (state.getItemCount() - 1)) {
                        c.drawRect(0, child.getTop() - spacing-1, parent.getWidth(), child.getTop() - spacing, paint);
                    }
                }
            }
        });
        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
    }

    @Override
    protected void initData() {
        // Without network no request is sent and the retry view is shown; its retry callback
        // reruns this method.
        boolean isNetAvailable = NetWorkUtils.isNetworkAvailable(this);
        if (isNetAvailable){
            Map<String,String> params=new HashMap<>();
            params.put("actionType", actionType);
            ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.VCES_INFO, params))
                    .execute(new BaseObserver<VcesEntity>(this){

                        @Override
                        public void onError(String result) {
                            super.onError(result);
                            noInternetView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(VcesEntity result) {
                            // Success with a null data object is shown like a failure: the list is
                            // hidden and the retry view shown.
                            noInternetView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            VcesEntity.DataBean dataBean = result.getData();
                            if (dataBean==null){
                                recyclerView.setVisibility(View.GONE);
                                noInternetView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Items are rebuilt from scratch and a new adapter is created each
                            // time, so a retry never duplicates rows or banners.
                            items.clear();
                            addDataItems(dataBean);
                            VcesAdapter vcesAdapter = new VcesAdapter(items);

                            // The banner goes in as a header, which shifts every list item's
                            // adapter position by one; the item decoration depends on this.
                            addBanner(vcesAdapter,dataBean.getPhoto());

                            vcesAdapter.setOnItemChildClickListener(VcesActivity.this);
                            recyclerView.setAdapter(vcesAdapter);
                        }
                    });
        }else{
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    private void addBanner(VcesAdapter vcesAdapter, String photo) {
        // The item_vces_banner layout's root must be a ConvenientBanner for this cast. It is
        // inflated against the RecyclerView for layout parameters but not attached, since the
        // adapter adds it as a header.
        ConvenientBanner cbBanner = (ConvenientBanner) ViewAopProxies.timeInflate(LayoutInflater.from(this), R.layout.item_vces_banner, recyclerView, false);
        List<String> data=new ArrayList<>();
        data.add(photo);
        cbBanner.setPages(new BannerImageLoader<String>(R.drawable.default_lounge, R.drawable.default_lounge) {
            @Override
            public void displayImage(ImageView view, String url) {
                // A null URL is turned into an empty string so the image loader never receives
                // null.
                url = TextUtils.isEmpty(url)?"":url;
                GlideUtils.loadImage(VcesActivity.this, url, view, R.drawable.default_lounge);
            }
        }, data);
        // Only one photo is ever added here, so looping stays off.
        cbBanner.setCanLoop(data.size()>1);
        vcesAdapter.addHeaderView(cbBanner);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        if (null == msgEvent) return;
        // Only the redeem-success message is acted on; any other message is ignored.
        switch (msgEvent.getMsg()) {
            case "eventmsg_vces_redeem_success":
                //成功后关闭此Activity
                finish();
                break;
        }
    }

    private void addDataItems(VcesEntity.DataBean dataBean) {
        addSummaryItem(dataBean);
        addStepItems(dataBean);
        addFaqItem(dataBean);
    }

    private void addSummaryItem(VcesEntity.DataBean dataBean) {
        SummaryItem summaryItem= new SummaryItem(dataBean.getTitle(),dataBean.getDesc(),dataBean.getNote());
        items.add(summaryItem);
    }

    private void addStepItems(VcesEntity.DataBean dataBean) {
        List<VcesEntity.DataBean.ListBean> list = dataBean.getList();
        // A null or empty step list adds no steps, leaving just the summary and FAQ items.
        if (list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                VcesEntity.DataBean.ListBean listBean = list.get(i);
                // Steps are numbered from 1 by list order, e.g. the third entry gets step "3", and
                // each step copies the shared subTitle from the data object.
                listBean.setStep((i + 1) + "");
                listBean.setSubTitle(dataBean.getSubTitle());
                items.add(listBean);
            }
        }
    }

    private void addFaqItem(VcesEntity.DataBean dataBean) {
        String faq = dataBean.getFaq();
        String agreement = dataBean.getAgreement();
        // Built even when faq and agreement are null, so the FAQ item is always last in items.
        FaqItem faqItem=new FaqItem(faq,agreement);
        items.add(faqItem);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_redeem:
                startRedeem();
                break;
        }
    }

    private void startRedeem() {
        // Redemption needs a signed-in user; otherwise the guide screen opens and nothing else
        // happens.
        if (MyApplication.isLoggedIn()){
            ActivityNavigator.startActivity(this,VcesCreditCardActivity.class);
        }else{
            UserSession.openGuide(this);
        }
    }

    // Runs the original onCreate; called back from the onCreate proxy
    final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is reached only if this helper calls callSuperOnCreate.
        ViewAopProxies.timeOnCreate(this, savedInstanceState);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.tv_faqs:
            case R.id.tv_terms_conditions:
                openTermsOrFaq(position,view.getId());
                break;
        }
    }

    private void openTermsOrFaq(int position, int id) {
        // The cast assumes the clicked position points at the FAQ item in items; any other item
        // type would throw ClassCastException.
        FaqItem faqItem = (FaqItem) items.get(position);
        Bundle data=new Bundle();
        if (id == R.id.tv_terms_conditions){
            //条款
            String agreement = faqItem.getAgreement();
            data.putString("url",agreement);
        }else if (id == R.id.tv_faqs){
            //常见问题
            String faq = faqItem.getFaq();
            data.putString("url",faq);
        }
        // The chosen URL, possibly null, goes to the web screen under the key "url".
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class,data);
    }

    @Override
    public void onClickCallback(View v) {
        //点击retry 重新获取网络
        initData();
    }

    public static class FaqItem implements MultiItemEntity {
        private String faq;
        private String agreement;
        public FaqItem(String faq,String agreement) {
            this.faq=faq;
            this.agreement=agreement;
        }

        public String getAgreement() {
            return agreement;
        }

        public String getFaq() {
            return faq;
        }

        @Override
        public int getItemType() {
            // Fixed item type for FAQ rows, distinct from the 171 that SummaryItem returns.
            return 96;
        }
    }

    public static class SummaryItem implements MultiItemEntity {
        private String title;
        private String desc;
        private String note;

        public SummaryItem(String title,String desc,String note) {
            this.title = title;
            this.desc = desc;
            this.note = note;
        }
        public String getDesc() {
            return desc;
        }

        public String getNote() {
            return note;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            // Fixed item type for the summary row, distinct from FaqItem's 96.
            return 171;
        }
    }
}
