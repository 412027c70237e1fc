/*
 * Builds the home screen list from HomeMultipleEntity rows, mapping six item types to their
 * layouts and dispatching each in convert to a bind method that casts the row to its entity class.
 * Deals and index-info rows each contain a horizontal, snapping RecyclerView set up by bindPager
 * with a fresh HomePagerAdapter and shared spacing rules, plus a shared view pool for non-deals
 * rows. Each pager's scroll position is saved in savedScrollStates when its row detaches and
 * restored when it reattaches, keyed by the pager's type string; clearSavedStates drops these and
 * rebinds the list.
 */
package com.lantavo.en.visaeurope.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;
import com.lantavo.en.visaeurope.net.entity.DealsEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.DisplayUtils;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.lantavo.dalvitra.utils.language.LocaleHelper;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeMultipleEntity, BaseViewHolder> {

    /**
     * One pool shared by every non-deals pager, so their item views can be reused across rows;
     * view type 7 may keep up to 20 spare views.
     */
    private final RecyclerView.RecycledViewPool viewPool;
    private final int smallSpacing;
    private final int largeSpacing;
    /**
     * Last scroll state of each horizontal pager, keyed by the pager adapter's type string ("0"
     * for deals); rows with the same type share one entry.
     */
    private androidx.collection.ArrayMap<String, Parcelable> savedScrollStates = new androidx.collection.ArrayMap<>();

    public HomeAdapter() {
        this(null);
    }

    public HomeAdapter(List<HomeMultipleEntity> data) {
        super(data);
        addItemType(HomeMultipleEntity.ITEM_TYPE_DEALS, R.layout.item_deals);
        addItemType(HomeMultipleEntity.ITEM_TYPE_DISCOUNTS, R.layout.item_network_discount);
        addItemType(HomeMultipleEntity.ITEM_TYPE_PRODUCT, R.layout.item_home_product);
        addItemType(HomeMultipleEntity.ITEM_TYPE_SERVICE, R.layout.item_home_service);
        addItemType(HomeMultipleEntity.ITEM_TYPE_NET_ERROR, R.layout.view_no_internet);
        addItemType(HomeMultipleEntity.ITEM_TYPE_DATA_EMPTY, R.layout.view_no_data_found);

        // Spacing in pixels computed once: 10dp between pager items and 15dp at the pager ends.
        smallSpacing = DisplayUtils.dp2px(MyApplication.getInstance(), 10.0F);
        largeSpacing = DisplayUtils.dp2px(MyApplication.getInstance(), 15.0F);
        viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(7, 20);
    }

    /**
     * Applies a saved state only when one exists for this type, so a pager seen for the first time
     * keeps its start position.
     */
    private void restoreScrollState(LinearLayoutManager layoutManager, String type) {
        if (savedScrollStates.size() > 0 && savedScrollStates.get(type) != null) {
            layoutManager.onRestoreInstanceState(savedScrollStates.get(type));
        }
    }

    /**
     * 绑定优惠列表
     */
    private void bindDeals(BaseViewHolder helper, DealsEntity item) {
        // Deals pass type "0", which bindPager treats as the variant without a header or shared
        // pool.
        bindPager(helper, item.getDeals(), "0", null);
    }

    /**
     * 绑定网络affiliate
     */
    private void bindFrame(BaseViewHolder helper, HomeIndexEntity.Frame partner) {
        int position = partner.getPosition();
        ImageView imgView = helper.getView(R.id.img_lounge);
        helper.setText(R.id.tv_title, partner.getTitle());
        helper.setText(R.id.tv_price, partner.getDesc());
        helper.setText(R.id.tv_discount, partner.getDiscount());
        CardView cardView = helper.getView(R.id.card_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        int dp20 = ScreenUtils.dp2px(mContext, 5.0F);
        int dp30 = ScreenUtils.dp2px(mContext, 15.0F);
        int left;
        int right;
        int top;
        int bottom;
        // Even positions take the wider 15dp left margin and odd ones the wider right margin;
        // positions 0 and 1 get 20dp above, later ones 20dp below. Position 3 ends with left 5dp,
        // right 15dp, top 5dp, bottom 20dp.
        if (position % 2 == 0) {
            left = dp30;
            right = dp20;
        } else {
            left = dp20;
            right = dp30;
        }
        if (position < 2) {
            top = ScreenUtils.dp2px(mContext, 20.0F);
            bottom = dp20;
        } else {
            top = dp20;
            bottom = ScreenUtils.dp2px(mContext, 20.0F);
        }
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
        cardView.setLayoutParams(params);
    }

    /**
     * 绑定首页专区
     */
    private void bindIndexInfo(BaseViewHolder helper, HomeIndexEntity.IndexInfo indexInfo) {
        String type = indexInfo.getType();
        List<HomeIndexEntity.InnerData> innerArray = indexInfo.getInnerArray();
        bindPager(helper, innerArray, type, indexInfo.getTitle());
    }

    /**
     * 绑定产品服务信息
     */
    private void bindProduct(BaseViewHolder helper, HomeIndexEntity.Product product) {
        MyTextView titleTv = helper.getView(R.id.tv_limo_meet_title);
        MyTextView desTv = helper.getView(R.id.tv_limo_meet_des);
        ImageView coverIv = helper.getView(R.id.iv_limo_meet_cover);
        MyTextView limoMeetSloganTv = helper.getView(R.id.tv_limo_meet_slogan);
        MyTextView limoMeetScriptTv = helper.getView(R.id.tv_limo_meet_script);

        // The product colour is expected as hex digits without the leading #.
        String colorSuffix = "#" + product.getColor();
        String cover = product.getCover();
        String des = product.getDescription();
        String script = product.getScript();
        String slogan = product.getSlogan();
        titleTv.setText(product.getTitle());
        desTv.setText(des);
        limoMeetSloganTv.setText(slogan);
        limoMeetScriptTv.setText(script);

        // The placeholder is chosen by product type: "limousine" gets the limousine image, any
        // other type the meet-and-greet one.
        int placeHolder = "limousine".equals(product.getType()) ? R.drawable.img_limousine :
                R.drawable.img_meet_greet;
        GlideUtils.loadImage(mContext, cover, coverIv, placeHolder);

        // A colour string that parseColor rejects, or a background that is not a GradientDrawable,
        // throws here; the exception is printed and the slogan keeps its existing background.
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) limoMeetSloganTv.getBackground();
            gradientDrawable.setColor(Color.parseColor(colorSuffix));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the horizontal pager inside a row. Only types other than "0" get the header title,
     * the see-all text, a click listener on the header and the shared view pool. A new layout
     * manager and adapter are created on every bind, and the scroll position is put back later by
     * onViewAttachedToWindow. The PagerSnapHelper is attached only while no fling listener is set,
     * because attaching a snap helper to a RecyclerView that already has one throws.
     */
    private void bindPager(BaseViewHolder helper, List<HomeIndexEntity.InnerData> data, String type, String title) {
        RecyclerView rvPager = helper.getView(R.id.rv_pager);
        if (!"0".equals(type)) {
            helper.setText(R.id.tv_item_title, title)
                    .setText(R.id.tv_see_all, LanguageUtils.getString("Index_Products_See_All"))
                    .addOnClickListener(R.id.constraint_product_title);
            rvPager.setRecycledViewPool(viewPool);
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Returns the pager's children to the view pool when the row detaches, so other pagers
        // sharing the pool can reuse them.
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);
        mLinearLayoutManager.setInitialPrefetchItemCount(4);

        rvPager.setNestedScrollingEnabled(false);
        rvPager.setLayoutManager(mLinearLayoutManager);
        rvPager.setFocusableInTouchMode(false);
        rvPager.setFocusable(false);
        rvPager.setHasFixedSize(true);

        HomePagerAdapter adapter = new HomePagerAdapter(data, type);
        // Inner item clicks go to the same listener set on this adapter.
        adapter.setOnItemClickListener(getOnItemClickListener());
        adapter.setHorizontalMargin(largeSpacing);
        // Rows are recycled, so the decoration is added only once per pager; adding it on every
        // rebind would stack the spacing.
        if (rvPager.getItemDecorationCount() == 0) {
            rvPager.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    // Position 0 gets 15dp at its leading edge (left, or right in RTL), odd
                    // positions get 10dp on both sides, and the last position gets 15dp at its
                    // trailing edge. With three items in LTR, item 0 has left 15, item 1 has 10 on
                    // each side and item 2 has right 15; a single item gets 15dp on both ends.
                    int dataSize = state.getItemCount();
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

                    if (params.getViewAdapterPosition() == 0) {
                        if (!LocaleHelper.isRtl(mContext)) {
                            outRect.left = largeSpacing;
                        } else {
                            outRect.right = largeSpacing;
                        }
                    } else if (params.getViewAdapterPosition() % 2 == 1) {
                        outRect.left = smallSpacing;
                        outRect.right = smallSpacing;
                    }

                    if (params.getViewAdapterPosition() == dataSize - 1) {
                        if (!LocaleHelper.isRtl(mContext)) {
                            outRect.right = largeSpacing;
                        } else {
                            outRect.left = largeSpacing;
                        }
                    }
                }
            });
        }
        // 吸附滚动
        if (rvPager.getOnFlingListener() == null) new PagerSnapHelper().attachToRecyclerView(rvPager);
        rvPager.setAdapter(adapter);
    }

    /**
     * 绑定无数据View
     */
    private void bindNoData(BaseViewHolder helper) {
        helper.setText(R.id.txt_tips, LanguageUtils.getString("v3_index_nodata"))
                .setImageResource(R.id.img_noData, R.drawable.icon_nothing);
    }

    /**
     * 绑定无网络连接View
     */
    private void bindNoInternet(BaseViewHolder helper) {
        // The retry button is registered as a child click, so the listener for child clicks on
        // this adapter handles retry.
        helper.setText(R.id.txt_tips, LanguageUtils.getString("Gobal_alert_unavailable_cemea"))
                .setText(R.id.btn_Try, LanguageUtils.getString("Gobal_alert_unavailableTryAgainBtn"))
                .addOnClickListener(R.id.btn_Try);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultipleEntity multipleEntity) {
        // Each case casts the entity to the class that its view type carries; unknown types are
        // left unbound.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case HomeMultipleEntity.ITEM_TYPE_DATA_EMPTY:
                bindNoData(helper);
                break;
            case HomeMultipleEntity.ITEM_TYPE_DEALS:
                DealsEntity deals = (DealsEntity) multipleEntity;
                bindDeals(helper, deals);
                break;
            case HomeMultipleEntity.ITEM_TYPE_DISCOUNTS:
                HomeIndexEntity.Frame partner = (HomeIndexEntity.Frame) multipleEntity;
                bindFrame(helper, partner);
                break;
            case HomeMultipleEntity.ITEM_TYPE_PRODUCT:
                HomeIndexEntity.IndexInfo indexInfo = (HomeIndexEntity.IndexInfo) multipleEntity;
                bindIndexInfo(helper, indexInfo);
                break;
            case HomeMultipleEntity.ITEM_TYPE_SERVICE:
                HomeIndexEntity.Product product = (HomeIndexEntity.Product) multipleEntity;
                bindProduct(helper, product);
                break;
            case HomeMultipleEntity.ITEM_TYPE_NET_ERROR:
                bindNoInternet(helper);
                break;
            default:
                break;
        }
    }

    public void clearSavedStates() {
        // Rebinding every row installs fresh layout managers, and with no saved states left
        // nothing restores the old offsets.
        savedScrollStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int itemViewType = holder.getItemViewType();
        // Only view types 4 and 7 hold a pager. Its layout manager state is saved under the inner
        // adapter's type before the row leaves the screen, because the next bind builds a new
        // layout manager that would start at the first item.
        if (itemViewType == 4 || itemViewType == 7) {
            RecyclerView recyclerView = holder.getView(R.id.rv_pager);
            if (recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null) {
                HomePagerAdapter adapter = (HomePagerAdapter) recyclerView.getAdapter();
                LinearLayoutManager.SavedState mSavedState =
                        (LinearLayoutManager.SavedState) recyclerView.getLayoutManager().onSaveInstanceState();
                savedScrollStates.put(adapter.getType(), mSavedState);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int itemViewType = holder.getItemViewType();
        // Attach follows bind, so the state is applied to the layout manager that bindPager just
        // created; the null checks skip pagers that were never set up.
        if (itemViewType == 4 || itemViewType == 7) {
            RecyclerView recyclerView = holder.getView(R.id.rv_pager);
            if (recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null) {
                HomePagerAdapter adapter = (HomePagerAdapter) recyclerView.getAdapter();
                restoreScrollState((LinearLayoutManager) recyclerView.getLayoutManager(), adapter.getType());
            }
        }
    }
}
