/*
 * Renders one discount in one of two layouts chosen by a code type. bindEntity asks
 * DiscountView.getCodeType for the type, then either inflates the card layout and binds the
 * entity's DragonCardEntity, or inflates the redeem layout and fills in its code text and QR or
 * bar code image. A code image comes from one of two sources: when the entity's image type is "0"
 * it is built from the code by an ImageLoadTask handed to ThreadUtils, otherwise the code string
 * is loaded by Glide. The handler's queue is cleared when the view leaves the window.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.DiscountEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.ThreadUtils;

/**
 * Discount view with card or auth code
 */
public class RetailDiscountView extends RelativeLayout {

    static final String TAG = RetailDiscountView.class.getSimpleName();
    /**
     * Created in the field initializer, which runs after the super constructor, so getContext()
     * already returns the view's context; every inflation in the class goes through it.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    Handler handler = new Handler();

    public RetailDiscountView(Context context) {
        this(context, null);
    }

    public RetailDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null code ends here, so no task is queued and the target ImageView keeps
     * whatever it showed before.
     */
    private void loadImage(final ImageView imageView, final String code, final boolean useQrCode) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        ThreadUtils.submit(new ImageLoadTask(this, useQrCode, code, imageView));
    }

    /**
     * setup redeem style
     */
    private void showRedeemView(DiscountEntity entity, int type) {
        // The layout is passed with this view as root and attach set to true, so each call adds
        // another copy rather than replacing an earlier one.
        InflateProfileAspect.inflateWithTiming(inflater, R.layout.view_retails_redeem_qrcode, this, true);
        String code;
        String imgType;
        ImageView target;
        boolean useQrCode;

        TextView tvCode = findViewById(R.id.tv_retails_redeem_qrcode_code);
        // The number text is set for all three redeem types, including 654, which shows no image.
        tvCode.setText(entity.getNumber());
        // 582: QR code, 564: bar code
        if (type == 582 || type == 564) {
            // Both image types hide the auth code label; each branch below then hides the other
            // image's area, so only the chosen code stays visible.
            findViewById(R.id.tv_retails_redeem_acccode).setVisibility(GONE);
            ImageView qrcode = findViewById(R.id.iv_retails_redeem_qrcode_qrcode);
            ImageView barcode = findViewById(R.id.iv_retails_redeem_barcode);
            if (type == 582) {
                code = entity.getQrCode();
                imgType = entity.getQrCodeImg();
                barcode.setVisibility(GONE);
                target = qrcode;
                useQrCode = true;
            } else {
                code = entity.getBarCode();
                imgType = entity.getBarCodeImg();
                target = barcode;
                useQrCode = false;
                findViewById(R.id.rl_retails_redeem_qrcode_root).setVisibility(GONE);
            }

            // "0" means the image is generated locally from the code, otherwise the code is an image url
            if ("0".equals(imgType)) {
                loadImage(target, code, useQrCode);
            } else {
                GlideUtils.loadImage(getContext(), code, target, 444, R.drawable.empty_img);
            }
        } else {
            // For 654 (auth code) both image areas are hidden, leaving the number and the auth
            // code label.
            findViewById(R.id.rl_retails_redeem_qrcode_root).setVisibility(GONE);
            findViewById(R.id.iv_retails_redeem_barcode).setVisibility(GONE);
        }

    }

    /**
     * setup normal style
     */
    private void setupNormalStyle(DragonCardEntity cardEntity) {
        InflateProfileAspect.inflateWithTiming(inflater, R.layout.view_retails_redeem_cardview, this, true);

        LantavoCardView dragonCardView = findViewById(R.id.dp_card_view);
        dragonCardView.bindCard(cardEntity);
    }

    /**
     * bind view with data
     */
    public void bindEntity(DiscountEntity entity) {
        DragonCardEntity cardEntity = entity.getDragonCard();
        // The type decides the whole layout; a type outside the four cases leaves the view with no
        // inflated children.
        int type = DiscountView.getCodeType(entity);
        // 333: card, 654: auth code, 582: QR code, 564: bar code
        switch (type) {
            case 333:
                setupNormalStyle(cardEntity);
                break;
            case 654:
                showRedeemView(entity, 654);
                break;
            case 582:
                showRedeemView(entity, 582);
                break;
            case 564:
                showRedeemView(entity, 564);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued on it runs after detachment.
        handler.removeCallbacksAndMessages(null);
    }
}
