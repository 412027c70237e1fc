/*
 * Describes a close dialog's title, content, button and paddings through a nested Builder that
 * also serves as the config's read side. build() wraps the builder itself, so the config and its
 * builder share one set of fields. Every field is a String, int, int[] or boolean, and the
 * fixed-value getters hold no MovementMethod, so serializing the config serializes the whole
 * builder.
 */
package com.lantavo.dalvitra.dpviews.dialogs.close;

import android.text.method.MovementMethod;

import java.io.Serializable;

/**
 * What a close dialog shows: title, content, button and paddings. It travels in the dialog's
 * arguments, so it is Serializable. Colour 0 and resource -1 keep what the layout defines.
 */
public class CloseDialogConfig implements Serializable {

    /**
     * Not a copy. A setter called on the builder after build() changes what this config reports.
     */
    private final Builder builder;

    private CloseDialogConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Holds every setting and returns this from each setter, so calls chain, e.g. new
     * Builder().title(t).content(c).button(b).build().
     */
    public static class Builder implements Serializable {
        // Without a title unless style(STYLE_NORMAL) asks for one.
        private int style = CloseDialog.STYLE_NO_TITLE;
        private String title;
        private String content;
        private String buttonText;
        /**
         * Defaults to 0, the value that keeps the layout's button text colour.
         */
        private int buttonTextColor;
        /**
         * Defaults to -1, the value that keeps the layout's button background.
         */
        private int buttonRes = -1;
        /**
         * True unless cancellable(false) is called.
         */
        private boolean cancellable = true;
        private int[] rootPadding;
        private int[] contentPadding;

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder button(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder buttonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder buttonRes(int buttonRes) {
            this.buttonRes = buttonRes;
            return this;
        }

        public Builder cancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        /** left, top, right, bottom */
        public Builder rootPadding(int[] rootPadding) {
            // The caller's array is kept as is. Changing its elements later changes the padding
            // this config reports.
            this.rootPadding = rootPadding;
            return this;
        }

        /** left, top, right, bottom */
        public Builder contentPadding(int[] contentPadding) {
            // Kept by reference like rootPadding, so later edits to the array show through.
            this.contentPadding = contentPadding;
            return this;
        }

        /**
         * Two configs built from one builder share the same fields, so a change made for one shows
         * in the other.
         */
        public CloseDialogConfig build() {
            return new CloseDialogConfig(this);
        }

        public int getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getButtonTextColor() {
            return buttonTextColor;
        }

        public int getButtonRes() {
            return buttonRes;
        }

        public boolean isCancellable() {
            return cancellable;
        }

        public int[] getRootPadding() {
            return rootPadding;
        }

        public int[] getContentPadding() {
            return contentPadding;
        }

        // The app's dialogs keep the layout's title and content colours, background and text
        // handling, and show the button in bold.
        public int getTitleTextColor() {
            // Fixed at 0, so callers reading it always get the keep-the-layout colour, whatever
            // the builder holds.
            return 0;
        }

        public int getContentTextColor() {
            return 0;
        }

        public int getDialogBackground() {
            // Fixed at -1, the keep-the-layout value for a resource.
            return -1;
        }

        public MovementMethod getContentMovementMethod() {
            return null;
        }

        public boolean isButtonBold() {
            return true;
        }
    }
}
