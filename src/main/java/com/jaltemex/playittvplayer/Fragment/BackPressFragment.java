/*
 * A bottom sheet whose view, each time it is created, asks a new Ads instance to load a native ad
 * into its backpressnativead frame.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.util.Ads;

/**
 * Bottom sheet shown on Back in MainActivity, holding a native ad.
 */
public class BackPressFragment extends BottomSheetDialogFragment {

    public BackPressFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_back_press, container, false);
        FrameLayout frameLayout = view.findViewById(R.id.backpressnativead);
        // requireActivity() does not throw here, since onCreateView runs only while the fragment
        // is attached.
        new Ads().loadNativeAd(requireActivity(), frameLayout);
        return view;
    }
}
