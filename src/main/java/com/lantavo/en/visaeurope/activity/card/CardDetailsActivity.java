/*
 * Shows the details of one card, which arrives in the launching intent as a serialized entity
 * under "cardInfo" along with a "from" string. initView looks up the views and sets their
 * translated labels. initData then fills in values and shows or hides rows, depending on which
 * fields are empty, whether the card is B2B and, for other cards, the limitCard code. initView
 * must run first, because initData writes into the views it finds. Tapping the add-visits row
 * forwards the same card and "from" value to CardAddVisitActivity, and an "add_visit_pay_success"
 * event closes the screen.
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
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailsActivity extends AnimatedBaseActivity {
    /**
     * Views named tvCard* without a Value suffix hold labels that get translated text in initView;
     * the *Value views and the visit-count views are filled from the entity in initData.
     */
    private MyTextView tvCardDetails;
    private MyTextView tvCardName;
    private MyTextView tvCardPlan;
    private MyTextView tvCardOrganization;
    private MyTextView tvCardNo;
    private MyTextView tvCardAvailableVisits;
    private MyTextView tvCardGuestVisits;
    private MyTextView tvCardDate;
    private MyTextView tvCardTips;
    private MyTextView tvCardVisits;
    private MyTextView tvEnglishName;
    private MyTextView tvPlanValue;
    private MyTextView tvAgentValue;
    private MyTextView tvCardNoValue;
    private MyTextView tvVisitDesc;
    private MyTextView tvCardPoint;
    private MyTextView tvCardDateValue;
    private MyTextView tvAvailableVisitsValue;
    private MyTextView tvTitleTotalAvailableVisit;
    private MyTextView tvTitleComplimentaryVisit;
    private MyTextView tvTitlePaidVisits;
    private MyTextView tvSubtitleComplimentaryVisit;
    private MyTextView tvSubtitlePaidVisits;
    private MyTextView tvTotalAvailableVisit;
    private MyTextView tvComplimentaryVisit;
    private MyTextView tvPaidVisits;

    private LinearLayout llTips;
    private LinearLayout llAvailableVisits;
    private LinearLayout llGuestVisit;
    private LinearLayout llNote;
    private LinearLayout llName;
    private LinearLayout llCardPlan;
    private LinearLayout llIssuer;

    private LinearLayout llNoMemberAccess;
    private LinearLayout llMemberAccess;
    private LinearLayout llComplimentaryVisit;
    private LinearLayout llPaidVisits;
    /**
     * Null until initData reads it from the intent, and passed on unchanged by openAddVisitPage.
     */
    private DragonCardEntity cardEntity;
    /**
     * Taken from the "from" extra and passed on to the add-visit screen under the same key.
     */
    private String fromPage;
    private LinearLayout llBottom;
    private LinearLayout llComplimentary;
    private MyTextView tvTransportPoints;
    private LinearLayout llCardType;
    private MyTextView tvCardType;

    // Called back by the tracer to run the real onCreate
    final void t_CardDetailsActivity_onCreate__wrapper(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card_details;
    }

    /**
     * Everything here runs inside one try, so the first exception stops all later view updates and
     * leaves those views as the layout defines them. A null cardEntity ends the method early.
     */
    @Override
    protected void initData() {
        try {
            cardEntity = (DragonCardEntity) getIntent().getSerializableExtra("cardInfo");
            fromPage = getIntent().getStringExtra("from");
            String englishName = cardEntity.getEnglishName();
            String cardType = cardEntity.getCardType();
            String cardPlan = cardEntity.getCardPlan();
            String agentName = cardEntity.getAgentName();
            // The card code is grouped for display before any field is checked, so a null entity
            // already fails at the getter call on the line above.
            String dragonCode = FormatUtils.formatGrouped(cardEntity.getDragoncode());
            String visitDesc = cardEntity.getVisitDesc();
            String validDate = cardEntity.getValidDate();
            String isTopUp = cardEntity.getIsTopUp();
            String limitCard = cardEntity.getLimitCard();
            // A null tips value becomes "" and the text is trimmed, so tips made only of
            // whitespace hide the note block below.
            String tips = cardEntity.getTips() == null ? "" : cardEntity.getTips().trim();
            String complimentarypoint = cardEntity.getComplimentarypoint();
            String complimentary_visit_note = cardEntity.getComplimentary_visit_note();
            String buyPoint = cardEntity.getBuyPoint();
            String pointnum = cardEntity.getPointnum();
            String pointPaidNote = cardEntity.getPointPaidNote();
            String available_equity = cardEntity.getAvailable_equity();

            // The transport-points row appears only when available_equity is non-empty and
            // CommonUtils.isZero does not report it as zero.
            if (TextUtils.isEmpty(available_equity) || CommonUtils.isZero(available_equity)) {
                llComplimentary.setVisibility(View.GONE);
            } else {
                llComplimentary.setVisibility(View.VISIBLE);
                tvTransportPoints.setText(available_equity);
            }
            if (TextUtils.isEmpty(englishName)) {
                llName.setVisibility(View.GONE);
            } else {
                llName.setVisibility(View.VISIBLE);
                tvEnglishName.setText(englishName);
            }
            // B2B cards never show the plan row, even when a plan name is present.
            if (cardEntity.isB2B() || TextUtils.isEmpty(cardPlan)) {
                llCardPlan.setVisibility(View.GONE);
            } else {
                llCardPlan.setVisibility(View.VISIBLE);
                tvPlanValue.setText(cardPlan);
            }
            if (TextUtils.isEmpty(cardType)) {
                llCardType.setVisibility(View.GONE);
            } else {
                llCardType.setVisibility(View.VISIBLE);
                tvCardType.setText(cardType);
            }
            if (TextUtils.isEmpty(agentName)) {
                llIssuer.setVisibility(View.GONE);
            } else {
                llIssuer.setVisibility(View.VISIBLE);
                tvAgentValue.setText(agentName);
            }
            tvCardNoValue.setText(dragonCode);
            // Prefers validDate and falls back to endValidDate only when validDate is empty; both
            // go through CommonUtils.formatDate.
            if (TextUtils.isEmpty(validDate)) {
                tvCardDateValue.setText(CommonUtils.formatDate(cardEntity.getEndValidDate(), this));
            } else {
                tvCardDateValue.setText(CommonUtils.formatDate(validDate, this));
            }
            // Set before the B2B branch, so the paid-visits subtitle gets pointPaidNote for both
            // kinds of card.
            tvSubtitlePaidVisits.setText(pointPaidNote);
            // B2B cards show the member-access block with three counts: pointnum as the total,
            // complimentarypoint and buyPoint. The visit description and the available-visits row
            // are left untouched here.
            if (cardEntity.isB2B()) {
                llMemberAccess.setVisibility(View.VISIBLE);
                llNoMemberAccess.setVisibility(View.GONE);
                // Replaces the label that initView gave this view, but only for B2B cards.
                tvTitleTotalAvailableVisit.setText(MyApplication.translate("cardlist_totalVisits"));
                llComplimentaryVisit.setVisibility(View.VISIBLE);
                llPaidVisits.setVisibility(View.VISIBLE);
                tvComplimentaryVisit.setText(complimentarypoint);
                tvPaidVisits.setText(buyPoint);
                tvTotalAvailableVisit.setText(pointnum);
                tvSubtitleComplimentaryVisit.setText(complimentary_visit_note);
            } else {
                llMemberAccess.setVisibility(View.GONE);
                llNoMemberAccess.setVisibility(View.VISIBLE);
                // The guest row is hidden first, and only limitCard "2" turns it back on.
                llGuestVisit.setVisibility(View.GONE);
                // limitCard is compared with the literal as receiver, so a null value falls to
                // the last branch. Values "0", "1" and any unlisted value all show pointnum as
                // available visits.
                if ("0".equals(limitCard)) {
                    llAvailableVisits.setVisibility(View.VISIBLE);
                    tvAvailableVisitsValue.setText(pointnum);
                } else if ("1".equals(limitCard)) {
                    llAvailableVisits.setVisibility(View.VISIBLE);
                    tvAvailableVisitsValue.setText(pointnum);
                } else if ("2".equals(limitCard)) {
                    // For "2", the available-visits value shows the guest visit point and pointnum
                    // moves to the guest row's tvCardPoint.
                    llGuestVisit.setVisibility(View.VISIBLE);
                    llAvailableVisits.setVisibility(View.VISIBLE);
                    tvAvailableVisitsValue.setText(cardEntity.getGuestVisitPoint());
                    tvCardPoint.setText(pointnum);
                } else if ("3".equals(limitCard)) {
                    // For "3", the plan row is hidden as well, overriding the VISIBLE it may have
                    // received from the plan check above.
                    llAvailableVisits.setVisibility(View.GONE);
                    llCardPlan.setVisibility(View.GONE);
                } else {
                    llAvailableVisits.setVisibility(View.VISIBLE);
                    tvAvailableVisitsValue.setText(pointnum);
                }
                // The visit description is only managed for non-B2B cards.
                if (TextUtils.isEmpty(visitDesc)) {
                    tvVisitDesc.setVisibility(View.GONE);
                } else {
                    tvVisitDesc.setVisibility(View.VISIBLE);
                    tvVisitDesc.setText(visitDesc);
                }
            }

            if (TextUtils.isEmpty(tips)) {
                llNote.setVisibility(View.GONE);
            } else {
                llNote.setVisibility(View.VISIBLE);
                if (null != llTips) {
                    // Clears any rows from an earlier run, so tips are not duplicated if initData
                    // runs again.
                    llTips.removeAllViews();
                }
                // Each line becomes one row. For example, "Bring ID\n\nNo pets" gives three rows,
                // and the middle row is empty.
                String[] tipsStr = tips.split("\n");
                if (0 != tipsStr.length) {
                    for (int i = 0; i < tipsStr.length; i++) {
                        // With a null parent, the root layout params from item_tips are not
                        // applied, so addView gives each row the container's default params.
                        View viewTips = getLayoutInflater().inflate(R.layout.item_tips, null);
                        TextView textView = viewTips.findViewById(R.id.txtContent);
                        textView.setText(tipsStr[i]);
                        llTips.addView(viewTips);
                    }
                } else {
                    View viewTips = getLayoutInflater().inflate(R.layout.item_tips, null);
                    TextView textView = viewTips.findViewById(R.id.txtContent);
                    textView.setText(tips);
                    llTips.addView(viewTips);
                }
            }
            // The bottom bar shows only when isTopUp is exactly "1". The isEmpty check also covers
            // null before equals is called.
            if (!TextUtils.isEmpty(isTopUp) && isTopUp.equals("1")) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        // The base setup runs first and these settings adjust it. init() has to come last, because
        // that call applies them.
        super.initImmersionBar();
        ImmersionBar builder = getImmersionBar();
        builder.statusBarDarkFont(true);
        builder.statusBarColor(R.color.white);
        // Gives the back button a top margin, so it sits below the status bar instead of under it.
        builder.titleBarMarginTop(R.id.btn_back);
        builder.init();
    }

    @Override
    protected void initView() {
        tvCardDetails = findViewById(R.id.tv_card_details);
        tvCardName = findViewById(R.id.card_name);
        tvCardPlan = findViewById(R.id.card_plan);
        tvCardOrganization = findViewById(R.id.card_organization);
        tvCardNo = findViewById(R.id.card_no);
        tvCardAvailableVisits = findViewById(R.id.card_available_visits);
        tvCardGuestVisits = findViewById(R.id.card_guest_visits);
        tvCardDate = findViewById(R.id.card_date);
        tvCardTips = findViewById(R.id.tv_card_tips);
        tvCardVisits = findViewById(R.id.tv_card_visits);
        tvAvailableVisitsValue = findViewById(R.id.tv_available_visits);
        tvTitleTotalAvailableVisit = findViewById(R.id.tv_title_total_available_visit);
        tvTitleComplimentaryVisit = findViewById(R.id.tv_title_complimentary_visit);
        tvTitlePaidVisits = findViewById(R.id.tv_title_paid_visits);
        tvSubtitlePaidVisits = findViewById(R.id.tv_subtitle_paid_visits);
        // Both arrays hold twelve entries in matching order, one key for each view, so an edit to
        // one list needs the same change at the same index in the other.
        LanguageUtils.setTexts(new TextView[]{tvCardDetails, tvCardName, tvCardPlan, tvCardOrganization, tvCardNo, tvCardAvailableVisits, tvCardGuestVisits, tvCardDate, tvCardTips, tvTitleTotalAvailableVisit, tvTitleComplimentaryVisit, tvTitlePaidVisits}, new String[]{"card_cardDetials", "cardlist_Cardholder", "cardlist_Plan", "cardlist_Issuer", "cardlist_CardNo", "cardlist_AvailableVisit", "cardlist_GuestVisit", "cardView_VaildTill", "Lounge_AddVisit_notesTitle", "V2.4_Card_TotalAvailabelVisit", "V2.4_Card_Complimentary_visit", "V2.4_Card_Paid_visit"});

        // The add-visit label is built by hand with a "+ " prefix, so it is set outside the batch
        // call above.
        tvCardVisits.setText("+ " + MyApplication.translate("card_addvisit"));
        tvEnglishName = findViewById(R.id.tv_card_name);
        tvPlanValue = findViewById(R.id.tv_card_plan);
        tvAgentValue = findViewById(R.id.tv_card_agent);
        tvCardNoValue = findViewById(R.id.tv_card_no);
        tvVisitDesc = findViewById(R.id.tv_visitDesc);
        tvCardPoint = findViewById(R.id.tv_card_point);
        tvCardDateValue = findViewById(R.id.tv_card_date);
        tvSubtitleComplimentaryVisit = findViewById(R.id.tv_subtitle_complimentary_visit);
        tvTotalAvailableVisit = findViewById(R.id.tv_total_available_visit);
        tvComplimentaryVisit = findViewById(R.id.tv_complimentary_visit);
        tvPaidVisits = findViewById(R.id.tv_paid_visits);

        llBottom = findViewById(R.id.ll_bottom);
        llTips = findViewById(R.id.linear_Tips);
        llAvailableVisits = findViewById(R.id.ll_availableVisits);
        llGuestVisit = findViewById(R.id.ll_guest_visit);

        llNote = findViewById(R.id.ll_note);
        llName = findViewById(R.id.ll_name);
        llCardPlan = findViewById(R.id.ll_card_plan);
        llIssuer = findViewById(R.id.ll_issuer);
        // llCardNo, llCardDate and llTotalAvailableVisit are local and not used after lookup.
        LinearLayout llCardNo = findViewById(R.id.ll_card_no);
        LinearLayout llCardDate = findViewById(R.id.ll_card_date);
        llNoMemberAccess = findViewById(R.id.ll_no_member_access);
        llMemberAccess = findViewById(R.id.ll_member_Access);
        LinearLayout llTotalAvailableVisit = findViewById(R.id.ll_total_available_visit);

        llComplimentaryVisit = findViewById(R.id.ll_complimentary_visit);
        llPaidVisits = findViewById(R.id.ll_paid_visits);
        // rl_add_visits is the id that onClick reacts to.
        RelativeLayout rlAddVisits = (RelativeLayout) findViewById(R.id.rl_add_visits, true);
        RelativeLayout rlGuestVisits = (RelativeLayout) findViewById(R.id.rl_guestVisits, true);

        llComplimentary = findViewById(R.id.ll_complimentary);
        TextView tvComplimentary = findViewById(R.id.tv_complimentary_transport);
        tvTransportPoints = findViewById(R.id.tv_transport_points);
        tvComplimentary.setText(MyApplication.translate("Card_Complimentary_transport"));

        llCardType = findViewById(R.id.ll_card_type);
        MyTextView tvType = findViewById(R.id.card_type);
        tvCardType = findViewById(R.id.tv_card_type);
        tvType.setText(MyApplication.translate("cardlist_CardType"));
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Runs on the main thread, as the annotation requires. Only "add_visit_pay_success" has a
        // case, and any other message is ignored.
        if (event != null) {
            String msg = event.getMsg();
            switch (msg) {
                case "add_visit_pay_success":
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and this screen then adds its own handling for the
        // add-visits row.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_add_visits) {
            // Logged-out users are sent to the guide instead of the add-visit page.
            if (MyApplication.isLoggedIn()) {
                openAddVisitPage();
            } else {
                UserSession.openGuide(this);
            }
        }
    }

    private void openAddVisitPage() {
        // Passes cardEntity and fromPage under the same keys this screen reads them with in
        // initData.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardInfo", cardEntity);
        bundle.putString("from", fromPage);
        ActivityNavigator.startActivityWithBundle(this, CardAddVisitActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no super.onCreate call here, so the base setup depends on the tracer calling
        // the wrapper above with the same bundle.
        CardDetailsActivityTracer.traceOnCreate(this, savedInstanceState);
    }
}
