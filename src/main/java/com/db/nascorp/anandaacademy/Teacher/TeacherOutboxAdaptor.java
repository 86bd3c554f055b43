/*
 * Adapts a list of Custom_TeacherOutbox entries for a list view, building each row from
 * list_inbox_row with the initial, recipient, subject and send time, plus a read-status tick.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class TeacherOutboxAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<Custom_TeacherOutbox> alCustom;

    /**
     * The list is kept by reference, so changes the caller makes to it show up after the adapter
     * is told its data changed.
     */
    public TeacherOutboxAdaptor(Activity context, ArrayList<Custom_TeacherOutbox> alCustom) {
        this.context =  context;
        this.alCustom =  alCustom;
    }
    @Override
    public int getCount() {
        return alCustom.size();
    }

    @Override
    public Object getItem(int position) {
        return alCustom.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated for each position, so nothing set on one row carries over to
        // another.
        row = inflater.inflate(R.layout.list_inbox_row, null, true);

        TextView tvInitial = (TextView) row.findViewById(R.id.tv_initial);
        TextView tvless = (TextView) row.findViewById(R.id.tvName);
        TextView tvenroll = (TextView) row.findViewById(R.id.tvenroll);
        TextView tvclas = (TextView) row.findViewById(R.id.tvclass);
        tvInitial.setText(alCustom.get(position).getInitial());
        tvless.setText(alCustom.get(position).getTo());
        tvenroll.setText(alCustom.get(position).getSubject());
        tvclas.setText(alCustom.get(position).getSenton());
        ImageView imgTick = row.findViewById(R.id.imgStatus);
        // The null check comes before the == test so a missing read id is never unboxed. A value
        // of 1 shows the light double tick and 2 shows the solid one. Any other value leaves the
        // icon as the layout defines it.
        if (alCustom.get(position).getReadId() != null && alCustom.get(position).getReadId() == 1) {
            imgTick.setVisibility(View.VISIBLE);
            imgTick.setImageResource(R.drawable.ic_double_check_light);
        } else if (alCustom.get(position).getReadId() != null  && alCustom.get(position).getReadId() == 2) {
            imgTick.setVisibility(View.VISIBLE);
            imgTick.setImageResource(R.drawable.ic_double_check);
        }
        return row;
    }
}
