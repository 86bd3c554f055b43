/*
 * Lists names from CustomTeachersPojo entries, each with a checkbox, and keeps the checked
 * entries' sids and names in two lists. Every check change writes both lists in their toString
 * form to SPUser under "selteacherarr" and "selteacherarrval", so the current selection is stored
 * outside the adapter; getSelectedString returns the live sid list. Rows reuse views through a
 * ViewHolder, but getItemViewType gives every position its own type, so a recycled view only
 * returns to the position it was built for.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class StudentAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<CustomTeachersPojo> alCustom;
    /**
     * Names are added and removed together with sids, in the same order.
     */
    private ArrayList<String> selectedStrings = new ArrayList<String>();
    private ArrayList<String> selectedvalueStrings = new ArrayList<String>();


    public StudentAdaptor(Activity context, ArrayList<CustomTeachersPojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
    }

    ArrayList<String> getSelectedString() {
        return selectedStrings;
    }

    @Override
    public int getViewTypeCount() {

        // One view type per row, and at least 1, because an adapter must report a positive type
        // count even when the list is empty.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {

        return position;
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

        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_all_teacher, null, true);

            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_check);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(alCustom.get(position).getStudentname());

        // A new listener replaces the old one on every bind, and the checked state is not set
        // here, so the box keeps whatever state its view already had. For example, checking sids
        // "3" then "5" stores "[3, 5]"; unchecking "3" then stores "[5]".
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    selectedStrings.add(alCustom.get(position).getSid());
                SPUser .setValue(context,"selteacherarr",selectedStrings.toString());

                    selectedvalueStrings.add(alCustom.get(position).getStudentname());
                    SPUser .setValue(context,"selteacherarrval",selectedvalueStrings.toString());
                }else{
                    selectedStrings.remove(alCustom.get(position).getSid());
                    SPUser .setValue(context,"selteacherarr",selectedStrings.toString());

                    selectedvalueStrings.remove(alCustom.get(position).getStudentname());
                    SPUser .setValue(context,"selteacherarrval",selectedvalueStrings.toString());

                }
            }

        });
        return convertView;
    }


    /**
     * Kept on the row through setTag, so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        protected CheckBox checkBox;

        private TextView tvName;
    }
}
