/*
 * Inflates the menu tab and wires three rows. One opens RequestVideosActivity2; the other two both
 * open PrivacyPolicyActivity2 and use the "key" extra to tell it which page to show.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jaltemex.playittvplayer.PrivacyPolicyActivity2;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.RequestVideosActivity2;

/**
 * The "menu" tab: the screens no other control of MainActivity opens.
 */
public class MenuFragment extends Fragment {

    /**
     * The empty public constructor lets the system recreate the fragment after a configuration
     * change.
     */
    public MenuFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        view.findViewById(R.id.menurequestvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RequestVideosActivity2.class));
            }
        });
        view.findViewById(R.id.menuprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyPolicyActivity2.class);
                // Both rows start the same activity class, so only this "privacy" value and the
                // "terms" value below tell them apart; they must match the values that activity
                // checks.
                intent.putExtra("key", "privacy");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.menuterms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyPolicyActivity2.class);
                // This intent is the same as the privacy row's except for this value.
                intent.putExtra("key", "terms");
                startActivity(intent);
            }
        });
        return view;
    }
}
