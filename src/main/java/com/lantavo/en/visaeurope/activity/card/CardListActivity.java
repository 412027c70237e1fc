/*
 * Shows the user's membership cards in a list and mirrors the highlighted one in a large card view
 * above it. The list arrives in the intent extras and is padded with placeholder rows. It is
 * shared with the adapter and every click handler through cardList and selectPosition. onCreate
 * runs through CardListActivityTracer, which calls back into onCreate$___twin___ for the super
 * call. Confirming posts the highlighted card's code to ApiUrls.SELECT_CARD; on success the card
 * is cached, its languages applied, MembershipActivity opened and this screen finished. initView
 * must have set the view fields before initData uses them.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSuccessActivity;
import com.lantavo.en.visaeurope.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.LanguagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.gyf.immersionbar.ImmersionBar;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private View footerView;
    private LantavoCardView cardView;
    private MyButton confirmButton, cancelButton;
    private MyTextView cardTotalTitle, totalContentLeft, totalContent, totalContentRight;
    private CardListAdapter adapter;
    /**
     * After initData this list also holds the placeholder entries added by padCardList, so its
     * size can exceed cardTotal. Its positions match the adapter's row positions.
     */
    private ArrayList<DragonCardEntity> cardList; //卡列表，（所有卡信息都存储在这个列表里面关联的字段也是从这个里面来的），这个是从上一个界面传过来的，
    private String fromPage;
    /**
     * Index into cardList of the highlighted card. convert compares each row's layout position
     * with it to show the check mark, and deleteCard sends the card at this index.
     */
    private int selectPosition = 0;//默认选择第一个
    /**
     * Counts real cards only, taken before padding, and is what totalContent displays.
     */
    private int cardTotal = 0;//所有卡的总数
    /**
     * Comes from the isDelete extra. When true, back and cancel send the first card to the server
     * instead of just closing.
     */
    private boolean isDelete = false;


    /**
     * A null card skips the language switch and the cache write but still opens
     * MembershipActivity. This method never finishes the current screen, so each caller does that
     * itself.
     */
    private void returnToMembership(DragonCardEntity dragonCardEntity) {
        if (dragonCardEntity != null) {
            LanguagePresent.switchLanguage(this, dragonCardEntity.getSupportLangs());
            MembershipCardCache.saveMembershipCard(dragonCardEntity);
        }
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    /**
     * 填充用户的卡列表数据（卡总数不足4张时用空项补齐）
     */
    private void padCardList(ArrayList<DragonCardEntity> list) {
        // Pads up to four rows. For example, 2 cards gain 2 placeholders for a size of 4 with
        // cardTotal 2, while 5 cards are left as they are. Entries are appended to the list passed
        // in, so the list taken from the extra grows itself.
        this.cardList = list;
        cardTotal = cardList.size();
        if (list.size() <= 4) {
            for (int i = 0; i < 4 - cardTotal; i++) {
                cardList.add(new DragonCardEntity(true));
            }
        }
    }

    /**
     * CardListActivityTracer calls this method. It holds the class's only super.onCreate call, so
     * the tracer has to keep calling it for the base activity to initialize.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card_list;
    }

    @Override
    protected void initData() {
        // Without extras nothing is bound: the adapter stays null, and the list and card view stay
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<DragonCardEntity> cardList = (ArrayList<DragonCardEntity>) bundle.getSerializable("cardList");
            // Missing values default to position 0, an empty source page and isDelete false.
            selectPosition = getIntent().getIntExtra("selectPosition", 0);
            fromPage = bundle.getString("from", "");
            isDelete = bundle.getBoolean("isDelete");
            // Padding runs before the adapter is built so the adapter shows the placeholder rows.
            // A missing cardList extra reaches padCardList as null and throws at size().
            padCardList(cardList);

            adapter = new CardListAdapter(this.cardList);
            // footerView is inflated in initView, one reason that method has to run first.
            adapter.addFooterView(footerView);//添加footer底部视图
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);

            // Shows cardTotal, so placeholders are not counted: 2 real cards padded to 4 still
            // display 2.
            totalContent.setText(String.valueOf(cardTotal));
            showSelectedCard();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.ll_top);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        confirmButton = findViewById(R.id.btn_confirm, true);
        cancelButton = findViewById(R.id.btn_cancel, true);
        cardTotalTitle = findViewById(R.id.tv_card_total_title, true);
        totalContentLeft = findViewById(R.id.tv_total_content_left, true);
        totalContent = findViewById(R.id.tv_total_content, true);
        totalContentRight = findViewById(R.id.tv_total_content_right, true);
        MyTextView title = findViewById(R.id.tv_card_list_title);

        confirmButton.setText(MyApplication.translate("selectMyMembership_confirm"));
        cancelButton.setText(MyApplication.translate("selectMyMembership_canecel"));
        cardTotalTitle.setText(MyApplication.translate("selectMyMembership_CardInUse"));
        // The added spaces keep the count in totalContent apart from the text on either side of
        // it.
        totalContentLeft.setText(MyApplication.translate("selectMyMebership_total1") + " ");
        totalContentRight.setText(" " + MyApplication.translate("selectMyMebership_total2"));
        title.setText(MyApplication.translate("V2.4_SelectMyMembership_CardInUse"));
        recyclerView = findViewById(R.id.rv_cards_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        cardView = findViewById(R.id.dpcv_card);
        // Inflated without a parent; initData attaches it to the adapter as the list footer.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_view_card_list, null);
    }

    private void handleExit() {
        // In delete mode the first card is sent whatever row is highlighted. Otherwise the screen
        // closes through finishWithSelectedCard.
        if (isDelete) {
            selectPosition = 0;
            deleteCard();
        } else {
            finishWithSelectedCard();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
        // In delete mode the back press is swallowed, so the screen stays until deleteCard's
        // success callback finishes it. Otherwise super.onBackPressed follows the finish already
        // issued.
        if (!isDelete) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The whole onCreate is delegated to the tracer, which calls onCreate$___twin___, where
        // super.onCreate runs.
        CardListActivityTracer.traceOnCreate(this, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishWithSelectedCard() {
        // Only these two source pages lead back to membership; any other source page just
        // finishes.
        if (RegisterActivateSuccessActivity.class.getSimpleName().equals(fromPage) || RegisterSuccseeActivity.class.getSimpleName().equals(fromPage)) {
            DragonCardEntity dragonCardEntity = cardList.get(selectPosition);
            // If the highlighted card is not marked "1", the first card marked "1" is used
            // instead, or index 0 when none is marked. For example, selectPosition 2 with only
            // card 1 marked gives card 1.
            if (!dragonCardEntity.getIsSelected().equals("1")) {
                int index = findSelectedIndex();
                if (index == -1) {
                    index = 0;
                }
                dragonCardEntity = cardList.get(index);
            }

            returnToMembership(dragonCardEntity);
        }

        finish();
    }

    private int findSelectedIndex() {
        // A linear scan that returns the first match. Placeholder entries are scanned too, and -1
        // means no entry is marked "1".
        for (int i = 0; i < cardList.size(); i++) {
            if ("1".equals(cardList.get(i).getIsSelected())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 显示选择的卡信息
     */
    private void showSelectedCard() {
        // After padCardList the list holds at least four entries, so with no real cards a
        // placeholder is bound.
        if (cardList.size() > 0) {
            cardView.bindCard(cardList.get(selectPosition));
        }
    }

    private void deleteCard() {
        // Without a network only the error dialog is shown, and the screen stays open.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // The card is looked up by selectPosition when the request is built, and again in
            // onSuccess when the response arrives.
            map.put("dragonCode", cardList.get(selectPosition).getDragoncode());
            ObservableRequest.create(ApiClient.createDefaultService().request(ApiUrls.SELECT_CARD, map))
                    .subscribe(new BaseObserver<String>(CardListActivity.this) {
                        @Override
                        public void onSuccess(String response) {
                            // Only onSuccess is overridden here, so the card is cached and the
                            // screen left only after a successful response.
                            returnToMembership(cardList.get(selectPosition));
                            finish();
                        }
                    });
        } else {
            showNetErrorDialog();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the already highlighted row or on a placeholder row change nothing.
        if (selectPosition != position && !cardList.get(position).getNullItem()) {
            selectPosition = position;
            // The full refresh moves the check mark to the new row. The large card view above
            // is rebound to the new selection.
            this.adapter.notifyDataSetChanged();
            showSelectedCard();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Ids other than the two buttons fall through to
        // default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirm sends the highlighted card whether or not isDelete is set.
                deleteCard();
                break;
            case R.id.btn_cancel:
                // Cancel runs the same exit as back, but super.onBackPressed is never called.
                handleExit();
                break;
            default:
                break;
        }
    }

    private class CardListAdapter extends BaseQuickAdapter<DragonCardEntity, BaseViewHolder> {

        public CardListAdapter(List<DragonCardEntity> data) {
            super(R.layout.item_card_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DragonCardEntity item) {

            final RelativeLayout cardView = helper.itemView.findViewById(R.id.rl_card_view);

            // Placeholders are made INVISIBLE rather than GONE, so they still take up a row's
            // space.
            if (item.getNullItem()) {
                cardView.setVisibility(View.INVISIBLE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                // The adapter has only a footer and no header, so the layout position equals the
                // index into cardList.
                int position = helper.getLayoutPosition();
                final boolean isSelected = position == selectPosition;
                String dragonDate = item.getValidDate();
                String formatDate = "";
                // An empty valid date leaves the expiry text blank.
                if (!TextUtils.isEmpty(dragonDate)) {
                    formatDate = CommonUtils.formatDate(dragonDate, CardListActivity.this);
                }
                helper.setText(R.id.tv_valid_till, MyApplication.translate("selectMyMembership_Valid_Till"))
                        .setVisible(R.id.img_card_check, isSelected)
                        .setVisible(R.id.img_card_expired, item.isExpired());

                String limitCard = item.getLimitCard();
                final LinearLayout layout = helper.itemView.findViewById(R.id.card_view);
                ImageView imgCardLogo = helper.itemView.findViewById(R.id.img_card_logo);
                MyTextView tvCardNum = helper.itemView.findViewById(R.id.tv_card_num);
                MyTextView tvCardExpiryDate = helper.itemView.findViewById(R.id.tv_card_expiry_date);
                tvCardNum.setText(FormatUtils.formatGrouped(item.getDragoncode()));
                tvCardExpiryDate.setText(formatDate);
                // Values "0" and "3" give the light style: black logo, white background and gray
                // text. Values "1" and "2" give the dark style: white logo, black background and
                // white text. Any other value leaves the logo, background and colors as the
                // recycled row last had them.
                switch (limitCard) {
                    case "0": //浅色
                        // Without a thumbnail the LantaVo logo is set directly and nothing is
                        // loaded.
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            imgCardLogo.setImageResource(R.drawable.logo_small_card_lantavo_black);
                        } else {
                            // The black logo shows while the thumbnail loads and stays if loading
                            // fails. dontAnimate stops a fade when the image swaps in.
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .error(R.drawable.logo_small_card_lantavo_black)
                                    .placeholder(R.drawable.logo_small_card_lantavo_black)
                                    .dontAnimate()
                                    .into(imgCardLogo);
                        }
                        layout.setBackgroundResource(R.drawable.corner_bg_white_up);
                        tvCardNum.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_66));
                        tvCardExpiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_33));
                        break;
                    case "1": //深色
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            imgCardLogo.setImageResource(R.drawable.logo_small_card_lantavo_white);
                        } else {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .error(R.drawable.logo_small_card_lantavo_white)
                                    .placeholder(R.drawable.logo_small_card_lantavo_white)
                                    .dontAnimate()
                                    .into(imgCardLogo);
                        }
                        layout.setBackgroundResource(R.drawable.corner_bg_black_up);
                        tvCardNum.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        tvCardExpiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        break;
                    // Same dark style as "1".
                    case "2": //深色
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            imgCardLogo.setImageResource(R.drawable.logo_small_card_lantavo_white);
                        } else {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .error(R.drawable.logo_small_card_lantavo_white)
                                    .placeholder(R.drawable.logo_small_card_lantavo_white)
                                    .dontAnimate()
                                    .into(imgCardLogo);
                        }
                        layout.setBackgroundResource(R.drawable.corner_bg_black_up);
                        tvCardNum.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        tvCardExpiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        break;
                    // Same light style as "0".
                    case "3": //浅色
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            imgCardLogo.setImageResource(R.drawable.logo_small_card_lantavo_black);
                        } else {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .error(R.drawable.logo_small_card_lantavo_black)
                                    .placeholder(R.drawable.logo_small_card_lantavo_black)
                                    .dontAnimate()
                                    .into(imgCardLogo);
                        }
                        layout.setBackgroundResource(R.drawable.corner_bg_white_up);
                        tvCardNum.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_66));
                        tvCardExpiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_33));
                        break;
                }
            }
        }
    }
}
