/*
 * Static helpers shared by the app's screens: number, date and month-label formatting, request
 * signing and body reading for OkHttp calls, and form checks that flag a field with an error view.
 * Every validation helper reports through setViewVisible, which finds a field's error view in that
 * field's tag, so a validated field needs its error view stored as its tag. Month labels come from
 * LanguageUtils translations keyed by month number, falling back to the month_text resource array.
 * Each addCardNumberFormatter call attaches a new watcher that carries its own state.
 */
package com.lantavo.en.visaeurope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.EmailUtils;
import com.lantavo.dalvitra.utils.IoUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

public class CommonUtils {
    /**
     * Uses exactly two fraction digits, so 1234.5 with Locale.US gives 1,234.50.
     */
    public static String formatNumber(double value, Locale locale) {
        return formatNumber(value, locale, 2, 2);
    }

    /**
     * fractionDigits is the maximum and minimumFractionDigits the minimum; extra digits are
     * rounded in NumberFormat's default half-even mode, and a null locale falls back to the device
     * default locale.
     */
    public static String formatNumber(double value, Locale locale, int fractionDigits,
                                      int minimumFractionDigits) {
        NumberFormat format;
        if (locale == null) {
            format = NumberFormat.getInstance();
        } else {
            format = NumberFormat.getInstance(locale);
        }
        format.setMinimumFractionDigits(minimumFractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        return format.format(value);
    }

    /**
     * Prefers the translated label for the month number; when that translation is empty it uses
     * month_texts[month - 1], so month must start at 1 and stay within the array.
     */
    private static String getMonthName(int month, String[] month_texts) {
        String monthName = LanguageUtils.getString("Registration_MoreInfo_month" + month);
        return TextUtils.isEmpty(monthName) ? month_texts[month - 1] : monthName;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 获取app名称
     */
    public static String getAppName(Context context) {
        // Reads the label resource id from this app's own package info; if the package lookup
        // fails, the stack trace is printed and null is returned.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return context.getResources().getString(packageinfo.applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the two-digit forms 01 to 12 are mapped, to the unpadded number used in the translation
     * key, so 03 looks up Registration_MoreInfo_month3; empty or null input gives an empty string,
     * and single-digit input such as 3 takes the default branch.
     */
    public static String getMonthLabel(String month, Context context) {
        if (TextUtils.isEmpty(month)) {
            return "";
        }
        String number;
        switch (month) {
            case "01":
                number = "1";
                break;
            case "02":
                number = "2";
                break;
            case "03":
                number = "3";
                break;
            case "04":
                number = "4";
                break;
            case "05":
                number = "5";
                break;
            case "06":
                number = "6";
                break;
            case "07":
                number = "7";
                break;
            case "08":
                number = "8";
                break;
            case "09":
                number = "9";
                break;
            case "10":
                number = "10";
                break;
            case "11":
                number = "11";
                break;
            case "12":
                number = "12";
                break;
            default:
                return LanguageUtils.getString("");
        }
        String monthText = "Registration_MoreInfo_month" + number;
        return LanguageUtils.getString(monthText);
    }

    /**
     * Parses originDate with originPattern and reprints it with targetPattern, both in the default
     * locale; on any pattern or parse failure the input string is returned unchanged.
     */
    public static String convertDateFormat(String originPattern, String targetPattern, String originDate) {
        try {
            SimpleDateFormat originFormat = new SimpleDateFormat(originPattern);
            SimpleDateFormat targetFormat = new SimpleDateFormat(targetPattern);
            Date date = originFormat.parse(originDate);
            return targetFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originDate;
    }

    /**
     * Joins entries as key=value separated by &, in the map's own iteration order, so the same
     * entries held in a differently ordered map give a different signature.
     */
    public static String buildSignature(Map<String, String> map) {
        String sigature_data = "";
        if (map == null) {
            return "";
        }

        try {

            StringBuffer sb = new StringBuffer();
            for (String key : map.keySet()) {
                // Null or empty values become empty strings and other values are trimmed, so
                // entries a=" x " and b=null give a=x&b=& before the trailing & is removed.
                sb.append(key + "=" + (TextUtils.isEmpty(map.get(key)) ? "" : map.get(key).trim()) + "&");
            }
            if (sb.toString().endsWith("&")) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }
            // Hashes the joined string, appends the sign_key string resource and hashes again; any
            // exception leaves the result empty, and a null map also returns an empty string.
            sigature_data = PasswordHasher.hash(PasswordHasher.hash(sb.toString()) + MyApplication.getInstance().getString(R.string.sign_key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sigature_data;
    }

    @NonNull
    public static StringBuffer readRequestBody(Request request) {
        // Stays empty when the request has no body or writing it fails; otherwise holds the body
        // decoded with the content type's charset, falling back to UTF-8, with one trailing &
        // removed.
        StringBuffer sb = new StringBuffer();
        Buffer buffer = null;
        try {
            buffer = new Buffer();
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                Charset charset = null;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                if (charset == null) {
                    charset = StandardCharsets.UTF_8;
                }
                sb.append(buffer.readString(charset));
                if (sb.toString().endsWith("&")) {
                    sb.deleteCharAt(sb.lastIndexOf("&"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the okio buffer on every path, failures included.
            IoUtils.closeQuietly(buffer);
        }
        return sb;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; null or
     * empty numbers do nothing.
     */
    public static void dialPhone(Activity activity, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }
    }

    public static void setViewVisible(View target, boolean visible) {
        // Passes an empty message so the error view keeps its current text.
        setViewVisible(target, visible, "");
    }

    public static void setViewVisible(View target, boolean visible, String errorMsg) {
        // The tag must hold the target's error view; with no tag nothing changes at all.
        Object obj = target.getTag();
        if (obj == null) {
            return;
        }
        if (obj instanceof View) {
            ((View) obj).setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(errorMsg) && obj instanceof TextView) {
                ((TextView) obj).setText(errorMsg);
            }
            // MyTextView and MyEditText targets switch to the red stroke while the error shows and
            // back to the gray stroke when it hides.
            if (target instanceof MyTextView) {
                target.setBackgroundResource(visible ? R.drawable.coner_et_register_red_stroke : R.drawable.coner_et_register_gray_stroke);
            } else if (target instanceof MyEditText) {
                target.setBackgroundResource(visible ? R.drawable.coner_et_register_red_stroke : R.drawable.coner_et_register_gray_stroke);
            }
        }
    }

    /**
     * Attaches a watcher that regroups the digits into blocks of four separated by spaces after
     * each length change, and moves the cursor right by the number of spaces the regrouping added.
     */
    public static void addCardNumberFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            int lastLength = 0;
            int currentLength = 0;
            boolean isInsert = false;//用于标记是否需要重新格式化
            int index = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();//用于记录当前editText的字符值
            int spaceNumberA = 0;//用于记录改变之前的空格数量

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();//获取改变之前字符的数量
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());//先清空buffer，防止出现错乱
                }
                spaceNumberA = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        spaceNumberA++;//统计空格的数量
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();//获取当前edittext字符串的长度
                buffer.append(s.toString());//将当前字符串的值复制给buffer
                //长度变化且超过3个字符时标记需要格式化，格式化过程中的setText回调会清除该标记
                isInsert = currentLength != lastLength && currentLength > 3 && !isInsert;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInsert) {//判断是否需要格式化
                    int spaceNumberB = 0;//记录改变之后，空格出现的数量
                    //获取当前光标位置
                    index = editText.getSelectionEnd();
                    // Deleting a space shifts the next character into slot i, so i steps back to
                    // check that slot too.
                    int i;
                    //清空buffer中的空字符
                    for (i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                            i--;
                        }
                    }
                    //在buffer内创建新的空字符串
                    for (i = 0; i < buffer.length(); i++) {
                        // Inserting at each index where (i + 1) % 5 == 0 places a space before
                        // every fifth slot: 12345678 becomes 1234 5678, and 123456789 becomes 1234
                        // 5678 9.
                        if ((i + 1) % 5 == 0) {
                            buffer.insert(i, ' ');
                            spaceNumberB++;
                        }
                    }
                    // Only a net gain of spaces moves the cursor: typing a fifth digit after 1234
                    // gives one new space and moves the cursor from 5 to 6, while deletions keep
                    // it in place apart from the clamp below.
                    if (spaceNumberB > spaceNumberA) {
                        index += spaceNumberB - spaceNumberA;
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into 0..length so setSelection never gets an out-of-range
                    // position.
                    if (index > str.length()) {
                        index = str.length();
                    } else if (index < 0) {
                        index = 0;
                    }
                    // setText re-enters the watcher while isInsert is still true, so the nested
                    // onTextChanged computes false and the nested afterTextChanged skips
                    // formatting instead of looping.
                    editText.setText(str);
                    Selection.setSelection(editText.getText(), index);
                    isInsert = false;
                }
            }
        });
    }


    /**
     * Replaces every existing InputFilter on the field with this single length limit.
     */
    public static void setMaxLength( EditText editText, int maxLength) {
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    /**
     * 根据textview动态适配字体大小
     */
    public static void setAutoSizeText(TextView textView, int minTextSize, int maxTextSize) {
        setAutoSizeText(textView, minTextSize, maxTextSize, 1);
    }

    /**
     * 根据textview动态适配字体大小
     */
    public static void setAutoSizeText(TextView textView, int minTextSize, int maxTextSize, int granularitySize) {
        // Limits auto-sizing to one line; sizes are in sp and step by granularitySize, so 12 to 18
        // with step 2 allows 12, 14, 16 and 18.
        textView.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minTextSize, maxTextSize, granularitySize, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Shows the checkbox's tagged error view when the box is unchecked, hides it when checked, and
     * returns the checked state; the box itself is not toggled.
     */
    public static boolean toggleCheckBox(CheckBox checkBox) {
        boolean status = checkBox.isChecked();
        setViewVisible(checkBox, !status);
        return status;
    }

    /**
     * Both fields are trimmed before comparing, so surrounding spaces never cause a mismatch; a
     * mismatch puts the error on the second field, and a match does not hide an error already
     * shown.
     */
    public static boolean checkPasswordMatch(EditText editText, EditText rePWD, String errorMsg) {
        if (!editText.getText().toString().trim().equals(rePWD.getText().toString().trim())) {
            setViewVisible(rePWD, true, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Accepts 8 to 16 ASCII letters or digits that are neither all letters nor all digits:
     * abcd1234 passes, abcdefgh and 12345678 fail, and abc_1234 fails on the underscore.
     */
    public static boolean isValidPassword(String password) {
        return Pattern.compile("^(?![a-zA-Z]*$)(?![0-9]+$)[0-9A-Za-z]{8,16}$").matcher(
                password).matches();
    }

    /**
     * Checks every field without stopping at the first empty one, so each empty field shows its
     * error and each filled one has its error hidden; an empty list returns true.
     */
    public static boolean validateRequiredFields(List<MyEditText> myEditTextList) {
        boolean flag = true;
        for (MyEditText myEditText : myEditTextList) {
            boolean isTextEmpty = TextUtils.isEmpty(myEditText.getText().toString().trim());
            if (isTextEmpty) {
                flag &= false;
            }
            setViewVisible(myEditText, isTextEmpty);
        }
        return flag;
    }

    /**
     * Validates the trimmed text; a valid address does not hide an error already shown.
     */
    public static boolean checkEmailValid(EditText editText) {
        boolean isValid = isValidEmail(editText.getText().toString().trim());
        if (!isValid) {
            setViewVisible(editText, true, LanguageUtils.getString("SignUp_MoreAbout_error_inValidEmail"));
        }
        return isValid;
    }


    public static boolean isValidEmail(String email) {
        return EmailUtils.isEmail(email);
    }

    /**
     * Builds a translated name for each entry of month_text using month numbers from 1 upward; if
     * any lookup throws, the untranslated array is returned instead.
     */
    public static String[] getMonthNames() {
        String[] month_texts = MyApplication.getInstance().getResources().getStringArray(R.array.month_text);
        String[] monthNames = new String[month_texts.length];
        try {
            for (int i = 1; i <= month_texts.length; i++) {
                monthNames[i - 1] = getMonthName(i, month_texts);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return month_texts;
        }
        return monthNames;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    public static boolean isListNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * As with checkEmailValid, a failure shows the error but a pass never hides it.
     */
    public static boolean checkPasswordValid(EditText editText) {
        boolean isValid = CommonUtils.isValidPassword(editText.getText().toString().trim());
        if (!isValid) {
            CommonUtils.setViewVisible(editText, true, LanguageUtils.getString("V2.4_SignUp_SetPassword_error"));
        }
        return isValid;
    }

    /**
     * Reads fixed positions of a yyyy-MM-dd prefix and returns day, translated month and year
     * separated by spaces; input shorter than ten characters gives an empty string.
     */
    public static String formatDate(String birthDate, Context context) {
        if (TextUtils.isEmpty(birthDate) || birthDate.length() < 10) {
            return "";
        }
        String year = birthDate.substring(0, 4);
        String monthNumber = birthDate.substring(5, 7);
        String day = birthDate.substring(8, 10);
        String monthText = getMonthLabel(monthNumber, context);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(day).append(" ");
        stringBuffer.append(monthText).append(" ");
        stringBuffer.append(year);
        return stringBuffer.toString();
    }


    /**
     * 前往本app的权限设置界面
     *
     * @param context 上下文
     */
    public static void openAppSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // settings screen.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this opens the app's details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * True only for the exact string 0; null, 0.0 or padded values give false.
     */
    public static boolean isZero(String value) {
        return "0".equals(value);
    }

    /**
     * Form-encodes the value as UTF-8, so spaces become +; returns null if encoding throws.
     */
    public static String urlEncode(String value) {
        String result = null;
        try {
            result = URLEncoder.encode(value, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
