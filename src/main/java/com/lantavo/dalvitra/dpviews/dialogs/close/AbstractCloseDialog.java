/*
 * Base for single-button dialogs driven by a CloseDialogConfig. loadArguments reads the config
 * from the arguments under "config". A subclass's setupViews then calls bindDialogViews with its
 * view ids to apply the builder's title, content, button, padding and background settings.
 * Clicking the button dismisses the dialog and then forwards the click to the one stored listener,
 * which every setOn... alias sets.
 */
package com.lantavo.dalvitra.dpviews.dialogs.close;

import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;

import app.font.FontCache;

import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.language.LanguageStrings;

public abstract class AbstractCloseDialog extends BaseDialogFragment {
    /**
     * Null when there are no arguments or no "config" entry. bindDialogViews then changes nothing,
     * leaving the layout's defaults in place.
     */
    protected CloseDialogConfig config;

    private View.OnClickListener buttonClickListener;

    public AbstractCloseDialog setButtonClickListener(View.OnClickListener onClickListener) {
        this.buttonClickListener = onClickListener;
        return this;
    }

    /**
     * Any id of -1 skips that part of the layout. Within the builder, a colour of 0 keeps the
     * layout's colour and a resource of -1 keeps the layout's drawable.
     */
    protected void bindDialogViews(@IdRes int titleId, @IdRes int contentId, @IdRes int closeId, @IdRes int contentLayoutId, @IdRes int layoutId) {
        if (null != config) {
            CloseDialogConfig.Builder builder = config.getBuilder();

            // Runs after BaseDialogFragment.onCreateView, so it replaces the setCancelable(false)
            // made there.
            setCancelable(builder.isCancellable());

            if (-1 != titleId) {
                int style = builder.getStyle();
                int titleColor = builder.getTitleTextColor();
                TextView titleView = findViewOf(titleId);
                CharSequence title = builder.getTitle();
                // A title style hides the title view entirely; otherwise an empty title leaves the
                // layout's own text in place.
                if (CloseDialog.STYLE_NO_TITLE == style) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    if (0 != titleColor) {
                        titleView.setTextColor(titleColor);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            }

            if (-1 != contentId) {
                TextView contentView = findViewOf(contentId);
                CharSequence summary = builder.getContent();
                int contentColor = builder.getContentTextColor();
                if (0 != contentColor) {
                    contentView.setTextColor(contentColor);
                }
                // Set unconditionally, unlike the title, so a null or empty content clears the
                // layout's text.
                contentView.setText(summary);
                MovementMethod movementMethod = builder.getContentMovementMethod();
                if (null != movementMethod) {
                    contentView.setMovementMethod(movementMethod);
                }
            }

            if (-1 != closeId) {
                Button closeButton = findViewOf(closeId);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so the listener sees a
                        // dialog that is already closing.
                        dismiss();
                        if (null != getButtonClickListener()) {
                            getButtonClickListener().onClick(v);
                        }
                    }
                });
                String buttonText = builder.getButtonText();
                int color = builder.getButtonTextColor();
                if (0 != color) {
                    closeButton.setTextColor(color);
                }
                // A null or empty label falls back to the localized string from LanguageStrings.
                closeButton.setText(TextUtils.isEmpty(buttonText) ? LanguageStrings.getString("Gobal_alert_OK") : buttonText);
                int resId = builder.getButtonRes();
                if (-1 != resId) {
                    closeButton.setBackgroundResource(resId);
                }
                closeButton.setTypeface(builder.isButtonBold() ? FontCache.getMontserratBold() : FontCache.getMontserratLight());
            }

            if (-1 != contentLayoutId) {
                ViewGroup viewGroup = findViewOf(contentLayoutId);
                int[] padding = builder.getContentPadding();
                if (null != padding) {
                    // The array is read as left, top, right, bottom and must hold at least four
                    // values.
                    viewGroup.setPadding(padding[0], padding[1], padding[2], padding[3]);
                }
            }

            if (-1 != layoutId) {
                ViewGroup viewGroup = findViewOf(layoutId);
                int[] padding = builder.getRootPadding();
                if (null != padding) {
                    viewGroup.setPadding(padding[0], padding[1], padding[2], padding[3]);
                }
                int bg = builder.getDialogBackground();
                if (-1 != bg) {
                    viewGroup.setBackgroundResource(bg);
                }
            }
        }
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        if (null != arguments) {
            // The cast throws ClassCastException if some other serializable is stored under
            // "config".
            config = (CloseDialogConfig) arguments.getSerializable("config");
        }
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    // The names the screens use for setButtonClickListener: the button closes the dialog, then
    // calls the listener.
    public AbstractCloseDialog setOnButtonClickListener(View.OnClickListener onClickListener) {
        return setButtonClickListener(onClickListener);
    }

    public AbstractCloseDialog setOnClickListener(View.OnClickListener onClickListener) {
        return setButtonClickListener(onClickListener);
    }

    public AbstractCloseDialog setOnCloseListener(View.OnClickListener onClickListener) {
        return setButtonClickListener(onClickListener);
    }

    public AbstractCloseDialog setOnCloseClickListener(View.OnClickListener onClickListener) {
        return setButtonClickListener(onClickListener);
    }

    public AbstractCloseDialog setOnConfirmListener(View.OnClickListener onClickListener) {
        return setButtonClickListener(onClickListener);
    }
}
