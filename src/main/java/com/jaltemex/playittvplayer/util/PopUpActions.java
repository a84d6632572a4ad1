/*
 * Shows a shared popup menu over a tapped view and acts on the chosen item in a Firebase Realtime
 * Database. Each popupmenu variant stores the view's context, an id taken from its item and a
 * database key in fields. The click handler reads those fields later, so one variant must run
 * before onMenuItemClick, and a later call overwrites the pending selection. Delete removes the
 * node under key, or the node under key/id, and for most keys then removes the "AllData" copy.
 * Update opens the search screen for banner keys and otherwise shows the id.
 */
package com.jaltemex.playittvplayer.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jaltemex.playittvplayer.Model.BannerData;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.EpisodesClass;
import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;
import com.jaltemex.playittvplayer.Model.SeasonEpClass;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.SearchMvsActivity;

import java.util.List;

public class PopUpActions implements PopupMenu.OnMenuItemClickListener{

    private DatabaseReference reference;
    private DatabaseReference reference1;
    private DatabaseReference reference2;
    private DatabaseReference reference3;
    /**
     * Task for the key/id removal, kept so the "AllData" removal can be chained to its success. It
     * is not reassigned on the Seasons path, which never reads it.
     */
    private Task<Void> removal;
    String id,key;
    Context context;

    /**
     * id comes from the item's own getId, not from pos.
     */
    public void popupmenu(View view, CategoryItemslist itemslist, int pos,String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

         id =String.valueOf(itemslist.getId());
         key=key1;

    }

    public void popupmenuAllSearch(View view, List<CategoryItemslist> itemslist, int pos, String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

        // pos must be a valid index into itemslist, or get throws IndexOutOfBoundsException before
        // id and key are set.
        id =String.valueOf(itemslist.get(pos).getId());
        key=key1;

    }

    public void popupmenubanner(View view, List<BannerData> itemslist, int pos, String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

        id =String.valueOf(itemslist.get(pos).getId());
        key=key1;

    }

    public void popupmenutvshowsseasons(View view, SeasonEpClass itemslist, int pos,String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

        // Here id holds the season number rather than an item id.
        id =String.valueOf(itemslist.getSeasonnumber());
        key=key1;

    }
    public void popupmenutvshowsseasonsepisodes(View view, EpisodesClass itemslist,int pos, String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

        // Here id holds the episode number rather than an item id.
        id =String.valueOf(itemslist.getEpisodenumber());
        key=key1;

    }

    public void popupmenulivetv(View view, LiveTvChannelClass itemslist, int pos,String key1) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        context = view.getContext();
        popupMenu.inflate(R.menu.popup_menu);


        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

        id =String.valueOf(itemslist.getId());;
        key=key1;

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_popup_delete:
                // The check is a case-sensitive substring test on key. A key containing "Seasons"
                // deletes the whole key node and ignores id, leaving reference1 and removal with
                // values from earlier clicks.
                if (key.contains("Seasons")){

                    reference = FirebaseDatabase.getInstance().getReference(key);
                    reference.removeValue();
                }
               else {
                    // Example: key "Movies" and id "42" remove Movies/42 here and then AllData/42
                    // below.
                    reference = FirebaseDatabase.getInstance().getReference(key).child(id);

                    reference1 = FirebaseDatabase.getInstance().getReference("AllData").child(id);

                    // The listener fires after the server answers, so the toast appears later than
                    // the method returns.
                    removal = reference.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            // Only a removal the database accepted is reported as done.
                            Toast.makeText(context, task.isSuccessful() ? "Dalete Successful" : "Delete failed", Toast.LENGTH_SHORT).show();

                        }
                    });

                }

                // Entries under these keys have no mirror copy in "AllData"
                if (key.contains("Banner")){
                    Log.e("no","no savings");

                }
                else if (key.contains("Seasons")){
                    Log.e("no","no savings");
                    }
                else if (key.contains("Reports")){
                    Log.e("no","no savings");
                }
                else {
                    // reference1 is set whenever key lacks "Seasons", and the Seasons case is
                    // excluded above, so it is never null here. It goes only once the database has
                    // accepted the removal under key.
                    final DatabaseReference mirror = reference1;
                    removal.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            mirror.removeValue();
                        }
                    });
                }


                return true;


            // Update action: banner entries are re-linked through the search screen, and other
            // entries only display their id.
            case R.id.action_popup_upadtelinksid:

                    if (key.contains("Banner")){
                        Intent intent=new Intent(context, SearchMvsActivity.class);
                        // The key is passed on as the "key" extra so the search screen knows which
                        // node to update.
                        intent.putExtra("key",key);
                        context.startActivity(intent);
                    }
                    else {
                        // Concatenating with "" turns id into the toast text. An id that was never
                        // set shows as "null".
                        Toast.makeText(context, ""+id, Toast.LENGTH_SHORT).show();
                    }


                return true;



            default:
                // Returning false tells the menu the item was not handled here.
                return false;
        }
    }
}
