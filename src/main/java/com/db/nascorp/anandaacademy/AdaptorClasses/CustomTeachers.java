/*
 * Adapts a list of CustomTeachersPojo to a list, showing only each entry's tname in a freshly
 * inflated list_teacher row. Count, item and id follow the list size and the index.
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

public class CustomTeachers extends BaseAdapter {
    private Activity context;
    private ArrayList<CustomTeachersPojo> alCustom;

    Activity activity;

    public CustomTeachers(Activity context, ArrayList<CustomTeachersPojo> alCustom) {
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
        // A new row is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_teacher, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.tvName);
        // A tname that was never set is null, and TextView shows a null text as empty.
        txtTitle.setText(alCustom.get(position).getTname());

        return rowView;
    }

}
