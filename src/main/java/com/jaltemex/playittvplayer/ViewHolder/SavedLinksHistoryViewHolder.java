package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

/**
 * One history row with a title text and a delete icon. Both ids must exist in the inflated layout.
 */
public class SavedLinksHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView delete;

    public SavedLinksHistoryViewHolder(@NonNull View itemView) {
        super(itemView);

        title=itemView.findViewById(R.id.titlehistory);
        delete=itemView.findViewById(R.id.deletehisorty);
    }
}
