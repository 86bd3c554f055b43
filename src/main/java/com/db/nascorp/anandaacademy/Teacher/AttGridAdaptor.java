/*
 * Shows each AttendanceGrid as a grid cell labelled with its class and section. A new grid_item
 * view is inflated for every position rather than reusing the recycled one.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class AttGridAdaptor extends BaseAdapter {


    private ArrayList<AttendanceGrid> alCustom;
    private String[] strings;
    private Activity context;
    Activity activity;

    public AttGridAdaptor(Activity context, ArrayList<AttendanceGrid> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
    }

    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int position) {
        return alCustom.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {

        android.widget.TextView tv_nn;
        view = context.getLayoutInflater().inflate(R.layout.grid_item, null, true);
        tv_nn = (android.widget.TextView) view.findViewById(R.id.tvName);
        // For class "5" and section "A", the label reads "Class-Sec : 5-A".
        tv_nn.setText("Class-Sec : " + alCustom.get(position).getSClass() + "-" + alCustom.get(position).getSection());

        return view;
    }
}
