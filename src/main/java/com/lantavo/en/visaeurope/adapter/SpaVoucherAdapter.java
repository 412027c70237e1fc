/*
 * Renders a mixed list of spa voucher rows: a header, voucher details, a purchase price and a
 * redeem note, each drawn in its own layout. The constructor maps each numeric type to a layout.
 * convert switches on the holder's type to cast the item and pick a binder, so every item's
 * getItemType must match the entity class its case casts to. Localised labels are looked up once
 * at construction and reused on every bind.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.SpaVoucherEntity;

import java.util.List;

public class SpaVoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private String serviceLabel;
    private String issuerLabel;
    private String validTillLabel;

    public SpaVoucherAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(458, R.layout.item_spa_access_header);
        addItemType(364, R.layout.item_voucher_access);
        addItemType(654, R.layout.item_spa_purchase);
        addItemType(587, R.layout.item_spa_redeem);

        // The issuer and valid-till labels get a trailing space, so binding can append the value
        // straight after them.
        serviceLabel = MyApplication.translate("spaVoucher_list_Service");
        issuerLabel = MyApplication.translate("spaVoucher_list_Issuer") + " ";
        validTillLabel = MyApplication.translate("spaVoucher_list_Valid_till") + " ";
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A type with no case binds nothing, and an item of another class under a known type
        // throws ClassCastException.
        switch (helper.getItemViewType()) {
            case 458:
                bindHeader(helper, (HeaderEntity) item);
                break;
            case 364:
                bindVoucher(helper, (SpaVoucherEntity) item);
                break;
            case 654:
                bindPurchase(helper, (PurchaseEntity) item);
                break;
            case 587:
                bindRedeem(helper, (RedeemEntity) item);
                break;
        }
    }

    private void bindHeader(BaseViewHolder helper, HeaderEntity entity) {
        helper.setText(R.id.tv_spa_title, entity.getTitle());
    }

    /**
     * Only this binder prefixes values with the stored labels; the other three each set a single
     * view from their entity.
     */
    private void bindVoucher(BaseViewHolder helper, SpaVoucherEntity entity) {
        helper.setText(R.id.tv_voucher_type, entity.getType())
                .setText(R.id.tv_voucher_detail, entity.getService())
                .setText(R.id.tv_voucher_service, serviceLabel)
                .setText(R.id.tv_voucher, entity.getServiceRemain())
                .setText(R.id.tv_voucher_issuer, issuerLabel + entity.getIssuer())
                .setText(R.id.tv_voucher_valid_till, validTillLabel + entity.getExpiry());
    }

    private void bindPurchase(BaseViewHolder helper, PurchaseEntity entity) {
        helper.setText(R.id.tv_purchase_price, entity.getPrice());
    }

    private void bindRedeem(BaseViewHolder helper, RedeemEntity entity) {
        helper.setText(R.id.tv_redeem_note, entity.getText());
    }

    /**
     * Each nested entity returns the type constant its binder expects, so a header built here is
     * always routed to bindHeader.
     */
    public static class HeaderEntity implements MultiItemEntity {
        private String title;

        public HeaderEntity(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return 458;
        }
    }

    public static class PurchaseEntity implements MultiItemEntity {
        private String price;

        public PurchaseEntity(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        @Override
        public int getItemType() {
            return 654;
        }
    }

    /**
     * The text is kept as a SpannableString, so any styling spans carry through into the redeem
     * note view.
     */
    public static class RedeemEntity implements MultiItemEntity {
        private SpannableString text;

        public RedeemEntity(SpannableString text) {
            this.text = text;
        }

        public SpannableString getText() {
            return text;
        }

        @Override
        public int getItemType() {
            return 587;
        }
    }
}
