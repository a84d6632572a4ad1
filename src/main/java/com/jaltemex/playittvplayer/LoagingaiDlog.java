/*
 * Shows a cancelable progress dialog, inflated from progressbar_layot with a transparent window
 * background, over the given activity, and dismisses it on request.
 */
package com.jaltemex.playittvplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

public class LoagingaiDlog {
    Activity activity;
    AlertDialog dialog;

    public LoagingaiDlog(Activity myActivity) {
        this.activity = myActivity;
    }

    public void startLoadingDialg() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        LayoutInflater inflater = this.activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.progressbar_layot, null));
        builder.setCancelable(true);
        this.dialog = builder.create();
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.show();
    }

    /**
     * Uses the dialog created by startLoadingDialg, so it must be called after that method.
     */
    public void desmisDialog() {
        this.dialog.dismiss();
    }
}
