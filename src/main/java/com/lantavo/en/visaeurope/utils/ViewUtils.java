/*
 * View helpers for detail screens. setExpandableText and toggleReadMore show long text collapsed
 * to 119 characters with a coloured "read more" or "read less" suffix, using the view tag as the
 * expand state. populateTips fills a container with one inflated row per line of a tips string.
 * The tag must be set before toggleReadMore is called; on a view without a tag it does nothing.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.SpannableUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class ViewUtils {

    /**
     * Colours the localised suffix differently from the rest of the text through SpannableUtils.
     */
    private static void applyColoredText(@NonNull Context context, @NonNull MyTextView textView, @NonNull String fullText, @NonNull String suffixKey) {
        textView.setText(SpannableUtils.buildColoredText(fullText, LanguageUtils.getString(suffixKey), ContextCompat.getColor(context, R.color.color_333333), ContextCompat.getColor(context, R.color.color_339ade)));
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean setExpandableText(@NonNull Context context, @NonNull MyTextView textView, String text) {
        boolean b = false;

        if (!TextUtils.isEmpty(text)) {

            // Tag 58 means the next toggle collapses. The first toggle sees 58, shows the short
            // form and stores 59. Each click then flips between the full text (tag 58) and the
            // short text (tag 59).
            if (text.length() >= 120) {
                textView.setTag(58);
                toggleReadMore(context, textView, text);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleReadMore(context, textView, text);
                    }
                });
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }

        } else {
            // Returns true only when text is null or empty, and the view is left untouched then.
            b = true;
        }

        return b;
    }


    public static boolean populateTips(@NonNull LayoutInflater inflater, String tips, @NonNull ViewGroup tipsLayout, @NonNull View layoutTips) {
        boolean b = false;
        try {
            if (!TextUtils.isEmpty(tips)) {

                setViewVisibility(tipsLayout, View.VISIBLE);
                setViewVisibility(layoutTips, View.VISIBLE);

                // The header view is kept only if it was already a child of tipsLayout.
                // removeAllViews clears old rows, so repeated calls do not stack them.
                View tt = tipsLayout.findViewById(layoutTips.getId());
                tipsLayout.removeAllViews();
                if (tt != null) {
                    tipsLayout.addView(layoutTips);
                }
                // split drops trailing empty strings, so "a\nb\n" gives two rows. A string of only
                // newlines, such as "\n\n", gives an empty array and falls to the single-row
                // branch.
                String[] tipslist = tips.split("\n");

                if (tipslist.length != 0) {
                    // tipslist不为空的情况
                    for (String content : tipslist) {
                        View tipTv = inflater.inflate(R.layout.item_tips, null);
                        TextView tv = tipTv.findViewById(R.id.txtContent);
                        tv.setText(content);
                        tipsLayout.addView(tipTv);
                    }
                } else {
                    View tipTv = inflater.inflate(R.layout.item_tips, null);
                    TextView tv = tipTv.findViewById(R.id.txtContent);
                    tv.setText(tips);
                    tipsLayout.addView(tipTv);
                }

                // 加载数据成功
                b = true;
            } else {
                // Empty tips hide both views and return false. An exception also returns false,
                // possibly with some rows already added.
                setViewVisibility(tipsLayout, View.GONE);
                setViewVisibility(layoutTips, View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    // 收起或者展开
    public static void toggleReadMore(@NonNull Context context, @NonNull MyTextView textView, @NonNull String content) {

        if (textView.getTag() != null) {
            // The tag must hold an Integer; any other type fails the cast.
            int i = (int) textView.getTag();

            if (i == 59) {
                applyColoredText(context, textView, content, "restaurant_readless");
                i = 58;
            } else {
                // setExpandableText calls this only for text of at least 120 characters, so
                // substring(0, 119) is in range. A 150-character text shows its first 119
                // characters plus "..." and the read-more suffix.
                applyColoredText(context, textView, (content.substring(0, 119) + "..."), "restaurant_readmore");
                i = 59;
            }
            textView.setTag(i);
        }
    }
}
