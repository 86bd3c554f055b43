/*
 * Feeds a list of CustomTeachersPojo entries to an Android list view, one row per entry showing
 * that entry's type name. The adapter stores the caller's list reference, so changes made to that
 * list appear after the view is refreshed.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomTypeAdaptor extends BaseAdapter {
    Activity activity;
    private ArrayList<CustomTeachersPojo> alCustom;
    /**
     * Supplies the layout inflater that getView uses for every row.
     */
    private Activity context;


    public CustomTypeAdaptor(Activity context, ArrayList<CustomTeachersPojo> alCustom) {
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
        // Row ids are simply positions, so they do not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A fresh list_teacher row is inflated on every call, and convertView is not reused.
        View view = layoutInflater.inflate(R.layout.list_teacher, null, true);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(alCustom.get(position).getTypename());
        return view;
    }

}
