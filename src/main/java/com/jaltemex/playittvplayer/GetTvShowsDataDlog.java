/*
 * Shows a cancelable, transparent-backed loading dialog built from progressbar_layot over the
 * given activity. startLoadingDialg must run before desmisDialog, since dialog stays null until
 * then, and each start replaces the stored dialog.
 */
package com.jaltemex.playittvplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

public class GetTvShowsDataDlog {
    Activity activity;
    AlertDialog dialog;
    public GetTvShowsDataDlog(Activity myActivity){
    activity=myActivity;
    }
    public void startLoadingDialg(){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater=activity.getLayoutInflater();
        builder.setView(layoutInflater.inflate(R.layout.progressbar_layot,null));
        builder.setCancelable(true);
        dialog=builder.create();
dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    public void desmisDialog(){
    dialog.dismiss();
    }
}
