/*
 * Feeds alarm messages into a ListView: setData swaps in a whole list and redraws, and getView
 * fills one built-in two-line row per item, title above and formatted time below.
 */
package com.jaltato.baoshimacar.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltato.baoshimacar.bean.AlarmMessage;

import java.util.List;

public class AlarmMessageAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows before setData is called.
     */
    private List<AlarmMessage> data = List.of();

    public void setData(List<AlarmMessage> data) {
        this.data = data;
        // Without this the ListView keeps the old row count and contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlarmMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse a recycled row when one is handed in; inflate only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AlarmMessage msg = getItem(position);
        // Name and content are joined by a space, and a non-null fence name is added the same way,
        // so A, B, C gives "A B C".
        String title = msg.name + " " + msg.content;
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(msg.fenceName == null ? title : title + " " + msg.fenceName);
        ((TextView) convertView.findViewById(android.R.id.text2))
                .setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", msg.time));
        return convertView;
    }
}
