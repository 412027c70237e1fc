/*
 * The default one-button dialog built on the plain close layout. newInstance stores the config in
 * the arguments, where AbstractCloseDialog.loadArguments reads it back. setupViews binds all five
 * view ids, and the click handling lives in bindDialogViews, which leaves bindEvents and loadData
 * empty.
 */
package com.lantavo.dalvitra.dpviews.dialogs.close;

import android.os.Bundle;

import com.lantavo.dalvitra.dpviews.AppIds;
import com.lantavo.dalvitra.dpviews.AppLayouts;

/**
 * 默认弹窗
 */
public class CloseDialog extends AbstractCloseDialog {

    /**
     * Use this factory rather than the constructor so the config reaches loadArguments through the
     * arguments bundle under the "config" key.
     */
    public static CloseDialog newInstance(CloseDialogConfig config) {
        CloseDialog dialog = new CloseDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("config", config);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return AppLayouts.dialog_close;
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupViews() {
        // Passes a real id for every part, so none of bindDialogViews' steps are skipped.
        bindDialogViews(
                AppIds.tv_dialog_title,
                AppIds.tv_dialog_content,
                AppIds.dialog_cancelbtn,
                AppIds.dialog_content_layout,
                AppIds.dialog_layout2);
    }
}
