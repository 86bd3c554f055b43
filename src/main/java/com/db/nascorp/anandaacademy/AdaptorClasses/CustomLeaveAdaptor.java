/*
 * Fills a list with leave records from a list of Custom_Leave, inflating list_leave_row for each
 * position and showing the date range, status, who it is by and the reason. Count, item and id
 * come from the list size and the index.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomLeaveAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<Custom_Leave> alCustom;

    Activity activity;

    public CustomLeaveAdaptor(Activity context, ArrayList<Custom_Leave> alCustom) {
        super();
        this.context = context;
        this.alCustom = alCustom;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_leave_row, null, true);
        TextView dates = (TextView) rowView.findViewById(R.id.tv_date);
        TextView status = (TextView) rowView.findViewById(R.id.tv_status);
        TextView by = (TextView) rowView.findViewById(R.id.tv_by);
        TextView reason = (TextView) rowView.findViewById(R.id.tv_reason);

        status.setText("Status : " + alCustom.get(position).getLeavStatus());
        // An empty by value hides that line with GONE, so it takes no room in the row; a null
        // value throws here because equals is called on it.
        if(alCustom.get(position).getLeavby().equals("")){
            by.setVisibility(View.GONE);
        }
        by.setText("By : " + alCustom.get(position).getLeavby());
        reason.setText("Reason : " + alCustom.get(position).getLeavreason());
        // The from and to values are shown exactly as stored with " to " between them, with no
        // parsing or reformatting.
        dates.setText(alCustom.get(position).getFdate()+" to "+alCustom.get(position).getTdate());

        return rowView;
    }

}
