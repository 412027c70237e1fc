/*
 * Vertical view that shows one dining discount. The header holds a title and an optional discount
 * line. The middle container holds an optional card followed by one code block picked by
 * getCodeType: barcode, QR code, plain number or nothing. An optional tips section goes at the
 * bottom. Locally generated bar and QR bitmaps are built on a worker thread by ImageLoadTask and
 * posted back through this view's handler, whose pending posts are dropped on detach. Codes whose
 * image flag is not "0" are loaded from the code string with GlideUtils instead.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.net.entity.DiscountEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.DisplayUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.StringUtils;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class DiscountView extends LinearLayout {

    private TextView titleText, discountText;
    private LinearLayout codeContainer;
    /**
     * Created on the thread that builds the view; ImageLoadTask posts finished bitmaps here, and
     * onDetachedFromWindow clears anything still queued.
     */
    Handler handler = new Handler();

    public DiscountView(Context context) {
        this(context, null);
    }

    public DiscountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取券的类型 返回的是一个常量
     */
    public static int getCodeType(DiscountEntity entity) {
        // Priority is QR over barcode over number: all three blank gives 333, any QR gives 582,
        // else any barcode gives 564, else 654. Example: bar "123", QR "  ", number "9" gives 564.
        String barCode = entity.getBarCode();
        String qrCode = entity.getQrCode();
        String number = entity.getNumber();

        // Values are trimmed first, so a whitespace-only code counts as empty.
        boolean emptyBar = TextUtils.isEmpty(StringUtils.trimString(barCode));
        boolean emptyQr = TextUtils.isEmpty(StringUtils.trimString(qrCode));
        boolean emptyNumber = TextUtils.isEmpty(StringUtils.trimString(number));
        if (emptyBar && emptyQr && emptyNumber) {
            return 333;
        }

        if (!emptyQr) {
            return 582;
        }

        if (!emptyBar) {
            return 564;
        }

        return 654;
    }

    /**
     * 在容器中添加一个内容
     */
    private View inflateItem(ViewGroup container, boolean clear, @LayoutRes int resId) {
        // With clear set, earlier children are removed; addCardView clears, and the code styles
        // append, so the card stays above the code block.
        if (clear) {
            container.removeAllViews();
        }
        return InflateTimingProxy7.inflateWithTiming(LayoutInflater.from(getContext()), resId, container, true);
    }

    private void initView(Context context) {
        // Vertical orientation stacks the header, the code container and the tips section in the
        // order they are added.
        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = InflateTimingProxy7.inflateWithTiming(inflater, R.layout.view_discount_top, this, true);
        titleText = view.findViewById(R.id.tv_title);
        discountText = view.findViewById(R.id.tv_discount);
        codeContainer = new LinearLayout(context);
        codeContainer.setOrientation(VERTICAL);
        codeContainer.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container spans the width, with 7 dp
        // margins above and below.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.topMargin = DisplayUtils.ViewUtils.dp2px(context, 7.0F);
        layoutParams.bottomMargin = layoutParams.topMargin;
        codeContainer.setBackgroundResource(R.drawable.bg_discount_center);
        addView(codeContainer, layoutParams);
    }

    /**
     * 展示二维码或者条形码
     */
    private void loadImage(ImageView iv, String content, boolean isQrCode) {
        // Empty content starts no task, and the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(content)) {
            ThreadUtils.submit(new ImageLoadTask(this, isQrCode, content, iv));
        }
    }

    /**
     * 往中间的容器中添加 一个卡片
     * @param needCreateImage 是否需要生成条形码和二维码，如果展示Passcode等其他的，则不需要
     */
    private void addCardView(DragonCardEntity cardEntity, boolean needCreateImage) {
        // A null card leaves the container untouched, so nothing is cleared before the code block
        // is appended.
        if (cardEntity != null) {
            View codeView = inflateItem(codeContainer, true, R.layout.view_discount_normal);
            LantavoCardView virtualCardView = codeView.findViewById(R.id.dp_card_view);
            virtualCardView.bindCard(cardEntity);

            ImageView barImage = codeView.findViewById(R.id.iv_card_barcode);
            ImageView qrImage = codeView.findViewById(R.id.iv_card_qrcode);

            // Both images encode the card's getQrcode value, one as a barcode and one as a QR
            // code. When this flag is false they are hidden instead.
            if (needCreateImage) {
                loadImage(barImage, cardEntity.getQrcode(), false);
                loadImage(qrImage, cardEntity.getQrcode(), true);
            } else {
                barImage.setVisibility(View.GONE);
                qrImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加条形码
     */
    private void setupBarCodeStyle(DiscountEntity discountEntity) {
        // Appended without clearing, so the barcode block comes after any card added just before.
        View codeView = inflateItem(codeContainer, false, R.layout.view_bar_code);
        String numberStr = StringUtils.trimString(discountEntity.getNumber());
        TextView numberText = (MyTextView) codeContainer.findViewById(R.id.tv_bar_number);
        if (!TextUtils.isEmpty(numberStr)) {
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(numberStr);
        } else {
            numberText.setVisibility(View.GONE);
        }
        // 远程图片还是本地生成
        ImageView barCodeImage = codeView.findViewById(R.id.iv_bar_barcode);
        ImageView remoteBarCodeImage = codeView.findViewById(R.id.iv_bar_remote_barcode);
        String barCode = discountEntity.getBarCode();
        // The flag "0" means the barcode is drawn locally from the code text; any other value,
        // null included, loads the code string as an image through Glide.
        if ("0".equals(discountEntity.getBarCodeImg())) {
            barCodeImage.setVisibility(VISIBLE);
            remoteBarCodeImage.setVisibility(GONE);
            loadImage(barCodeImage, barCode, false);
        } else {
            barCodeImage.setVisibility(GONE);
            remoteBarCodeImage.setVisibility(VISIBLE);
            GlideUtils.loadImage(getContext(), barCode, remoteBarCodeImage);
        }
    }

    /**
     * 二维码
     */
    private void setupQrCodeStyle(DiscountEntity discountEntity) {
        View codeView = inflateItem(codeContainer, false, R.layout.view_qr_code);
        ImageView qrCodeImage = codeView.findViewById(R.id.iv_qr_qrcode);
        TextView numberText = codeView.findViewById(R.id.tv_qr_number);
        String numberStr = StringUtils.trimString(discountEntity.getNumber());
        if (!TextUtils.isEmpty(numberStr)) {
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(numberStr);
        } else {
            numberText.setVisibility(View.GONE);
        }

        String qrCode = discountEntity.getQrCode();
        // The same "0" rule as the barcode path, except that the single ImageView stays visible in
        // both branches.
        if ("0".equals(discountEntity.getQrCodeImg())) {
            loadImage(qrCodeImage, qrCode, true);
        } else {
            GlideUtils.loadImage(getContext(), qrCode, qrCodeImage);
        }
    }

    /**
     * 纯文本的number，既不是条形码也不是二维码
     */
    private void setupTextCodeStyle(DiscountEntity discountEntity) {
        View codeView = inflateItem(codeContainer, false, R.layout.view_text_code);
        TextView numberText = codeView.findViewById(R.id.tv_text_code);
        // The number is set as given, without the trimming the bar and QR styles apply.
        numberText.setText(discountEntity.getNumber());
    }

    /**
     * 将Discount相关的数据绑定到视图
     * @param discountEntity 需要展示的餐厅优惠信息
     * @param discountInfo 包含餐厅名字等信息
     * @param cardEntity 可以指定card展示在上方
     */
    public void bind(final DiscountEntity discountEntity, DiningDetailEntity.DiningInfo discountInfo, DragonCardEntity cardEntity) {
        // discountInfo and discountEntity must be non-null here, since both are dereferenced
        // without checks.
        titleText.setText(discountInfo.getName());

        String discount = discountInfo.getDiscount();

        if (TextUtils.isEmpty(discount)) {
            discountText.setVisibility(GONE);
        } else {
            discountText.setVisibility(VISIBLE);
            discountText.setText(discount);
        }

        int codeType = getCodeType(discountEntity);

        // A given card is always shown; it gets its own generated code images only when the
        // discount has no bar, QR or number (type 333).
        addCardView(cardEntity, codeType == 333);

        // getCodeType returns only these four values, and 333 adds nothing beyond the card.
        switch (codeType) {
            case 564: //barcode
                setupBarCodeStyle(discountEntity);
                break;
            case 582: //qrcode
                setupQrCodeStyle(discountEntity);
                break;
            case 333: //card
                break;
            case 654: //only number
                setupTextCodeStyle(discountEntity);
                break;
        }

        // The tips section is inflated into this view itself, after the code container, so it sits
        // at the bottom.
        if (!TextUtils.isEmpty(discountEntity.getTips())) {
            LinearLayout bottomView = (LinearLayout) inflateItem(DiscountView.this, false, R.layout.view_discount_bottom);
            TextView tipsTitle = bottomView.findViewById(R.id.tv_note);
            tipsTitle.setText(LanguageUtils.getString("dining_discount_page_notes"));
            ViewUtils.populateTips(LayoutInflater.from(getContext()), discountEntity.getTips(), (LinearLayout) bottomView.findViewById(R.id.ll_note_content), tipsTitle);
        }
    }

    /**
     * Drops queued bitmap posts so no image is set after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
