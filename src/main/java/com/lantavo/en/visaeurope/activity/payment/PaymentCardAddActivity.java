/*
 * Screen for adding a payment card. It hosts a CreditCardFillinFragment that collects the card
 * details and loads the list of card brands. The fragment is found in initView, and initData then
 * creates the payment builder and asks the fragment to fetch brands. Each fetch reports back
 * through onGetBankSuccess, which picks a default brand and, when asked to, opens
 * PaymentBankSelectActivity so the user can choose. Saving builds a Stripe Card from the inputs
 * and submits it through the builder. Success finishes with RESULT_OK, and a failure shows a
 * toast.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.fragment.CreditCardFillinFragment;
import com.lantavo.en.visaeurope.net.entity.BrandEntity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.stripe.android.model.Card;

import java.util.ArrayList;

public class PaymentCardAddActivity extends AnimatedBaseActivity implements NoInternetView.OnRetryClickListener, CreditCardFillinFragment.OnBankListener {


    private CreditCardFillinFragment cardFragment;
    /**
     * Index of the chosen brand. -1 means no choice has been made yet, and onGetBankSuccess treats
     * that as the cue to pick a default.
     */
    private int selectedPosition = -1;
    private BrandEntity.Brand selectedBrand;
    private PaymentPayModel.PaymentBuilder payModel;


    /**
     * No network shows the error dialog and sends nothing. A null Card from the fragment aborts
     * quietly, and the fragment is left to report the invalid input.
     */
    private void submitCard() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            showNetErrorDialog();
            return;
        }
        final Card card = cardFragment.buildCardFromInputs();
        if (card == null) return;

        payModel.setCard(card);
        payModel.build2().startPaymentWithSimpleCallback(
                new PaymentPayModel.PaymentSimpleCallback(this) {
                    @Override
                    public void onFailureMessage(String failureReason) {
                        ToastUtils.showToast(failureReason);
                    }

                    @Override
                    public void onSuccess2() {
                        finishWithSuccess();
                    }
                }
        );
    }

    /**
     * Returns no data, only RESULT_OK. The adding screen reports just that the card was saved.
     */
    final void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment_card_detail;
    }

    @Override
    protected void initData() {
        payModel = new PaymentPayModel.PaymentBuilder(this);
        // Needs cardFragment, which initView assigns, so initView must have run first.
        cardFragment.refreshBrands();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.rl_title);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        MyTextView title = findViewById(R.id.tv_title);
        title.setText(MyApplication.translate("My_Payment_Methods_CardsDetails_Title"));
        MyTextView cancel = (MyTextView) findViewById(R.id.tv_cancel, true);
        cancel.setText(MyApplication.translate("Add_A_Payment_Methods_Cancel"));
        MyButton save = (MyButton) findViewById(R.id.btn_save, true);
        save.setText(MyApplication.translate("Add_A_Payment_Methods_Save"));
        cardFragment = (CreditCardFillinFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        cardFragment.setBankListener(this);
        // Hides the fragment's own dropdown. Brands are chosen through the separate selection
        // screen instead.
        cardFragment.setDropdownVisible(false);
        MyTextView saveText = (MyTextView) findViewById(R.id.tv_save, true);
        saveText.setText(MyApplication.translate("Add_A_Payment_Methods_Save"));
    }


    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
            // The button and the text label both trigger the same save.
            case R.id.tv_save:
                submitCard();
                break;
            case R.id.tv_cancel:
                finish();
            default:
                break;
        }
    }


    @Override
    public void onClickCallback(View v) {
        // Called from the no-internet view's retry, and it repeats the brand fetch that initData
        // started.
        cardFragment.refreshBrands();
    }


    @Override
    public void onGetBankSuccess(ArrayList<BrandEntity.Brand> brands, boolean autoJump) {
        // Replaces any loading or error view with the form once brands arrive.
        mLoadMaster.showContent();
        if (selectedPosition == -1) {
            // Chosen only once. Later fetches keep whatever the user or a previous default set.
            selectedPosition = checkSelectPosition(brands);
        }
        // When autoJump is false, the default is just recorded and the selection screen is not
        // opened.
        if (!autoJump) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("brands", brands);
        bundle.putInt("position", selectedPosition);
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this,
                PaymentBankSelectActivity.class, bundle, 283, new PermissionUtils.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Results that are cancelled or empty leave the current brand and position
                        // unchanged.
                        if (requestCode == 283 && resultCode == RESULT_OK && data != null) {
                            selectedBrand = (BrandEntity.Brand) data.getSerializableExtra("brand");
                            selectedPosition = data.getIntExtra("position", -1);
                            // Passes the chosen brand's title, logo and card brand to the fragment
                            // so it can show them on the form.
                            cardFragment.showCardBrand(selectedBrand.getTitle(), selectedBrand.getLogo(), selectedBrand.getCardBrand());
                        }
                    }
                }
        );
    }

    /**
     * Returns the index of the first brand flagged as default, or 0. For example, for [A,
     * B(default), C(default)] it returns 1, and for an empty or null list it returns 0.
     */
    private int checkSelectPosition(ArrayList<BrandEntity.Brand> brands) {
        if (brands == null || brands.size() <= 0) return 0;
        for (int i = 0; i < brands.size(); i++) {
            if (brands.get(i).isDefaultBrand())
                return i;
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any submission still in flight when the screen is destroyed.
        payModel.cancelPrevious();
    }
}
