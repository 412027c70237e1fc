/*
 * Shows the details of one card, received as a Serializable intent extra, together with the lounge
 * and airport names passed alongside it. initView finds the views and sets the translated labels.
 * initData then reads the fields initView stored and fills in the card name, issuer, grouped card
 * number, expiry date, point count and tips. Tips are split into one inflated row per line.
 * onCreate passes creation to Card2DetailsActivityTracer.traceOnCreate.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

public class Card2DetailsActivity extends AnimatedBaseActivity {

    /**
     * Read from the "cardInfo" extra in initData. If that extra is missing, the first use throws
     * and the catch there stops filling.
     */
    private DragonCardEntity cardInfo;
    /**
     * Fields without a Value suffix, plus detailsTitle and visitsText, are labels given translated
     * text in initView. cardNameValue, agentText, cardNoValue and dateValue receive card data in
     * initData.
     */
    private MyTextView detailsTitle,
            cardNameText,
            // 卡类型
            cardTypeText,
            // 机构
            organizationText,
            // 卡号
            cardNoText,
            // 可访问贵宾室的lounge签到次数文本
            availableVisitsText,
            // 可带宾客访问lounge的签到次数文本
            guestVisitsText,
            // 有效期
            dateText,
            // 温馨提示
            tipsText,
            // 访问次数
            visitsText,
            // 卡名字区域
            cardNameValue,
            // 办卡机构区域
            agentText,
            // 卡号区域
            cardNoValue,
            // 有效期区域
            dateValue;
    /**
     * noteLayout wraps tipsContainer. initData hides noteLayout when the tips are blank; otherwise
     * it fills tipsContainer with one row per tip line.
     */
    private LinearLayout tipsContainer, noteLayout;
    /**
     * totalVisitsPoint shows the card's point count; the others in this group are labels set from
     * translation keys.
     */
    private MyTextView totalVisitsTitle, totalVisitsPoint,
            // 赠送的checkin
            complimentaryTitle, complimentaryTips,
            // 帮助卡会员支付的checkin
            paidTitle, paidTips;
    // Lounge名字
    private MyTextView loungeNameText;
    private MyTextView airportNameText;
    private RelativeLayout airportLayout;
    private View airportLine;

    /**
     * Holds the super.onCreate call, since onCreate below does not call super itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card2_details;
    }

    /**
     * Uses views that initView stored, so initView must run before it.
     */
    @Override
    protected void initData() {
        // Any exception, for example from a missing cardInfo extra, is printed and stops filling
        // at that point. Views set earlier keep their new text, and later ones keep what the
        // layout gave them.
        try {
            cardInfo = (DragonCardEntity) getIntent().getSerializableExtra("cardInfo");
            final String loungeName = getIntent().getStringExtra("loungeName");
            final String airportName = getIntent().getStringExtra("airportName");
            // 文字内容
            if (TextUtils.isEmpty(airportName)) {
                // An empty or missing airport name hides the airport row and its divider. The text
                // is still set on the hidden view.
                airportLayout.setVisibility(View.GONE);
                airportLine.setVisibility(View.GONE);
            }
            airportNameText.setText(airportName);
            cardNameValue.setText(cardInfo.getEnglishName());
            agentText.setText(cardInfo.getAgentName());
            // The raw card code goes through FormatUtils.formatGrouped before it is displayed.
            cardNoValue.setText(FormatUtils.formatGrouped(cardInfo.getDragoncode()));
            dateValue.setText(CommonUtils.formatDate(cardInfo.getEndValidDate(), this));
            totalVisitsPoint.setText(cardInfo.getPointnum());
            loungeNameText.setText(loungeName);
            // 温馨提示文字
            final String tips = cardInfo.getTips() == null ? "" : cardInfo.getTips().trim();
            if (tips.length() == 0) {
                noteLayout.setVisibility(View.GONE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                if (tipsContainer != null) {
                    // Clears earlier rows so that a second run of initData does not duplicate the
                    // tips.
                    tipsContainer.removeAllViews();
                }
                // One row per line, inner blank lines included: "A\n\nB" gives three rows, "A", ""
                // and "B".
                final String[] tipsArr = tips.split("\n");
                if (tipsArr.length != 0) {
                    for (int i = 0; i < tipsArr.length; i++) {
                        // Inflated with no parent, so the row root's layout_ attributes are
                        // dropped and addView gives it the container's default layout params.
                        final View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                        ((TextView) view.findViewById(R.id.txtContent)).setText(tipsArr[i]);
                        tipsContainer.addView(view);
                    }
                } else {
                    final View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                    ((TextView) view.findViewById(R.id.txtContent)).setText(tips);
                    tipsContainer.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks btn_back as the title bar so it clears the status bar and switches the status bar to
     * dark text. init() is called last so both settings take effect.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        final ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.btn_back);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        detailsTitle = findViewById(R.id.tv_card_details);
        cardNameText = findViewById(R.id.card_name);
        cardTypeText = findViewById(R.id.card_type);
        organizationText = findViewById(R.id.card_organization);
        cardNoText = findViewById(R.id.card_no);
        availableVisitsText = findViewById(R.id.card_available_visits);
        guestVisitsText = findViewById(R.id.card_guest_visits);
        dateText = findViewById(R.id.card_date);
        tipsText = findViewById(R.id.tv_card_tips);
        visitsText = findViewById(R.id.tv_card_visits);
        final MyTextView availableVisitsTitle = findViewById(R.id.tv_available_visits);
        final LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        // Lounge
        final MyTextView loungeTitle = findViewById(R.id.tv_lounge);
        final MyTextView airportTitle = findViewById(R.id.tv_airport);

        // The two arrays pair up by position, 12 views with 12 keys, so adding a label means
        // adding an entry at the same index in both.
        LanguageUtils.setTexts(
                new TextView[] { detailsTitle, cardNameText, cardTypeText, organizationText, cardNoText,
                        availableVisitsText, guestVisitsText, dateText, tipsText, visitsText, loungeTitle, airportTitle },
                new String[] { "card_cardDetials", "V2.4_useLounge_cardDetails_passportName", "cardlist_Plan",
                        "V2.4_useLounge_cardDetails_issuer", "cardlist_CardNo", "useLoungeV3.0_pointNum",
                        "cardlist_GuestVisit", "V2.4_useLounge_cardDetails_validTill", "Lounge_AddVisit_notesTitle",
                        "card_addvisit", "V2.4_useLounge_cardDetails_lounge", "V2.4_useLounge_cardDetails_airport" });
        // 全部剩余的checkin
        totalVisitsTitle = findViewById(R.id.tv_total_available_visits_title);
        totalVisitsPoint = findViewById(R.id.tv_total_available_visits_point);
        // 赠送的checkin
        complimentaryTitle = findViewById(R.id.tv_complimentary_title);
        complimentaryTips = findViewById(R.id.tv_complimentary_tips);
        final MyTextView complimentaryPoint = findViewById(R.id.tv_complimentary_point);
        // 帮助卡会员支付的checkin
        paidTitle = findViewById(R.id.tv_paid_title);
        paidTips = findViewById(R.id.tv_paid_tips);
        final MyTextView paidPoint = findViewById(R.id.tv_paid_point);
        // 国际化
        totalVisitsTitle.setText(MyApplication.translate("V2.4_useLounge_cardDetails_pointNum"));
        complimentaryTitle.setText(MyApplication.translate("V2.4_Card_Complimentary_visit"));
        complimentaryTips.setText(MyApplication.translate("V2.4_Card_Cardholder_guest"));
        paidTitle.setText(MyApplication.translate("V2.4_Card_Paid_visit"));
        paidTips.setText(MyApplication.translate("V2.4_Card_Cardholder_guest"));
        // Kept as fields because initData writes card data into them.
        cardNameValue = findViewById(R.id.tv_card_name);
        // 龙腾卡类型
        final MyTextView cardTypeValue = findViewById(R.id.tv_card_type);
        agentText = findViewById(R.id.tv_card_agent);
        cardNoValue = findViewById(R.id.tv_card_no);
        final MyTextView visitDesc = findViewById(R.id.tv_visitDesc);
        final MyTextView point = findViewById(R.id.tv_card_point);
        dateValue = findViewById(R.id.tv_card_date);
        tipsContainer = findViewById(R.id.linear_Tips);

        final LinearLayout availableLayout = findViewById(R.id.ll_availableVisits);
        final LinearLayout guestVisitsLayout = findViewById(R.id.ll_guest_visit);
        noteLayout = findViewById(R.id.ll_note);
        // 加号
        final RelativeLayout btnAdd = (RelativeLayout) findViewById(R.id.rl_add_visits, true);
        // 加号
        final RelativeLayout btnAddGuest = (RelativeLayout) findViewById(R.id.rl_guestVisits, true);

        final LinearLayout planLayout = findViewById(R.id.ll_plan);
        final LinearLayout normalLayout = findViewById(R.id.ll_normal_visits);
        final LinearLayout bankLayout = findViewById(R.id.ll_bank_partner_visits);

        // The lounge and airport value views, the airport row and its divider, which initData
        // fills or hides.
        loungeNameText = findViewById(R.id.tv_lounge_name);
        airportNameText = findViewById(R.id.tv_airport_name);
        airportLayout = findViewById(R.id.rl_airport);
        airportLine = findViewById(R.id.line_airport);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Creation goes through Card2DetailsActivityTracer.traceOnCreate rather than a direct
        // super.onCreate call.
        Card2DetailsActivityTracer.traceOnCreate(this, savedInstanceState);
    }
}
