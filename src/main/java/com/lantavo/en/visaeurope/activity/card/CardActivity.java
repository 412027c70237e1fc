/*
 * Shows the user's membership cards by placing a MenuCardsFragment in the layout and adding a plus
 * button to the title bar. The plus button opens a bubble dialog whose two choices, add by card or
 * add by activation code, are handed to that same fragment. When the activity is started with a
 * redeem-success message, it shows the message in a bottom dialog and triggers a user refresh
 * whenever the fragment reports a change that needs one. A new intent arriving at a running
 * instance makes the fragment fetch its cards again.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.fragment.MenuCardsFragment;
import com.lantavo.en.visaeurope.ui.dialog.DialogBubble;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;

public class CardActivity extends AnimatedBaseActivity {

    private ImageButton addButton;
    /**
     * Created in initView; showBubbleDialog and onNewIntent call into it, so both depend on
     * initView having run first.
     */
    private MenuCardsFragment cardsFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout layout) {
        // The button is built in code, not in the layout, and kept in a field so the bubble dialog
        // can anchor to it.
        addButton = new ImageButton(this);
        addButton.setBackground(null);
        addButton.setImageResource(R.drawable.btn_add_card_plus);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBubbleDialog();
            }
        });
        layout.addView(addButton, getRightLayoutParams());
    }

    private void showBubbleDialog() {
        // The dialog is anchored to the plus button and shown under its class's simple name as the
        // fragment tag; each choice only forwards to the cards fragment.
        DialogBubble.newInstance(addButton)
                .setListener(new DialogBubble.OnBubbleActionListener() {
                    @Override
                    public void onAddByVisaCard() {
                        cardsFragment.openCreditCard();
                    }

                    @Override
                    public void onAddByActivationCode() {
                        cardsFragment.openActivationCode();
                    }
                })
                .setAnimationStyle(R.style.DialogBubbleAnim)
                .show(getSupportFragmentManager(), DialogBubble.class.getSimpleName());
    }

    @Override
    protected void initView() {
        cardsFragment = MenuCardsFragment.newInstance(true);
        // The fragment is created before the listener below is attached, so the listener is set on
        // the instance that is actually on screen.
        ActivityNavigator.replaceFragment(getSupportFragmentManager(), R.id.fragment_card, cardsFragment, false);

        setTitle("V2.4_MemberShips_myMemberships_title");
        String redeemSuccessMsg = getIntent().getStringExtra("intent_redeem_success_msg");
        // The card-change listener is attached only in this branch; when the intent has no message
        // or an empty one, card changes never trigger a refresh from here.
        if (!TextUtils.isEmpty(redeemSuccessMsg)) {
            showMessageDialog(redeemSuccessMsg);
            cardsFragment.setListener(new MenuCardsFragment.CardsChangedListener() {
                @Override
                public void onCardsChanged(boolean refresh) {
                    if (refresh) {
                        // The refresh runs only when the fragment passes true; a change reported
                        // with false is ignored.
                        DragonUserUtils.refreshByCode(CardActivity.this, 19);
                    }
                }
            });
        }
    }

    private void showMessageDialog(String message) {
        DialogHelper.showBottomDialog(getSupportFragmentManager(), message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity instance is reused, so the cards are reloaded here instead of rebuilding
        // the fragment; the new intent's extras are not read.
        cardsFragment.fetchCards(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through CardActivityTracer instead of calling super.onCreate directly; the
        // companion method below is the one that calls super.onCreate.
        CardActivityTracer.traceOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
