/*
 * Lists the user's saved payment cards and lets them add one, tap one to fetch its note, or mark
 * cards for deletion in an edit mode. Every successful list load rebuilds the adapter, copies the
 * cards into cardsBackup and selects row 0, first showing a banner if cardAdded or noteLoaded was
 * set. Deletions stay local in cards and deletedCardIds until the action button sends them; back
 * in edit mode or a rejected delete restores the backup. The three failure flags pick what onRetry
 * repeats; the Banner classes slide successLayout in, hold it 3000 ms and hide it again.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.PaymentCardEntity.PaymentCard;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyPaymentCardsActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Runs the banner steps; onDestroy removes every callback still queued on it.
     */
    Handler handler;
    LinearLayout successLayout;
    private MyTextView successText;
    private MyTextView actionView;

    /**
     * Counts deletions at or before the selected row in the current edit session; restoreCards
     * adds it back to selectedPosition.
     */
    private int removedCount;
    /**
     * Stays -1 until the first list load succeeds, which sets it to 0; this row is drawn in
     * reviewBlueColor with the tick icon.
     */
    private int selectedPosition = -1;
    private int blackColor;
    private int reviewBlueColor;

    /**
     * Ids of cards removed in edit mode but not yet sent to the server.
     */
    private List<String> deletedCardIds;
    private List<PaymentCard> cards;
    /**
     * Snapshot of the list taken after each successful load, used to undo local deletions.
     */
    private List<PaymentCard> cardsBackup;
    private RecyclerView recyclerView;
    private PaymentCardAdapter adapter;

    private boolean editMode;
    private String editTitle;
    private String doneTitle;
    private String cardNumTips;
    private String savedMessage;
    /**
     * Fingerprint of the last tapped card; it is kept so a retry from onRetry resends the same
     * one.
     */
    private String fingerprint;
    private String note;
    /**
     * Package-visible so BannerAnimationListener can clear them once the banner has slid in; each
     * makes the next successful list load show its banner.
     */
    boolean cardAdded;
    boolean noteLoaded;
    /**
     * Each is set when its request errors and cleared when it succeeds; onRetry checks them in
     * this order.
     */
    private boolean listLoadFailed;
    private boolean noteFailed;
    private boolean deleteFailed;


    @Override
    protected void addViewToTitle(ConstraintLayout constrainLayoutTitle) {
        // initView calls actionView.setText, so this method must have run before initView.
        actionView = (MyTextView) PaymentLifecycleHooks.logInflateTime(getLayoutInflater(), R.layout.tv_payment_action, constrainLayoutTitle, false);
        actionView.setOnClickListener(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) actionView.getLayoutParams();
        // Places the button after the title and centres it vertically in the title bar.
        params.startToEnd = R.id.tv_title;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        constrainLayoutTitle.addView(actionView, params);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_payment_cards;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        loadCards();
    }

    @Override
    protected void initView() {
        setTitle("My_Payment_Methods_Cards_Title");
        editTitle = MyApplication.translate("My_Payment_Methods_Cards_Edit_Title");
        doneTitle = MyApplication.translate("My_Payment_Methods_Cards_Done_Title");
        actionView.setText(editTitle);

        recyclerView = findViewById(R.id.rv_payment_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int space = ScreenUtils.dp2px(this, 10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2 * space, space, 2 * space));
        blackColor = ContextCompat.getColor(this, R.color.txt_black);
        reviewBlueColor = ContextCompat.getColor(this, R.color.review_blue);

        successLayout = findViewById(R.id.ll_successful);
        successText = findViewById(R.id.tv_successful);
        savedMessage = MyApplication.translate("My_Payment_Methods_Cards_Saved_Successfully");
        successText.setText(savedMessage);
        handler = new Handler();

        cardNumTips = MyApplication.translate("Account_Add_Visit_Payment_List_Card_num_tips");
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            restoreCards();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit:
                // Pressing while editing, or when no cards exist, submits pending deletions, and
                // with none pending that only leaves edit mode. Otherwise it enters edit mode and
                // rebinds so every row shows the delete icon.
                if (editMode || cards.size() <= 0) {
                    submitDeletion();
                    break;
                }
                actionView.setText(doneTitle);
                editMode = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // The footer's new-card row, whose click listener is set in loadCards.
            case R.id.rl_new_card:
                openAddCard();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps are ignored in edit mode and on the already selected row; loadCardNote ends by
        // reloading the list, which resets the selection to row 0.
        if (!editMode && selectedPosition != position) {
            fingerprint = cards.get(position).getFingerprint();
            loadCardNote();
        }
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        // Only one request is repeated: a failed list load comes before a failed note fetch, which
        // comes before a failed delete.
        if (listLoadFailed) {
            loadCards();
        } else if (noteFailed) {
            loadCardNote();
        } else if (deleteFailed) {
            submitDeletion();
        }
    }

    /**
     * Binds each card row; in edit mode the state icon removes the row locally, otherwise it marks
     * the selected card.
     */
    private class PaymentCardAdapter extends BaseQuickAdapter<PaymentCard, BaseViewHolder> {

        public PaymentCardAdapter(List<PaymentCard> data) {
            super(R.layout.item_payment_cards, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PaymentCard item) {
            ImageView ivState = holder.itemView.findViewById(R.id.iv_state);
            // Row position at bind time; notifyDataSetChanged after each delete rebinds every row,
            // so each listener keeps a current position.
            int position = holder.getLayoutPosition();
            holder.setTextColor(R.id.tv_cards_desc, position == selectedPosition ? reviewBlueColor : blackColor)
                    .setText(R.id.tv_cards_desc, cardNumTips + item.getLast4());
            ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
            Glide.with(MyPaymentCardsActivity.this)
                    .load(item.getImgUrl())
                    .error(R.drawable.logo_visa)
                    .placeholder(R.drawable.logo_visa)
                    .dontAnimate().into(ivIcon);

            ivState.setVisibility(View.VISIBLE);
            if (editMode) {
                ivState.setBackgroundResource(R.drawable.icon_delete);
                // Example: with row 2 selected, deleting row 0 makes selectedPosition 1 and
                // removedCount 1, so restoreCards gets back 2. Deleting a row after the selection
                // changes neither value.
                ivState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPosition >= position) {
                            selectedPosition--;
                            removedCount++;
                        }
                        deletedCardIds.add(cards.get(position).getId());
                        cards.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Turns off the click left from an edit-mode bind, so outside edit mode the icon
                // only shows the tick or an empty circle.
                ivState.setClickable(false);
                ivState.setBackgroundResource(position == selectedPosition ? R.drawable.icon_payment_tick : R.drawable.icon_circle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any banner step still queued so none runs against this destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
    }

    private void openAddCard() {
        // 567 is both the request code sent and the one checked in the callback; only a RESULT_OK
        // return sets cardAdded, so the following reload shows the saved banner.
        ActivityNavigator.startActivityForResultFromActivity(this, PaymentCardAddActivity.class, 567, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 567 && resultCode == RESULT_OK) {
                    cardAdded = true;
                    loadCards();
                }
            }
        });
    }

    private void submitDeletion() {
        if (deletedCardIds.size() == 0) {
            resetEditState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Joins the ids with commas and no trailing comma: pending ids a, b and c give "a,b,c".
        String ids = "";
        for (int i = 0; i < deletedCardIds.size(); i++) {
            ids += deletedCardIds.get(i);
            if (i != deletedCardIds.size() - 1) {
                ids += ",";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("cardIds", ids);

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.PAYMENT_CARD_DELETE, map));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setMaxRetries(4);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // deletedCardIds is kept, so onRetry sends the same ids again.
                mLoadMaster.showError();
                deleteFailed = true;
            }

            @Override
            public void onSuccess(String data) {
                deleteFailed = false;
                mLoadMaster.showContent();
                resetEditState();
                // The reload replaces cards and the backup and empties deletedCardIds.
                loadCards();
            }

            @Override
            public void onFailed(ParaseData<String> paraseData, String responseCode) {
                super.onFailed(paraseData, responseCode);
                // The server refused the delete, so the removed cards go back into the list and
                // edit mode ends.
                restoreCards();
            }
        });
    }

    /**
     * An empty message shows nothing. Otherwise the banner is made visible 40 dp above its resting
     * place and BannerSlideRunnable runs after 400 ms; code tells BannerAnimationListener which
     * flag to clear.
     */
    private void showBanner(int successfulGreen, String msgContent, final int code) {
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        successLayout.setVisibility(View.VISIBLE);
        successLayout.setBackgroundColor(successfulGreen);
        successText.setText(msgContent);
        final int offset = ScreenUtils.dp2px(MyPaymentCardsActivity.this, 40);
        successLayout.setTranslationY(-offset);
        handler.postDelayed(new BannerSlideRunnable(this, code, offset), 400);
    }

    private void loadCards() {
        // Fresh lists on each call, so pending deletions and removedCount from an earlier edit are
        // discarded before the request is sent.
        cards = new ArrayList<>();
        cardsBackup = new ArrayList<>();
        deletedCardIds = new ArrayList<>();
        removedCount = 0;

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.PAYMENT_CARD_LIST));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setMaxRetries(4);
        request.execute(new BaseObserver<BaseResponseEntity<List<PaymentCard>>>(this, config) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                mLoadMaster.showError();
                listLoadFailed = true;
            }

            @Override
            public void onSuccess(BaseResponseEntity<List<PaymentCard>> data) {
                // cardAdded comes before noteLoaded: the saved banner uses code 658 and green,
                // while the note banner uses code 688, color_f6b52b and the fetched note as its
                // text. Adding a card also leaves edit mode.
                if (cardAdded) {
                    showBanner(ContextCompat.getColor(MyPaymentCardsActivity.this, R.color.color_successful_green), savedMessage, 658);
                    resetEditState();
                } else if (noteLoaded) {
                    showBanner(ContextCompat.getColor(MyPaymentCardsActivity.this, R.color.color_f6b52b), note, 688);
                }
                listLoadFailed = false;
                mLoadMaster.showContent();

                // When the response holds no cards, cards stays empty and the edit button below is
                // hidden.
                if (!CollectionUtils2.isEmpty(data.getData())) {
                    cards.addAll(data.getData());
                }

                // Each successful load builds a new adapter and footer, wires the add-card row to
                // onClick and replaces the RecyclerView's adapter.
                adapter = new PaymentCardAdapter(cards);
                actionView.setVisibility(cards.size() > 0 ? View.VISIBLE : View.GONE);
                View footer = View.inflate(MyPaymentCardsActivity.this, R.layout.view_footer_card, null);
                MyTextView tv = footer.findViewById(R.id.tv_new_card);
                RelativeLayout rl = footer.findViewById(R.id.rl_new_card);
                rl.setOnClickListener(MyPaymentCardsActivity.this);
                tv.setText(MyApplication.translate("My_Payment_Methods_Cards_New_Credit_Card_Title"));
                adapter.addFooterView(footer);
                adapter.setOnItemClickListener(MyPaymentCardsActivity.this);
                recyclerView.setAdapter(adapter);
                cardsBackup.addAll(cards);
                // The first card is selected after every load, including the reload started by a
                // note fetch.
                selectedPosition = 0;
            }

        });
    }

    private void resetEditState() {
        actionView.setText(editTitle);
        editMode = false;
    }

    /**
     * Undoes local deletions: the list returns to the last loaded snapshot and the selection
     * shifts back by the rows removed before it.
     */
    private void restoreCards() {
        resetEditState();
        cards.clear();
        cards.addAll(cardsBackup);
        selectedPosition = selectedPosition + removedCount;
        removedCount = 0;
        deletedCardIds.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCardNote() {
        // Without a fingerprint there is no request and no reload.
        if (TextUtils.isEmpty(fingerprint)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("fingerprint", fingerprint);

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.PAYMENT_CARD_SELECT, map));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setMaxRetries(4);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                noteFailed = true;
                mLoadMaster.showError();

            }

            @Override
            public void onSuccess(String data) {
                try {
                    noteFailed = false;
                    mLoadMaster.showContent();
                    // Set before parsing so a good response shows the note banner on the reload; a
                    // parse failure clears it again, and both paths reload the list.
                    noteLoaded = true;
                    JSONObject jo = new JSONObject(data);
                    // The response must be a JSON object with a string field named note; anything
                    // else goes to the catch block.
                    note = jo.getString("note");
                    loadCards();
                } catch (Exception e) {
                    e.printStackTrace();
                    noteLoaded = false;
                    loadCards();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no direct super.onCreate call here; it lives in onCreate$___twin___.
        PaymentLifecycleHooks.logOnCreateTime(this, savedInstanceState);
    }

    // Original onCreate, invoked by the woven timing hook.
    final void onCreate$___twin___(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if super.onCreate is never reached, so this must
        // run for every creation of the activity.
        super.onCreate(savedInstanceState);
    }

}
