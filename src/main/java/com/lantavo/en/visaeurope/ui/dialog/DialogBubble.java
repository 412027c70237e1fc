/*
 * Shows a bubble-style dialog fragment placed under a given view, offering two add actions.
 * newInstance records the anchor's on-screen position, shifted down by 10 dp, as a Parcelable in
 * the arguments, and loadArguments reads it back. setupViews uses the stored y value as the
 * bubble's top margin, while applyWindowStyle pins the window to the top-start corner. loadData
 * attaches this fragment as the click handler for both action rows, and onClick dismisses the
 * dialog before calling the matching listener method.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.BubbleRelativeLayout;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class DialogBubble extends BaseDialogFragment implements View.OnClickListener {

    public interface OnBubbleActionListener {
        void onAddByVisaCard();

        void onAddByActivationCode();
    }

    private OnBubbleActionListener listener;
    private BubbleRect topLocation;

    /**
     * Parcelable holder for the anchor coordinates; writeToParcel and the Parcel constructor both
     * handle x then y, and the two must stay in the same order for the values to round-trip.
     */
    public static class BubbleRect implements Parcelable {
        private int x;
        private int y;

        public BubbleRect() {
        }

        protected BubbleRect(Parcel in) {
            x = in.readInt();
            y = in.readInt();
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(x);
            dest.writeInt(y);
        }

        public static final Creator<BubbleRect> CREATOR = new Creator<BubbleRect>() {
            @Override
            public BubbleRect createFromParcel(Parcel in) {
                return new BubbleRect(in);
            }

            @Override
            public BubbleRect[] newArray(int size) {
                return new BubbleRect[size];
            }
        };
    }


    public static DialogBubble newInstance(View view) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, in pixels relative to the
        // screen.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        DialogBubble dialog = new DialogBubble();
        Bundle args = new Bundle();
        BubbleRect rect = new BubbleRect();
        rect.setX(location[0]);
        // The extra 10 dp is converted to pixels and added to y; if the conversion gives 30 px, an
        // anchor at y = 400 yields a bubble top of 430.
        rect.setY(location[1] + ScreenUtils.dp2px(view.getContext(), 10));
        args.putParcelable("top_location", rect);
        dialog.setArguments(args);
        return dialog;
    }

    public DialogBubble setListener(OnBubbleActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void applyWindowStyle(Window window) {
        super.applyWindowStyle(window);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // Top-start gravity makes the top margin set in setupViews count from the window's top
            // edge.
            params.gravity = Gravity.TOP | Gravity.START;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bubble;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // arguments is a field of the base class; when it is null, topLocation stays null and
        // setupViews leaves the layout's own margin in place.
        if (arguments != null) {
            topLocation = arguments.getParcelable("top_location");
        }
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {
        // Both rows are routed through OnClickProxy with this fragment as the handler, so their
        // clicks reach onClick below.
        OnClickProxy.proxySetOnClickListener(findViewOf(R.id.ll_add_by_visa_card), this);
        OnClickProxy.proxySetOnClickListener(findViewOf(R.id.ll_add_by_activation_code), this);
    }

    @Override
    protected void setupViews() {
        setCancelable(true);
        BubbleRelativeLayout brl_bg = (BubbleRelativeLayout) findViewOf(R.id.brl_bg);
        if (topLocation != null) {
            // The cast requires the bubble's parent in dialog_bubble to be a FrameLayout.
            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) brl_bg.getLayoutParams();
            l.topMargin = topLocation.y;
            brl_bg.setLayoutParams(l);
        }

        brl_bg.setBubbleLeg(0, ScreenUtils.getScreenWidth(context));

        TextView tvAddNewTitle = (TextView) findViewOf(R.id.tv_add_new_card_title);
        tvAddNewTitle.setText(LanguageUtils.getString("V2.4_MemberShips_Activate_new_digital_membership_card"));
        TextView tvAddByVisaCard = (TextView) findViewOf(R.id.tv_add_by_visa_card);
        tvAddByVisaCard.setText(LanguageUtils.getString("V2.4_MemberShips_Add_by_Visa_Card"));
        TextView tvActivationCode = (TextView) findViewOf(R.id.tv_add_by_activation_code);
        tvActivationCode.setText(LanguageUtils.getString("V2.4_MemberShips_Add_by_Activation_Code"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_by_visa_card:
                // dismiss() runs before the callback, so the bubble is already closing when the
                // listener acts; with no listener set, a click only closes it.
                dismiss();
                if (getListener() != null) {
                    getListener().onAddByVisaCard();
                }
                break;
            case R.id.ll_add_by_activation_code:
                dismiss();
                if (getListener() != null) {
                    getListener().onAddByActivationCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until setListener has been called.
     */
    public OnBubbleActionListener getListener() {
        return listener;
    }
}
