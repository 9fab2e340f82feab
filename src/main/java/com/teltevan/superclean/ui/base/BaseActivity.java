/*
 * Base activity that stores itself as context for subclasses and offers two kinds of dialog: a
 * two-button alert and one progress dialog that it tracks. showLoadingDialog and
 * dismissLoadingDialog share the loadingDialog field, so at most one loading dialog is held at a
 * time and a new one replaces the old. The empty init hooks are overridden and called by
 * subclasses.
 */
package com.teltevan.superclean.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类：提供 context、对话框和初始化钩子。
 * The hooks are never called here: each screen calls its own after binding its layout.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate; code that runs before super.onCreate sees null here.
     */
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListeners() {
    }

    protected void showDialog(String title, String message, String negText, DialogInterface.OnClickListener negListener,
                              String posText, DialogInterface.OnClickListener posListener) {
        // The short form always builds a cancelable dialog, so the back button can close it
        // without calling either listener.
        showDialog(true, title, message, negText, negListener, posText, posListener);
    }

    /**
     * Cancelable decides whether back or an outside tap closes the dialog; a null listener on a
     * button still closes the dialog when that button is tapped.
     */
    protected void showDialog(boolean cancelable, String title, String message, String negText,
                              DialogInterface.OnClickListener negListener, String posText,
                              DialogInterface.OnClickListener posListener) {
        new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negText, negListener)
                .setPositiveButton(posText, posListener)
                .show();
    }

    /** 可取消的加载对话框，取消时回调 cancelListener */
    protected void showLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        // Closes any loading dialog already showing, so a second call swaps the message rather
        // than stacking a second dialog that could no longer be dismissed.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        // Back cancels and triggers cancelListener, but a tap outside does not, so a stray touch
        // cannot cancel the work behind the dialog.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so this can be called when there is
        // nothing to close, and the next show starts fresh.
        loadingDialog = null;
    }
}
