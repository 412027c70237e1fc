/*
 * Applies and reads locale settings. wrap turns a code such as "en_US" into a Locale, makes it the
 * JVM default and the configuration's locale and layout direction, and returns the resulting
 * context inside a LocaleHelper. getLanguageTag builds the same "<language>_<country>" form from
 * the context's current locale; isRtl and LanguageUtils compare that form against codes.
 * applyTextDirection mirrors a TextView's horizontal gravity under an Arabic locale when
 * locale-driven direction is not requested.
 */
package com.lantavo.dalvitra.utils.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.dalvitra.utils.LogUtil;

import java.util.Locale;

public class LocaleHelper extends ContextWrapper {

    /**
     * Joins language and country in every code used here and in LanguageUtils, as in "en_US". wrap
     * also splits on it with String.split, which reads it as a regular expression.
     */
    public static String SEPARATOR = "_";

    public LocaleHelper(Context base) {
        super(base);
    }

    //Legacy way of setting language
    public static void setLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    /**
     * From API 24 the first entry of the locale list is the primary locale; older releases have
     * only the single locale field. break SDK skips the legacy assignment.
     */
    private static Locale getCurrentLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale current;
        SDK:
        {
            if (Build.VERSION.SDK_INT >= 24) {
                current = configuration.getLocales().get(0);
                break SDK;
            }
            current = configuration.locale;
        }
        return current;
    }

    @TargetApi(24)
    public static void setLocaleCompat(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * If enable is true, the view follows the locale's direction. Otherwise, under an "ar_"
     * locale, text is forced left-to-right and the horizontal side of gravity is swapped, keeping
     * the vertical part: START|TOP becomes END|TOP with alignment VIEW_START. Under other locales
     * the view is left untouched.
     */
    public static void applyTextDirection(@NonNull TextView textView, boolean enable) {
        if (enable) { //根据当前locale让textview的方向属性改变
            textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            return;
        }
        if (isRtl(textView.getContext())) { //如果是阿拉伯语，调整文本方向并左右翻转gravity
            textView.setTextDirection(View.TEXT_DIRECTION_LTR);
            int gravity = textView.getGravity();
            if (gravity == Gravity.START) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setGravity(Gravity.END);
            } else if (gravity == (Gravity.START | Gravity.TOP)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setGravity(Gravity.END | Gravity.TOP);
            } else if (gravity == (Gravity.START | Gravity.BOTTOM)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setGravity(Gravity.END | Gravity.BOTTOM);
            } else if (gravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            } else if (gravity == Gravity.END) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                textView.setGravity(Gravity.START);
            } else if (gravity == (Gravity.END | Gravity.TOP)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                textView.setGravity(Gravity.START | Gravity.TOP);
            } else if (gravity == (Gravity.END | Gravity.BOTTOM)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                textView.setGravity(Gravity.START | Gravity.BOTTOM);
            } else if (gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else if (gravity != Gravity.CENTER) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setGravity(gravity | Gravity.END);
            }
        }
    }

    /**
     * An empty code leaves the configuration and the default locale alone and only wraps the given
     * context.
     */
    public static ContextWrapper wrap(Context context, String language) {

        Configuration config = context.getResources().getConfiguration();
        if (!TextUtils.isEmpty(language)) {
            LogUtil.logInfo("LocaleHelper", context + " wrap language[" + language + "]");

            Locale locale;
            // "en_US" becomes Locale("en", "US"); a code without SEPARATOR, such as "en", becomes
            // Locale("en").
            if (language.contains(SEPARATOR)) {
                String[] strings = language.split(SEPARATOR);
                locale = new Locale(strings[0], strings[1]);
            } else {
                locale = new Locale(language);
            }
            Locale.setDefault(locale);
            config.setLayoutDirection(locale);

            // Above API 24 a new configuration context replaces the one passed in. At 24 and
            // below, the given context's resources are updated in place.
            if (Build.VERSION.SDK_INT > 24) {
                setLocaleCompat(config, locale);
                context = context.createConfigurationContext(config);
            } else {
                setLocaleLegacy(config, locale);
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
        }

        return new LocaleHelper(context);
    }

    /**
     * Only Arabic counts as right-to-left here: the tag must start with "ar_".
     */
    public static boolean isRtl(Context context) {
        String language = LocaleHelper.getLanguageTag(context);
        return language.startsWith("ar" + SEPARATOR);
    }

    /**
     * A locale of en/US gives "en_US". An empty country gives "en_", which still passes prefix
     * tests such as isRtl's.
     */
    public static String getLanguageTag(Context context) {
        Locale current = getCurrentLocale(context);
        return current.getLanguage() + SEPARATOR + current.getCountry();
    }
}
