/*
 * Lists saved areas from an ArrayList<Area>, showing each title and meter distance, and gives
 * every row a popup menu to delete or share the entry. Deletion goes through
 * DatabaseHelper.deleteArea with all four stored fields of the row, then calls back to the hosting
 * context through AreaDeleteListener so it can reload the list; the adapter does not remove the
 * item from its own list. Sharing builds a plain-text message and opens the system chooser.
 */
package com.example.asimfirstmapbox.adap;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.Utills.AreaDeleteListener;
import com.example.asimfirstmapbox.database.DatabaseHelper;
import com.example.asimfirstmapbox.mod.Area;

import java.util.ArrayList;

public class SaveAreaAdapter extends RecyclerView.Adapter<SaveAreaAdapter.ViewHolder> {

    Context context;
    ArrayList<Area> list;
    DatabaseHelper helper;
    AreaDeleteListener listener;

    public SaveAreaAdapter(Context context, ArrayList<Area> list) {
        this.context = context;
        this.list = list;
        helper = new DatabaseHelper(context);
        // The context must implement AreaDeleteListener, or this cast throws ClassCastException
        // when the adapter is constructed.
        listener = (AreaDeleteListener) context;
    }

    @NonNull
    @Override
    public SaveAreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.save_area_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaveAreaAdapter.ViewHolder holder, int position) {

        holder.title.setText(list.get(position).getTitle());
        // Only the meter value is shown; for example, a distanceM of "250" renders as "Distance
        // 250".
        holder.distanceM.setText("Distance " + list.get(position).getDistanceM());

        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, holder.moreIv);

                popupMenu.inflate(R.menu.popup_menu_item);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            case R.id.menu1:

                                // The row is matched on its title and all three distance strings,
                                // so every stored row with identical values is deleted by this one
                                // call.
                                helper.deleteArea(list.get(position).getTitle(),
                                        list.get(position).getDistanceKm(),
                                        list.get(position).getDistanceM(),
                                        list.get(position).getDistanceCm());

                                // The listener is notified only after the delete returns, so the
                                // host sees the updated table when it re-queries; returning true
                                // marks the click as handled.
                                listener.onAreaDelete();
                                return true;

                            case R.id.menu2:

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                // For a row titled "Park" with distanceM "250" the text is
                                // "Name:\nPark\nDistance in meter:\n250".
                                String shareText = "Name:\n" + list.get(position).getTitle() + "\nDistance in meter:\n" + list.get(position).getDistanceM();
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                context.startActivity(Intent.createChooser(sendIntent, "Share Via"));

                                return true;
                        }

                        // Any other menu item is reported as not handled.
                        return false;
                    }
                });

                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, distanceKm, distanceM, distanceCentimeter;
        ImageView moreIv,share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titleText);
            moreIv = itemView.findViewById(R.id.moreIv);
            distanceM = itemView.findViewById(R.id.distanceTextMeter);
        }
    }

    void popup(){

    }
}
