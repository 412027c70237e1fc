/*
 * Renders one card from a DragonCardEntity. bindCard first fills common text (plan, name, grouped
 * code, visit count, validity date and transport points), then chooses a colour scheme, a logo and
 * which sections are visible from the entity's limit-card code "0" to "3". It also registers a
 * one-shot global layout listener that, once widths are measured, anchors the transport row above
 * either the visits row or the complex row. The limitCard field is the state shared between them:
 * bindCard writes it and the listener reads it. Child views are looked up once in initViews, and
 * some are exposed through getters.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.FormatUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LantavoCardView extends LinearLayout {
    /**
     * Holds the limit-card code from the last bindCard. layoutListener reads it during the next
     * layout pass, so bindCard must assign it before that pass runs.
     */
    private String limitCard;

    public LantavoCardView(Context context) {
        super(context);
        initViews(context);
        // initViews receives the context directly. This field is set afterwards and is used by
        // bindCard for colours, date formatting and Glide.
        this.context = context;
    }


    public LantavoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    public LantavoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        // With a null root, layout_ attributes on the inflated root element are not applied.
        // addView below gives the content this LinearLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_card_classic, null);
        cardImage = contentView.findViewById(R.id.iv_card);
        cardType = contentView.findViewById(R.id.tv_card_type);
        cardName = contentView.findViewById(R.id.tv_card_name);
        validTill = contentView.findViewById(R.id.txt_valid_till);
        cardDate = contentView.findViewById(R.id.tv_card_date);
        unlimitedVisits = contentView.findViewById(R.id.tv_UnlimitedVisits);
        cardAccount = contentView.findViewById(R.id.tv_card_account);
        availableVisitTitle = contentView.findViewById(R.id.txt_available_visit_title);
        cardVisitsNum = contentView.findViewById(R.id.tv_card_visits_num);
        dateFormat = contentView.findViewById(R.id.txt_date_format);
        layoutVisits = contentView.findViewById(R.id.layout_visits);
        expiredImage = contentView.findViewById(R.id.img_expired_card);
        bankLogoImage = contentView.findViewById(R.id.img_bank_logo);
        transportLayout = contentView.findViewById(R.id.ll_transport);
        complimentaryTransport = contentView.findViewById(R.id.tv_complimentary_transport);
        transportPoints = contentView.findViewById(R.id.tv_transport_points);
        LinearLayout complexLayout = contentView.findViewById(R.id.ll_complex);
        contentLayout = contentView.findViewById(R.id.rl_content);

        addView(contentView);

    }

    /**
     * The four labels are set even when the entity is null. In that case everything else is
     * skipped, and the other views keep whatever an earlier bind or the layout gave them. Each
     * limit branch restyles only the views it touches, so a view a branch leaves alone keeps its
     * colour or visibility from a previous bind.
     */
    public void bindCard(DragonCardEntity dragonCardEntity) {
        // The listener is attached before any text changes, so the layout pass these updates cause
        // runs it with the new widths.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        validTill.setText(MyApplication.translate("cardlist_ValidTill"));
        unlimitedVisits.setText(MyApplication.translate("Card_unlimitCard"));
        complimentaryTransport.setText(MyApplication.translate("Card_Complimentary_transport"));
        availableVisitTitle.setText(MyApplication.translate("V2.4_Card_TotalAvailabelVisit"));
        CommonUtils.setAutoSizeText(availableVisitTitle, 6, 12);
        if (dragonCardEntity != null) {
            cardType.setText(dragonCardEntity.getCardPlan());
            cardName.setText(dragonCardEntity.getEnglishName());
            cardAccount.setText(FormatUtils.formatGrouped(dragonCardEntity.getDragoncode()));
            cardVisitsNum.setText(dragonCardEntity.getPointnum());

            String availableEquity = dragonCardEntity.getAvailable_equity();
            // The transport row is hidden when the equity string is empty or null, or when
            // CommonUtils.isZero reports it as zero. Otherwise the row is shown with the string as
            // given.
            if (TextUtils.isEmpty(availableEquity) || CommonUtils.isZero(availableEquity)) {
                transportLayout.setVisibility(GONE);
            } else {
                transportLayout.setVisibility(VISIBLE);
                transportPoints.setText(availableEquity);
            }
            String validDate = dragonCardEntity.getValidDate();
            if (!TextUtils.isEmpty(validDate)) {
                // CommonUtils.formatDate formats a non-empty date with this view's context. An
                // empty date clears any text left from an earlier bind.
                cardDate.setText(CommonUtils.formatDate(validDate, context));
            } else {
                cardDate.setText("");
            }

            if (dragonCardEntity.isExpired()) {
                expiredImage.setVisibility(VISIBLE);
            } else {
                expiredImage.setVisibility(GONE);
            }

            // The code is stored in the field so that layoutListener can follow the same case
            // after layout. A null code, or any value other than "0" to "3", matches no branch
            // below and leaves the card's styling unchanged.
            limitCard = dragonCardEntity.getLimitCard();
            // style the card according to its limit type
            if ("0".equals(limitCard)) {
                // Code "0" uses the white background with dark text, shows the visit count and
                // hides the unlimited label.
                availableVisitTitle.setText(MyApplication.translate("V2.4_Card_TotalAvailabelVisit"));
                if (!TextUtils.isEmpty(dragonCardEntity.getBankLogo())) {
                    // Placeholder and error both use the dark default logo, so a failed load falls
                    // back to it. dontAnimate skips Glide's transition when the image appears.
                    Glide.with(context).load(Uri.parse(dragonCardEntity.getBankLogo())).error(R.drawable.logo_big_card_lantavo_black).placeholder(R.drawable.logo_big_card_lantavo_black).dontAnimate().into(bankLogoImage);
                } else {
                    bankLogoImage.setImageResource(R.drawable.logo_big_card_lantavo_black);
                }

                cardImage.setImageResource(R.drawable.bg_white_card);
                cardName.setTextColor(ContextCompat.getColor(context, R.color.shopping_conpan));
                cardDate.setTextColor(ContextCompat.getColorStateList(context, R.color.shopping_conpan));
                layoutVisits.setVisibility(VISIBLE);
                cardVisitsNum.setVisibility(VISIBLE);
                cardVisitsNum.setTextColor(ContextCompat.getColorStateList(context, R.color.shopping_conpan));
                cardType.setTextColor(ContextCompat.getColorStateList(context, R.color.home_list_color));
                cardAccount.setTextColor(ContextCompat.getColorStateList(context, R.color.home_list_color));
                validTill.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                dateFormat.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                availableVisitTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                unlimitedVisits.setVisibility(GONE);
                transportPoints.setTextColor(ContextCompat.getColor(context, R.color.shopping_conpan));


            } else if ("1".equals(limitCard)) {
                // Code "1" uses the black background and replaces the point number set above with
                // the translated unlimited text. That text is then autosized between 12 and 16 by
                // CommonUtils.setAutoSizeText.
                availableVisitTitle.setText(MyApplication.translate("V2.4_Card_TotalAvailabelVisit"));
                cardVisitsNum.setText(MyApplication.translate("Card_unlimitCard"));
                CommonUtils.setAutoSizeText(cardVisitsNum, 12, 16);
                layoutVisits.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(dragonCardEntity.getBankLogo())) {
                    Glide.with(context).load(Uri.parse(dragonCardEntity.getBankLogo())).error(R.drawable.logo_big_card_lantavo_white).placeholder(R.drawable.logo_big_card_lantavo_white).dontAnimate().into(bankLogoImage);
                } else {
                    bankLogoImage.setImageResource(R.drawable.logo_big_card_lantavo_white);
                }

                cardImage.setImageResource(R.drawable.bg_black_card);
                cardName.setTextColor(ContextCompat.getColor(context, R.color.white));
                cardDate.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                cardVisitsNum.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                cardType.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                cardAccount.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                validTill.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                dateFormat.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                availableVisitTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                unlimitedVisits.setVisibility(GONE);
                transportPoints.setTextColor(ContextCompat.getColor(context, R.color.white));

            } else if ("2".equals(limitCard)) {
                // Code "2" uses the black background with the guest-visit title and shows the
                // separate unlimited label. Because that label is visible, layoutListener leaves
                // the transport row where it is.
                availableVisitTitle.setText(MyApplication.translate("cardlist_GuestVisit"));
                if (!TextUtils.isEmpty(dragonCardEntity.getBankLogo())) {
                    Glide.with(context).load(Uri.parse(dragonCardEntity.getBankLogo())).error(R.drawable.logo_big_card_lantavo_white).placeholder(R.drawable.logo_big_card_lantavo_white).dontAnimate().into(bankLogoImage);
                } else {
                    bankLogoImage.setImageResource(R.drawable.logo_big_card_lantavo_white);
                }

                cardImage.setImageResource(R.drawable.bg_black_card);
                cardName.setTextColor(ContextCompat.getColor(context, R.color.white));
                cardDate.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                layoutVisits.setVisibility(VISIBLE);
                cardVisitsNum.setVisibility(VISIBLE);
                cardVisitsNum.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                cardType.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                cardAccount.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
                validTill.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                dateFormat.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                availableVisitTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                unlimitedVisits.setVisibility(VISIBLE);
                unlimitedVisits.setTextColor(ContextCompat.getColor(context, R.color.white));
                transportPoints.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if ("3".equals(limitCard)) {
                // Code "3" uses the white background and hides the visits layout. layoutListener
                // anchors the transport row above ll_complex for this code whatever the widths
                // are.
                if (!TextUtils.isEmpty(dragonCardEntity.getBankLogo())) {
                    Glide.with(context).load(Uri.parse(dragonCardEntity.getBankLogo())).error(R.drawable.logo_big_card_lantavo_black).placeholder(R.drawable.logo_big_card_lantavo_black).dontAnimate().into(bankLogoImage);
                } else {
                    bankLogoImage.setImageResource(R.drawable.logo_big_card_lantavo_black);
                }

                cardImage.setImageResource(R.drawable.bg_white_card);
                cardName.setTextColor(ContextCompat.getColor(context, R.color.shopping_conpan));
                cardDate.setTextColor(ContextCompat.getColorStateList(context, R.color.shopping_conpan));
                cardType.setTextColor(ContextCompat.getColorStateList(context, R.color.home_list_color));
                cardAccount.setTextColor(ContextCompat.getColorStateList(context, R.color.home_list_color));
                validTill.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                dateFormat.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_99));
                layoutVisits.setVisibility(GONE);
                unlimitedVisits.setVisibility(GONE);
                transportPoints.setTextColor(ContextCompat.getColor(context, R.color.shopping_conpan));
            }
        }
    }

    /**
     * Runs on the first global layout after bindCard registers it, when child widths are known. It
     * moves the transport row only when the unlimited label is gone.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (unlimitedVisits.getVisibility() == GONE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) transportLayout.getLayoutParams();
                if (!"3".equals(limitCard)) {
                    // Clears the bottom margin so the row sits directly on the view it is anchored
                    // above.
                    lp.bottomMargin = 0;
                    // Adds the valid-till label width and the transport row width, each with its
                    // left and right padding, and compares the total with the content width. For
                    // example, a label of 120 with 8 and 8 padding plus a row of 150 with no
                    // padding gives 286. Against a content width of 300 it fits, so the row goes
                    // above ll_visits. Against 280 it does not fit, so the row goes above
                    // ll_complex.
                    boolean useAll = validTill.getWidth() + validTill.getPaddingLeft() + validTill.getPaddingRight()
                            + transportLayout.getWidth() + transportLayout.getPaddingRight() + transportLayout.getPaddingLeft()
                            >= contentLayout.getWidth();
                    if (!useAll) {
                        lp.addRule(RelativeLayout.ABOVE, R.id.ll_visits);
                    } else {
                        lp.addRule(RelativeLayout.ABOVE, R.id.ll_complex);
                    }
                } else {
                    lp.addRule(RelativeLayout.ABOVE, R.id.ll_complex);
                }
                // Setting the params again requests a new layout, so the new anchor rule takes
                // effect.
                transportLayout.setLayoutParams(lp);
            }
            // Removing itself limits the adjustment to one per bindCard, so later layouts do not
            // move the row again.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    private ImageView cardImage;
    private ImageView bankLogoImage;
    private ImageView expiredImage;
    MyTextView cardType, cardDate, cardVisitsNum, unlimitedVisits, cardName, validTill;
    MyTextView dateFormat;
    MyTextView cardAccount, availableVisitTitle;
    private MyTextView complimentaryTransport, transportPoints;
    private LinearLayout layoutVisits;
    private LinearLayout transportLayout;
    private RelativeLayout contentLayout;
    private Context context;

    /**
     * These getters return the live child views. Changes a caller makes to them can be overwritten
     * by a later bindCard.
     */
    public MyTextView getCardType() {
        return cardType;
    }

    public MyTextView getCardDate() {
        return cardDate;
    }

    public MyTextView getCardName() {
        return cardName;
    }

    public MyTextView getUnlimitedVisits() {
        return unlimitedVisits;
    }

    public LinearLayout getLayoutVisits() {
        return layoutVisits;
    }

    public LinearLayout getTransport() {
        return transportLayout;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }

}
