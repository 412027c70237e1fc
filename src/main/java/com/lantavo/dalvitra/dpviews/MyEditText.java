/*
 * An AppCompat edit text that reads a copy/paste switch, a font family choice and a hint key from
 * XML attributes, translates the hint through LanguageUtils, and hides the keyboard on the Done
 * action. The constructor reads the attributes before applyTypeface, so explicitLangTypeface is
 * set before the first font lookup. The two-argument setTypeface override keeps that family for
 * later style changes. Text direction is applied last.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lantavo.dalvitra.utils.KeyboardUtils2;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.lantavo.dalvitra.utils.language.LocaleHelper;

import app.font.FontCache;

/**
 * 自定义EditText
 * app:canCopyAndPaste="true/false"是否可以复制粘贴 默认为true
 */
public class MyEditText extends androidx.appcompat.widget.AppCompatEditText implements TextView.OnEditorActionListener {
    /**
     * Font family choice passed to FontCache together with the text style; it comes from
     * etExplicitLangTypeface and is Typeface.NORMAL when that attribute is absent.
     */
    private int explicitLangTypeface = Typeface.NORMAL;
    /**
     * Stays true when the view is built without attributes, so onTextContextMenuItem then
     * passes every menu item on.
     */
    private boolean copyPasteAllowed = true;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        // Inflation from XML uses this constructor, which takes the app's editTextStyle theme
        // attribute as the default style.
        this(context, attrs, AppAttrs.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String hint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, IoUtils.MyEditText);
            copyPasteAllowed = a.getBoolean(IoUtils.MyEditText_canCopyAndPaste, true);
            explicitLangTypeface = a.getInt(IoUtils.MyEditText_etExplicitLangTypeface, explicitLangTypeface);
            // Turning copy/paste off also blocks long-press selection and the selection action
            // mode, on top of the menu swallowing in onTextContextMenuItem.
            if (!copyPasteAllowed) {
                disableCopyAndPaste();
            }
            hint = a.getString(IoUtils.MyEditText_et_hint);
            a.recycle();
        }

        // The hint attribute holds a language key, not display text, so it is looked up through
        // LanguageUtils before being shown.
        if (!TextUtils.isEmpty(hint)) {
            setHint(LanguageUtils.getString(hint));
        }
        // The view listens to its own editor actions, so Done closes the keyboard without callers
        // wiring up a listener.
        setOnEditorActionListener(this);
        applyTypeface();
        LocaleHelper.applyTextDirection(this, false);
    }

    private void applyTypeface() {
        // Keeps whatever style the current typeface has, such as bold, and swaps only the family
        // chosen by explicitLangTypeface.
        int currentTypefaceStyle = getTypeface().getStyle();
        setTypeface(FontCache.getTypeface(explicitLangTypeface, currentTypefaceStyle));
    }

    private int[] getDisableTextContextIds() {
        return new int[]{
                android.R.id.paste,
                android.R.id.copy,
                android.R.id.cut,
                android.R.id.selectAll,
        };
    }

    public void disableCopyAndPaste() {
        this.setLongClickable(false);
        this.setTextIsSelectable(false);

        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            // Returning false here cancels the selection action mode, so no cut/copy/paste bar
            // appears.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed; any other IME action returns false so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils2.hideKeyboard(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Logger.logError("MyEditText", "onTextContextMenuItem: "+id);
        // With copying off, every context-menu id is reported as handled without acting, so paste,
        // copy, cut and select all do nothing.
        if (!copyPasteAllowed) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(FontCache.getTypeface(explicitLangTypeface, style), style);
    }
}
