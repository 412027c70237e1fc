package com.lantavo.en.visaeurope.ui.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavo.en.visaeurope.R;

/**
 * Banner pages that each show one image: the page shows the placeholder until
 * {@link #displayImage} loads the item, and the error image for a missing item.
 */
public abstract class BannerImageLoader<T> implements CBViewHolderCreator {

    private final int placeholderRes;
    private final int errorRes;

    public BannerImageLoader(@DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    /** Loads the item into the page's view. */
    public abstract void displayImage(ImageView view, T item);

    @Override
    public int getLayoutId() {
        return R.layout.item_banner_lounge;
    }

    @Override
    public Holder createHolder(View itemView) {
        return new Holder<T>(itemView) {
            private ImageView imageView;

            @Override
            protected void initView(View itemView) {
                imageView = itemView.findViewById(R.id.img);
            }

            @Override
            public void updateUI(T item) {
                if (item == null) {
                    imageView.setImageResource(errorRes);
                } else {
                    imageView.setImageResource(placeholderRes);
                    displayImage(imageView, item);
                }
            }
        };
    }
}
