/*
 * Shows a list of card brands and returns the one the user taps. init reads the brand list and the
 * pre-selected index from the intent, initView prepares the RecyclerView, and initData attaches
 * the adapter to it. A tap finishes immediately with RESULT_OK, carrying the position and the
 * brand object. PaymentCardAddActivity opens this screen with request code 283 and reads both
 * extras back.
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
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentBankSelectActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * -1 when the intent has no "position" extra, so no row shows the tick.
     */
    private int selectedPosition;
    private ArrayList<BrandEntity.Brand> brands;


    private RecyclerView bankList;
    private BankAdapter bankAdapter;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_payment_method;
    }

    @Override
    protected void init() {
        super.init();
        brands = (ArrayList<BrandEntity.Brand>) getIntent().getSerializableExtra("brands");
        selectedPosition = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // Relies on bankList having been assigned in initView. Without it, setAdapter would be
        // called on null.
        bankAdapter = new BankAdapter(brands);
        bankAdapter.setOnItemClickListener(this);
        bankList.setAdapter(bankAdapter);
    }

    @Override
    protected void initView() {
        setTitle("Add_A_Payment_Methods_Payment_title");
        // Swaps the title bar's back arrow for a close icon, since this screen acts as a picker.
        mBtnBack.setImageResource(R.drawable.icon_btn_close);
        bankList = findViewById(R.id.rv_available_bank);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration divider = new SpaceItemDecoration(1, ContextCompat.getColor(this, R.color.txt_passenger_gray));
        MyTextView title = findViewById(R.id.tv_new_card_title);
        title.setText(MyApplication.translate("Add_A_Payment_Methods_Payment_type"));
        bankList.addItemDecoration(divider);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tick is updated just before finish, so it shows only briefly. The result extras are
        // what actually carry the choice.
        selectedPosition = position;
        bankAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // Returns the Brand object itself, so Brand must stay Serializable for this extra to work.
        intent.putExtra("brand", brands.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    private class BankAdapter extends BaseQuickAdapter<BrandEntity.Brand, BaseViewHolder> {

        public BankAdapter(List<BrandEntity.Brand> data) {
            super(R.layout.item_card_bank, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BrandEntity.Brand brand) {
            holder.setText(R.id.tv_card_add, brand.getTitle());
            // Shows the tick only on the row whose layout position equals selectedPosition.
            holder.setVisible(R.id.icon_tick, selectedPosition == holder.getLayoutPosition());
            ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
            Glide.with(PaymentBankSelectActivity.this).load(brand.getLogo()).placeholder(R.drawable.logo_visa).dontAnimate().into(icon);
        }
    }


}
