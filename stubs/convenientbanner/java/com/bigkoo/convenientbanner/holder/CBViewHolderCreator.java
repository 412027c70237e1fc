// Stand-in for ConvenientBanner (not served by any registry): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** Makes the page views of a banner: the layout of one page and the holder that fills it. */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
