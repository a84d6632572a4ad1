/*
 * A dialog fragment whose view is the nodata_dialog layout. Its nodataclosebtn calls dismiss(),
 * which closes the dialog and removes the fragment.
 */
package com.jaltemex.playittvplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog telling the user that the search found nothing; its button closes it.
 */
public class NodataDailogFragment extends DialogFragment {

    /**
     * The empty public constructor lets the system recreate the fragment after a configuration
     * change.
     */
    public NodataDailogFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nodata_dialog, container, false);
        view.findViewById(R.id.nodataclosebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
