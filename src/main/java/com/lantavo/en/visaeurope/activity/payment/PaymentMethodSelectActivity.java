/*
 * Lets the user choose a card for an order and pay with it. Saved cards are fetched from the
 * server: if there is at least one, the first is preselected and shown by the form fragment with
 * its last four digits, otherwise the fragment's brand list drives entry of a new card. When the
 * fragment reports brands with show set, MySavedPaymentCardsActivity opens, and its result
 * switches between a saved card (selectPosition 0 or more) and a brand for a new card (-1). Paying
 * sends either the saved card's id or the typed card through a PaymentBuilder; a failure that asks
 * for a password opens the password screen, and every success goes through paySuccess, which picks
 * the success screen by order type and closes this one.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.card.CardAddVisitSuccessActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungePaySuccessActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaPaymentSuccessActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.fragment.CreditCardFillinFragment;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.BrandEntity;
import com.lantavo.en.visaeurope.net.entity.PaymentCardEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.PurchaseStepView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.stripe.android.model.Card;

import app.net.client.RetrofitClient;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择支付卡
 * ● 只能选择一张支付时支持的卡进行支付
 */
public class PaymentMethodSelectActivity extends AnimatedBaseActivity implements Serializable, NoInternetView.ClickCallback, CreditCardFillinFragment.OnBankListener {

    private static final String TAG = "PaymentCardSelect";

    /**
     * Request code for the card picker, also checked in its result callback; 0x6f is 111.
     */
    public static final int REQUEST_FOR_SELECT_CARD = 0x6f;

    /**
     * Bundle and result-extra keys shared with MySavedPaymentCardsActivity, used both to send the
     * current state and to read the choice back.
     */
    public static final String MY_SAVED_CARDS = "mySavedCards";
    public static final String SELECT_POSITION = "selectPosition";
    public static final String SELECT_BANK_POSITION = "select_bank_position";
    public static final String BANKS = "banks";

    /**
     * 【选择的卡: 当前时{@link #mCards}的index】
     */
    private int selectPosition;

    private LinearLayout mSaveCardLayout;
    /**
     * stripe 前缀 【“卡后四位：”】
     */
    private String mEndingText;

    /**
     * 【请求储存的支持付款的银行卡】
     */
    private ArrayList<BrandEntity.Brand> mBrands;

    private NoInternetView mNoInternetView;
    /**
     * requestCardError is set when the saved-card request fails and requestPayError when a payment
     * fails with no data; onClickCallback uses them to choose what to retry.
     */
    boolean requestCardError, requestPayError;
    private ArrayList<PaymentCardEntity.PaymentCard> mCards;      //我的卡
    private CheckBox mSaveCardCheckBox;
    private CreditCardFillinFragment mFragment;

    private String orderNo;

	private String from;
	
	/**
     * 【无费用不显示UI】
     */
    private boolean noCost = false;

    /**
     * Stays -1 until the first brand list arrives, and goChooseCard does nothing while it is -1.
     */
    private int mBankPosition = -1;
    
    /**
     * Filled from the last payment failure and sent as the return URL on the next payNow, so a
     * retry carries the intent id of the attempt that failed.
     */
    private String mIntentId = "";

	private PaymentPayModel.PaymentBuilder payBuilder;
	private PaymentPayModel.PaymentDetailedCallback mPayCallback;

    private int PAYMENT_PWD_REQUEST_CODE = 1;


    /**
     * Index of the first brand marked default, else 0; for brands [A, B(default), C(default)] this
     * gives 1, and null, an empty list or no default gives 0.
     */
    private int checkSelectPosition(ArrayList<BrandEntity.Brand> brands) {
        if (brands != null && brands.size() > 0) {
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).isDefaultBrand()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 【获取已经保存到服务器的所有卡】
     */
    private void getMySavedCards() {
        // Both lists are replaced on each call, so a reload starts with no cards and lets
        // onGetBankSuccess fill the brands again.
        mCards = new ArrayList<>();

        mBrands = new ArrayList<>();

        RetrofitClient.Builder builder = new RetrofitClient.Builder();
        builder.setTimeout(70);
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.showLoadingView(4);
        ObservableRequest.from(ApiClient.createService(builder).request(ApiUrls.PAYMENT_CARDS))
                .execute(new BaseObserver<BaseResponseEntity<List<PaymentCardEntity.PaymentCard>>>(this, config) {
                    @Override
                    public void onError(String error) {
                        mNoInternetView.setVisibility(View.VISIBLE);
                        requestCardError = true;
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<List<PaymentCardEntity.PaymentCard>> data) {
                    	// This callback uses mFragment, mNoInternetView, mSaveCardLayout and
                    	// mEndingText, so initView must have run before the response arrives.
                    	mFragment.initBackButton();
                    	
                    	requestCardError = false;
                    	mNoInternetView.setVisibility(View.GONE);
                    	
                        if(!CollectionUtils2.isEmpty(data.getData())) {
                            mCards.addAll(data.getData());
                        }

                        // With saved cards, card 0 is preselected, the save-card row is hidden and
                        // the card fields are shown; with none, selectPosition becomes -1 and the
                        // fragment reloads brands for new-card entry.
                        if (mCards.size() > 0) {
                            selectPosition = 0;
                            mSaveCardLayout.setVisibility(View.GONE);
                            mFragment.showCardBrand(mEndingText + mCards.get(selectPosition).getLast4(), mCards.get(selectPosition).getImgUrl(), mCards.get(selectPosition).getCardType());
                            mFragment.setFieldsVisible(true);
                        } else {
                            selectPosition = -1;
                            //刷新brnads
                            mFragment.refreshBrands();
                            mSaveCardLayout.setVisibility(View.VISIBLE);
                            mFragment.setFieldsVisible(false);
                        }
                    }
                });
    }

    private void goChooseCard() {
        // Needs a loaded brand list and a chosen brand, because a -1 result below indexes mBrands
        // with the returned brand position.
        if (mBrands == null || mBrands.size() == 0 || mBankPosition == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(MY_SAVED_CARDS, mCards);
        bundle.putInt(SELECT_POSITION, selectPosition);
        bundle.putInt(SELECT_BANK_POSITION, mBankPosition);
        bundle.putSerializable(BANKS, mBrands);

        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, MySavedPaymentCardsActivity.class, bundle, REQUEST_FOR_SELECT_CARD, new PermissionRequester.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_FOR_SELECT_CARD && resultCode == RESULT_OK) {
                    if (data != null) {
                        // If the picker sends no position, the current selection is kept.
                        selectPosition = data.getIntExtra(SELECT_POSITION, selectPosition);

                        if (selectPosition == -1) {
                            // A -1 result means a brand for a new card was chosen; the brand index
                            // falls back to 0 when absent. Errors are cleared and the save box
                            // unticked for the new entry.
                            mBankPosition = data.getIntExtra(SELECT_BANK_POSITION, 0);
                            BrandEntity.Brand brand = mBrands.get(mBankPosition);

                            mFragment.showCardBrand(brand.getTitle(), brand.getLogo(), brand.getCardBrand());
                            mFragment.resetErrors();
                            mSaveCardLayout.setVisibility(View.VISIBLE);
                            mSaveCardCheckBox.setChecked(false);
                        } else if (selectPosition >= 0 && selectPosition < mCards.size()) {
                            PaymentCardEntity.PaymentCard card = mCards.get(selectPosition);
                            mFragment.showCardBrand(mEndingText + card.getLast4(), card.getImgUrl(), card.getCardType());
                            mFragment.setFieldsVisible(true);
                            mSaveCardLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    /**
     * Opens the password screen with the card index, order number and noCost flag; an OK result
     * with data passes its "result" string to paySuccess, the same path a direct success takes.
     */
    private void goPaymentPwd(String cardIndex, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("cardIndex", cardIndex);
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("noCost", noCost);

        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, MyPaymentPasswordActivity.class, bundle, PAYMENT_PWD_REQUEST_CODE, new PermissionRequester.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == PAYMENT_PWD_REQUEST_CODE && resultCode == RESULT_OK) {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        paySuccess(result);
                    }
                }
            }
        });
    }

    // Called from the instrumented onCreate
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 支付按钮点击
     */
    private void payNow() {

    	// Works on copy() of the current builder rather than the one used for the last attempt,
    	// then sets the order number and the intent id from the last failure.
    	payBuilder = payBuilder.copy();
        payBuilder.setOrderNo(orderNo);
    	payBuilder.setReturnUrl(mIntentId);

        //tip1 如果【卡】不为空，必须使用卡支付，
        if (mCards.size() > 0 && selectPosition != -1) {
            Logger.logWarn(TAG, "使用第"+(selectPosition+1)+"张卡支付...");
            payBuilder.setPaymentMethodId(mCards.get(selectPosition).getId());
            payBuilder.setSaveCard(false);
        }
        //tip2 需要填卡支付，
        else {
            //卡构造失败
            Card card = mFragment.buildCardFromInputs();
            // A null card means the inputs could not form a card, so nothing is sent.
            if (card == null) {
                return;
            }
            payBuilder.setCard(card);
            // The ticked box is the "do not save" option, so ticked gives setSaveCard(false) and
            // unticked gives true.
            payBuilder.setSaveCard(!mSaveCardCheckBox.isChecked());
        }
        payBuilder.build2().startPaymentWithDetailedCallback(mPayCallback);
    }

    private void paySuccess(String data) {
    	if(TextUtils.isEmpty(data)){
    		return;
    	}
    	// data must be JSON with an "orderType" field; an empty string or a missing type ends here
    	// without finishing the screen.
    	JSONObject jb = JSON.parseObject(data);
    	String orderType = jb.getString("orderType");
    	if(TextUtils.isEmpty(orderType)){
    		return;
    	}
    	Class successActivity = null;
    	MsgEvent mEvent = new MsgEvent();
    	Bundle bundle = new Bundle();
    	switch (orderType) {
        case "2":
        	successActivity = CardAddVisitSuccessActivity.class;
            break;
        // Type "8" opens the lounge success screen unless the flow started from
        // LoungeOrderDetailActivity; then only "Order_User_Callback" is posted and the screen just
        // closes, with no success page.
        case "8":
        	if(!"LoungeOrderDetailActivity".equals(from)){
        		//休息厅支付成功页面
        		mEvent.setMsg("lounge_purchase_success");
        		successActivity = LoungePaySuccessActivity.class;
        	}else {
        		//订单详情页面支付
        		mEvent.setMsg("Order_User_Callback");
        	}
            break;
        case "13":
        	successActivity = SpaPaymentSuccessActivity.class;
        	mEvent.setMsg("spa_payment_success");
        	break;
        default:
            break;
    	}
    	// An event is posted only when a message was set, so type "2" and unknown types post
    	// nothing; unknown types also open no success screen but still finish.
    	if(!TextUtils.isEmpty(mEvent.getMsg())){
    		EventBus.getDefault().post(mEvent);
    	}
    	if(successActivity != null){
    		bundle.putString("from", from);
    		ActivityNavigator.startActivityWithBundle(this, successActivity, bundle);
    	}
    	finish();
    }
    
    @Override
	protected int getLayoutRes() {
		return R.layout.activity_select_payment_cards;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	protected void init() {
		super.init();
		
		// The order number, the caller name used by paySuccess and the noCost flag all come from
		// the launching intent; without extras they stay null and false.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderNo = extras.getString("orderNo");
            from = extras.getString("from");
            noCost = extras.getBoolean("noCost", false);
        }
	}
	
	@Override
	protected void initData() {
		
		// onSuccessWithData clears the pay error and routes to paySuccess; onFailure stores the
		// intent id first so the next payNow sends it.
		mPayCallback = new PaymentPayModel.PaymentDetailedCallback(this) {
            @Override
            public void onSuccessWithData(String data) {
            	requestPayError = false;
            	mNoInternetView.setVisibility(View.GONE);
				paySuccess(data);
            }
            @Override
            public void onFailure(String data, String message, String cardIndex, String intentId) {
                mIntentId = intentId;
				// Without data the message is shown as a toast and the reload view retries payNow;
				// with data, a true "needPwd" opens the password screen, anything else just shows
				// the message.
				if (TextUtils.isEmpty(data)) {
                    ToastUtils.show(message);
                    requestPayError = true;
                } else {
                    JSONObject jb = JSON.parseObject(data);
                    boolean needPwd = false;
                    if (jb.containsKey("needPwd")) {
                        needPwd = jb.getBoolean("needPwd");
                    }
                    if (needPwd) {
                        goPaymentPwd(cardIndex, orderNo);
                    } else {
                        ToastUtils.show(message);
                    }
                }
            }

        };
        
        // Created after mPayCallback and before the saved-card request; payNow, which copies it,
        // and onDestroy, which cancels through it, both need it set.
        payBuilder = new PaymentPayModel.PaymentBuilder(this);
        
		getMySavedCards();
	}
	
	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar immersionBar = getImmersionBar();
		immersionBar.titleBar(R.id.title_bar);
		immersionBar.init();
	}
	
	@Override
    protected void initView() {
        ((PurchaseStepView) findViewById(R.id.view_step)).setStep2(this);
        
		setTitle("SelectPaymentMethod_navigationItemTitle");
		((MyButton)findViewById(R.id.btn_pay, true)).setText(MyApplication.translate("Account_Add_Visits_Payment_Pay_Now"));
		
		((MyTextView)findViewById(R.id.tv_secure_title)).setText(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_Tips"));
		((MyTextView)findViewById(R.id.tv_save_card_text)).setText(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_not_save_Tips"));
		
        mSaveCardCheckBox = findViewById(R.id.ckb_save_card);

        mFragment = (CreditCardFillinFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_fill_detail);
        mFragment.setBankListener(this);

        mSaveCardLayout = (LinearLayout) findViewById(R.id.ll_save_card);

        mNoInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        mNoInternetView.setClickCallback(this);
        
        // Prefix put before a saved card's last four digits each time a card is shown.
        mEndingText = MyApplication.translate("Account_Add_Visit_Payment_List_Card_num_tips");
        
        LinearLayout parentLayout = ((LinearLayout)findViewById(R.id.rl_parent));
        int visible = View.VISIBLE;
		// With noCost the whole payment area is hidden, and the close-password event below then
		// finishes the screen.
		if(noCost){
			visible = View.GONE;
		}
		parentLayout.setVisibility(visible);
    }
	
	@Override
	protected boolean isEventSubscribe() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pay:
			payNow();
			break;
			
		default:
			break;
		}
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		payBuilder.cancelPrevious();
	}

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MsgEvent event) {
		Logger.logWarn(TAG, "------>onEventMainThread =" + event.getMsg());
		if(event == null){
			return;
		}
		String msg = event.getMsg();
		int mark = -1;
		// Only "MSG_CLOSE_PAY_PASSWORD_NO_COST" sets a mark; all other messages are ignored, and
		// that one closes the screen only in the noCost flow.
		switch (msg) {
			case "MSG_CLOSE_PAY_PASSWORD_NO_COST":
				mark = 0;
				break;
			default:
				break;
		}
		switch (mark) {
			case 0:
				if(noCost){
					finish();
				}
				break;
			default:
				break;
		}
	}
    
    /**
     * reload
     */
    @Override
    public void onClickCallback(View v) {
        // Reload order: a failed saved-card load is retried first, then a failed payment is
        // retried with the same inputs, and otherwise the fragment's brand list is fetched again.
        if (requestCardError) {
        	getMySavedCards();
        } else if (requestPayError) {
        	requestPayError = false;
        	mNoInternetView.setVisibility(View.GONE);
        	payNow();
        }else {
        	mFragment.refreshBrands();
        }
    }

    /**
     * 【获取卡列表有错】
     *
     * @param msg
     */
    public void onGetBankError(String msg) {
        Logger.logFailure(TAG, "获取银行卡列表失败 -->" + msg);
        // Clears the pay error so the next reload tap falls through to refreshBrands rather than
        // payNow, unless the saved-card load also failed.
        requestPayError = false;
        mNoInternetView.setVisibility(View.VISIBLE);
    }

    /**
     * 【获取卡列表成功】
     *
     * @param brands
     */
    @Override
    public void onGetBankSuccess(ArrayList<BrandEntity.Brand> brands, boolean show) {
        mNoInternetView.setVisibility(View.GONE);

        // Only the first non-empty delivery fills mBrands and sets the default brand; later
        // deliveries are ignored until getMySavedCards replaces the list.
        if (mBrands.size() == 0) {
            mBrands.addAll(brands);
            mBankPosition = checkSelectPosition(brands);
        }

        // show asks for the picker at once; goChooseCard still returns early if no brand was
        // stored.
        if (show) {
            goChooseCard();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creation is handed to PaymentMethodSelectActivityTiming.traceOnCreate with this activity
		// and the saved state.
		PaymentMethodSelectActivityTiming.traceOnCreate(this, savedInstanceState); 
	}
}
