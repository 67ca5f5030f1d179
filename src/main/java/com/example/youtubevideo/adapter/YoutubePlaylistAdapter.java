/*
 * List adapter that shows the title of each entry in a playlist row. getView inflates the
 * playlist_row layout only when no recycled view is given, and otherwise reuses the TextView
 * cached in the Holder tag. Count and items come straight from the list passed to the constructor,
 * so changes to that list appear after the next refresh.
 */
package com.example.youtubevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralario.activities.R;
import com.bralario.beans.Entry;

import java.util.ArrayList;

public class YoutubePlaylistAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<Entry> listItems;

    public YoutubePlaylistAdapter(Context context, ArrayList<Entry> items) {

        mContext = context;
        listItems = items;
    }

    @Override
    public int getCount() {

        return listItems.size();
    }

    @Override
    public Entry getItem(int position) {

        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids don't identify rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;

        if (view == null) {
            holder = new Holder();
            view = inflator.inflate(R.layout.playlist_row, null);

            holder.listName = (TextView) view.findViewById(R.id.listName);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The title is set on every call, because a recycled row still shows the text of the row
        // it last displayed.
        Entry item = listItems.get(position);

        holder.listName.setText(item.getTitle());

        return view;
    }

    class Holder {

        TextView listName;
        LinearLayout parentLayout;
    }
}
