/*
 * Shows a single card, passed in as a JSON string in the "cardInfo" extra, with its face and a QR
 * code built from its qrcode field. initData parses the JSON into the one-element cardList, and
 * showContent then switches to the content view. showCard fills the card face and in turn calls
 * selectCard, which sets selectedCard and draws the QR. Tapping the card-detail row opens
 * Card2DetailsActivity with selectedCard and the lounge and airport names from the launching
 * intent. initData uses views that initView looks up, so initView has to run first.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoCardFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.QrCodeUtil;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class Card2Activity extends AnimatedBaseActivity {

	/**
	 * Filled only by initData, which adds exactly one card, so index 0 is the only valid position.
	 * onDestroy sets it to null.
	 */
	private List<DragonCardEntity> cardList = new ArrayList<>();
	private int selectedIndex = 0; // 当前选中的index，默认选中第一个
	/**
	 * Null until selectCard succeeds; openDetails does nothing while it is null.
	 */
	private DragonCardEntity selectedCard; // 当前选中的卡

	// 签到展示二维码的imageview
	private ImageView qrCodeImageView;

	// 龙腾卡
	private LantavoCardView cardView;

	// 龙腾卡列表滚动的横线
	private ImageView lineImageView;

	// 龙腾卡提示语
	private MyTextView tipTextView, detailTextView, visitsTextView, deleteCardTextView;

	// 不同的视图
	private LinearLayout visitsLayout, errorLayout, deleteCardLayout;
	private RelativeLayout contentLayout;
	private NoCardFoundView noCardFoundView;
	private NoInternetView noInternetView;

	private MyTextView changeCardsTextView;
	private ImageView changeCardsImageView;
	private LinearLayout changeCardsLayout;
	// 从上级页面传过来的参数
	private String airportName, loungeName;

	/**
	 * Draws a 500x500 QR code for barcode into imageView. A null or empty barcode leaves the image
	 * unchanged, and any exception from encoding is printed and swallowed, so the screen still
	 * opens without a QR.
	 */
	private void loadQrCode(final String barcode, final ImageView imageView) {
		try {
			if (barcode != null && !"".equals(barcode) && barcode.length() >= 1) {
				imageView.setImageBitmap(QrCodeUtil.createQrCode(barcode, 500, 500));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCard(final int index) {
		// This get sits outside any try, so a bad index throws to the caller. In initData that
		// caller's catch turns it into a toast and finish().
		final DragonCardEntity dragonCard = cardList.get(index);
		cardView.bindCard(dragonCard);
		cardView.getCardName().setSingleLine(true);
		// Replaces the name text bindCard set with the English name, or "" when it is null or
		// empty, kept to a single line.
		cardView.getCardName().setText(TextUtils.isEmpty(dragonCard.getEnglishName()) ? "" : dragonCard.getEnglishName());
		cardView.getCardType().setVisibility(View.GONE);
		cardView.getUnlimitedVisits().setVisibility(View.GONE);
		// An empty end date shows as "". Otherwise the date is formatted by CommonUtils.formatDate
		// for this context.
		cardView.getCardDate().setText(TextUtils.isEmpty(dragonCard.getEndValidDate()) ? ""
				: CommonUtils.formatDate(dragonCard.getEndValidDate(), this));
		// Runs last so that selectedCard and the QR code match the card just bound.
		selectCard(index);
	}

	// 点击卡片查看卡片详情
	private void openDetails() {
		if (selectedCard != null) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", selectedCard);
	        bundle.putString("loungeName", loungeName);
	        bundle.putString("airportName", airportName);
	        bundle.putString("from", "Card2Activity");
			ActivityNavigator.startActivityWithBundle(this, Card2DetailsActivity.class, bundle);
		}
	}

	// 对向下的箭头和签到二维码操作
	private void selectCard(final int position) {
		try {
			selectedCard = cardList.get(position);
			visitsLayout.setVisibility(View.GONE);
			lineImageView.setVisibility(View.GONE);
			loadQrCode(selectedCard.getQrcode(), qrCodeImageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the content layout the only one visible among the content, error, no-card, no-internet
	 * and delete-card views, then shows the card at selectedIndex.
	 */
	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		noCardFoundView.setVisibility(View.GONE);
		noInternetView.setVisibility(View.GONE);
        deleteCardLayout.setVisibility(View.GONE);

		showCard(selectedIndex);
	}

	/**
	 * Holds the super.onCreate call, since onCreate below does not call super itself. The hook
	 * classes in this package call a method of this name on their activities.
	 */
	final void onCreate$___twin___(Bundle bundle) {
		super.onCreate(bundle);
	}

	/**
	 * Hides both the visits row and the change-card row. initData calls it before the card is
	 * shown.
	 */
	public void hideVisits() {
		visitsLayout.setVisibility(View.GONE);
		changeCardsLayout.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_card2;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initData() {
		// The card arrives as JSON text. A missing or empty extra finishes the activity with
		// nothing shown.
		String cardInfo = getIntent().getStringExtra("cardInfo");
		loungeName = getIntent().getStringExtra("loungeName");
		airportName = getIntent().getStringExtra("airportName");
		if (!TextUtils.isEmpty(cardInfo)) {
			try {
                hideVisits();
				// A parse failure, or any exception from showContent, lands in the catch below,
				// which toasts the message and finishes.
				DragonCardEntity dragonCardEntity = JSON.parseObject(cardInfo, DragonCardEntity.class);
                // Reset to 0 so it points at the single card added next.
                selectedIndex = 0; // 当前选中的index，默认选中第一个
                cardList.add(dragonCardEntity);
				showContent();
			} catch (Exception e) {
				ToastUtils.show(e.getMessage());
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void initView() {
		cardView = findViewById(R.id.dpcv_card);
		qrCodeImageView = findViewById(R.id.iv_qrcode);
		tipTextView = findViewById(R.id.tv_card_tip);
		detailTextView = findViewById(R.id.tv_card_detail);
		visitsTextView = findViewById(R.id.tv_card_visits);
		changeCardsTextView = findViewById(R.id.txt_change_cards);

		// ll_card_detail is the id whose clicks onClick turns into openDetails.
		findViewById(R.id.ll_card_detail, true);

		visitsLayout = (LinearLayout) findViewById(R.id.ll_card_visits, true);

		lineImageView = findViewById(R.id.line);
		changeCardsImageView = findViewById(R.id.img_change_cards);
		// Clicks on this image and on the delete-card layout reach onClick, which itself handles
		// only ll_card_detail and leaves these ids to super.onClick.
		changeCardsImageView.setOnClickListener(this);
		deleteCardTextView = findViewById(R.id.tv_delete_card);
		deleteCardLayout = findViewById(R.id.ll_delete_card);
		deleteCardLayout.setOnClickListener(this);
		changeCardsLayout = findViewById(R.id.ll_change_cards);

		// 国际化
		tipTextView.setText(MyApplication.translate("UserCenter_ACCOUNT_QRCODE_title_v3"));
		changeCardsTextView.setText(MyApplication.translate("V4.0_MemberShips_Change My membership"));
		deleteCardTextView.setText(MyApplication.translate("V4.0_MemberShips_deleteMemberShipCard_deleteBtn_title"));
		setTitle("UserCenter_OrderCentre_Lounge_useLounge_titleV4");
		// Views and keys pair up by position: detailTextView takes "card_cardDetials" and
		// visitsTextView takes "card_addvisit".
		LanguageUtils.setTexts(new TextView[] { detailTextView, visitsTextView },
		        new String[] { "card_cardDetials", "card_addvisit" });

		contentLayout = findViewById(R.id.rel_Content);
		errorLayout = findViewById(R.id.ll_Error);
		noCardFoundView = findViewById(R.id.view_no_card);
		noInternetView = findViewById(R.id.view_no_internet);
		noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
			@Override
			public void onClickCallback(final View view) {
			}
		});
	}

	@Override
	public void onClick(final View v) {
		// super.onClick runs first for every click. Only the card-detail id then opens the details
		// screen.
		super.onClick(v);
		if (v.getId() == R.id.ll_card_detail) {
			openDetails();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// super.onCreate is not called here. Card2ActivityTracer.traceOnCreate receives this
		// activity and the saved state instead.
		Card2ActivityTracer.traceOnCreate(this, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (cardList != null) {
				// After this, cardList is null, so a later showCard or selectCard would fail.
				// selectCard would swallow that failure; showCard would not.
				cardList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
