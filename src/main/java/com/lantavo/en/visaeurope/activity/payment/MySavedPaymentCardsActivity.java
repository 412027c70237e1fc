/*
 * Lists the user's saved payment cards followed by the available banks, and returns the tapped row
 * to the caller. readIntentExtras runs during init and fills listItems with the saved cards first
 * and the banks second. The adapter built in initView then renders that one mixed list. A row
 * index below savedCards.size() is a card, and anything after it is a bank. A tap stores the
 * selection and finishes at once with RESULT_OK, putting the index into selectPosition and, for
 * banks, select_bank_position.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.net.entity.BrandEntity;
import com.lantavo.en.visaeurope.net.entity.PaymentCardEntity;
import com.lantavo.dalvitra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户 已经保存的银行卡 列表
 *
 */

public class MySavedPaymentCardsActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Index into savedCards of the ticked card. It starts at 0 and is replaced by the launching
     * intent's selectPosition (0 when absent).
     */
    private int selectedCardPosition = 0;
    private int selectedBankPosition;
    private ArrayList<PaymentCardEntity.PaymentCard> savedCards;
    private List<BrandEntity.Brand> banks;
    /**
     * Holds both kinds of rows in one list, so the adapter tells them apart with instanceof and
     * position arithmetic against savedCards.size().
     */
    private List<Object> listItems = new ArrayList<>();
    private String cardNumberTips;
    private int normalColor;
    private int selectedColor;
    private String savedCardTitle;
    private String bankCardTitle;

    private RecyclerView cardList;
    private SavedCardsAdapter cardAdapter;


    /**
     * cardType 0 returns the saved-card index in selectPosition. cardType 1 returns -1 there plus
     * the bank's own index. Any other value finishes with RESULT_OK and an empty intent.
     */
    private void finishWithSelection(int cardType, int selectedBankPosition) {
        Intent resultIntent = new Intent();
        if (cardType == 0) {
            resultIntent.putExtra("selectPosition", selectedCardPosition);
        } else if (cardType == 1) {
            resultIntent.putExtra("selectPosition", -1);
            resultIntent.putExtra("select_bank_position", selectedBankPosition);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedCardPosition = bundle.getInt("selectPosition");
            selectedBankPosition = bundle.getInt("select_bank_position");
            savedCards = (ArrayList<PaymentCardEntity.PaymentCard>) bundle.getSerializable("mySavedCards");
            banks = (ArrayList<BrandEntity.Brand>) bundle.getSerializable("banks");
            LogUtil.logWarn("MySavedPaymentCards", "保存的银行卡位置-->" + selectedCardPosition + ",选择的银行卡位置 -->" + selectedBankPosition);
            // The order matters. Cards must come before banks, because onItemClick and the adapter
            // both treat positions from savedCards.size() onward as banks.
            listItems.addAll(savedCards);
            listItems.addAll(banks);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_saved_payment_cards;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        readIntentExtras();
    }

    @Override
    protected void initView() {
        setTitle("Account_Add_Visits_Payment_Title");
        normalColor = ContextCompat.getColor(this, R.color.txt_black);
        selectedColor = ContextCompat.getColor(this, R.color.review_blue);
        cardList = findViewById(R.id.rv_saved_cards);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardNumberTips = MyApplication.translate("Account_Add_Visit_Payment_List_Card_num_tips");
        savedCardTitle = MyApplication.translate("Account_Add_Visits_Payment_save_card_title");
        bankCardTitle = MyApplication.translate("Account_Add_Visits_Payment_credit_card_title");
        cardAdapter = new SavedCardsAdapter(listItems);
        cardAdapter.setOnItemClickListener(this);
        cardList.setAdapter(cardAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Converts a list position into a bank index. For example, with 2 saved cards and 3 banks,
        // tapping row 3 gives bank 1, and the result has selectPosition -1 and
        // select_bank_position 1.
        if (position >= savedCards.size()) {
            selectedBankPosition = position - savedCards.size();
            cardAdapter.notifyDataSetChanged();
            LogUtil.logWarn("MySavedPaymentCards", "选择了 " + banks.get(selectedBankPosition).getTitle() + " 银行");
            finishWithSelection(1, selectedBankPosition);
        }
        // Runs only when the bank branch did not, since the two conditions are complementary. The
        // activity has already finished in the bank case.
        if (position < savedCards.size()) {
            selectedCardPosition = position;
            cardAdapter.notifyDataSetChanged();
            LogUtil.logWarn("MySavedPaymentCards", "选择了第 " + selectedCardPosition + " 张银行卡");
            // Always passes cardType 0, so the result carries only selectPosition.
            finishWithCardSelection(0);
        }
    }

    private void finishWithCardSelection(int cardType) {
        finishWithSelection(cardType, -1);
    }

    private class SavedCardsAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {


        public SavedCardsAdapter(List<Object> data) {
            super(R.layout.item_saved_payment_cards, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object object) {
            if (object instanceof PaymentCardEntity.PaymentCard) {
                PaymentCardEntity.PaymentCard card = (PaymentCardEntity.PaymentCard) object;
                ImageView iconState = holder.itemView.findViewById(R.id.iv_state);
                int position = holder.getLayoutPosition();
                if (selectedCardPosition == position) {
                    holder.setTextColor(R.id.tv_cards_desc, selectedColor);
                    iconState.setBackgroundResource(R.drawable.icon_payment_tick);
                } else {
                    holder.setTextColor(R.id.tv_cards_desc, normalColor);
                    iconState.setBackgroundResource(R.drawable.icon_circle);
                }
                // The section title is tied to row 0, the first card. The divider is hidden after
                // the last card, which visually separates the cards from the bank section.
                holder.setText(R.id.tv_cards_desc, cardNumberTips + card.getLast4()).setGone(R.id.tv_title, holder.getLayoutPosition() == 0).setText(R.id.tv_title, savedCardTitle).setVisible(R.id.divider, position != savedCards.size() - 1);
                ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
                Glide.with(MySavedPaymentCardsActivity.this).load(card.getImgUrl()).error(R.drawable.logo_visa).placeholder(R.drawable.logo_visa).dontAnimate().into(icon);
                iconState.setVisibility(View.VISIBLE);
            } else if (object instanceof BrandEntity.Brand) {
                BrandEntity.Brand bank = (BrandEntity.Brand) object;
                ImageView iconState = holder.itemView.findViewById(R.id.iv_state);
                int position = holder.getLayoutPosition();
                if (selectedBankPosition == position) {
                    iconState.setBackgroundResource(R.drawable.icon_payment_tick);
                } else {
                    iconState.setBackgroundResource(R.drawable.icon_circle);
                }
                // The bank header title is tied to the first bank row, position savedCards.size().
                // The divider is hidden only on the final row of the whole list.
                holder.setVisible(R.id.tv_title, holder.getLayoutPosition() == savedCards.size()).setText(R.id.tv_title, bankCardTitle).setText(R.id.tv_cards_desc, bank.getTitle()).setVisible(R.id.divider, position != listItems.size() - 1);
                ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
                Glide.with(MySavedPaymentCardsActivity.this).load(bank.getLogo()).error(R.drawable.logo_visa).placeholder(R.drawable.logo_visa).dontAnimate().into(icon);
                iconState.setVisibility(savedCards.size() == 0 ? View.VISIBLE : View.GONE);
            }

        }
    }


}
