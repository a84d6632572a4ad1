/*
 * Caches the channel name text, channel logo image and a category text view of one item, found
 * once per holder. An adapter sets all three on each bind.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class HomeLiveTvViewholder extends RecyclerView.ViewHolder {

    public TextView channelName;
    public ImageView channelLogo;
    public TextView categorylivetv;
    public HomeLiveTvViewholder(@NonNull View itemView) {
        super(itemView);

        channelName=itemView.findViewById(R.id.tvChannelNameItemId);
        channelLogo=itemView.findViewById(R.id.tvChannelLogoIamge);
        categorylivetv=itemView.findViewById(R.id.categoryseterlivetv);




    }
}
