/*
 * Shows the signed-in user's saved links as a live list bound through FirebaseUI to that user's
 * LinkHistory node. The adapter is built and starts listening in onCreateView and stops in
 * onDestroyView, so it follows the view's life rather than the fragment's. Each row either plays
 * its URL in VideoPlayerLayoutActivity2 or deletes its node. The list then updates itself from the
 * database change, with no removal done locally.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.jaltemex.playittvplayer.Model.SavedLinksClass;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.VideoPlayerLayoutActivity2;
import com.jaltemex.playittvplayer.ViewHolder.SavedLinksHistoryViewHolder;

/**
 * Bottom sheet listing the links the user saved from the player. A row plays its link; its delete
 * icon removes it.
 */
public class SavedLinksHistoryFragment extends BottomSheetDialogFragment {

    /**
     * Kept as a field only so onDestroyView can stop the listener started in onCreateView.
     */
    private FirebaseRecyclerAdapter<SavedLinksClass, SavedLinksHistoryViewHolder> adapter;

    public SavedLinksHistoryFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_links_history, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.savedlinkshistoryRv);

        // This reads the uid of FirebaseAuth's current user, so a user must be signed in before
        // the sheet's view is created.
        Query query = FirebaseDatabase.getInstance().getReference("UsersLinkHistory")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("LinkHistory");
        // FirebaseUI maps each child node to SavedLinksClass through that class's no-argument
        // constructor and setters.
        FirebaseRecyclerOptions<SavedLinksClass> options = new FirebaseRecyclerOptions.Builder<SavedLinksClass>()
                .setQuery(query, SavedLinksClass.class).build();

        adapter = new FirebaseRecyclerAdapter<SavedLinksClass, SavedLinksHistoryViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull SavedLinksHistoryViewHolder holder, int position, @NonNull SavedLinksClass model) {
                holder.title.setText(model.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same extras as a pasted URL on the opening page.
                        Intent intent = new Intent(getContext(), VideoPlayerLayoutActivity2.class);
                        intent.putExtra("streamUrl", model.getUrl());
                        // The system property "http.agent" holds the platform's default HTTP
                        // user-agent string.
                        intent.putExtra("userAgent", System.getProperty("http.agent"));
                        intent.putExtra("userAgentOnOff", true);
                        intent.putExtra("type", "livetv2");
                        // With CLEAR_TOP, if a VideoPlayerLayoutActivity2 already runs in the
                        // task, the activities above it are closed before it gets this intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from bind time,
                        // because deletions shift the rows. removeValue deletes the node, and
                        // FirebaseUI then drops the row.
                        getRef(holder.getAdapterPosition()).removeValue();
                    }
                });
            }

            @NonNull
            @Override
            public SavedLinksHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SavedLinksHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_links_item, parent, false));
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Without startListening the adapter stays empty; each call must be paired with the
        // stopListening in onDestroyView.
        adapter.startListening();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.stopListening();
    }
}
