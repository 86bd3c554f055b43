/*
 * Shows employees in a checkable list and keeps two parallel selections, one of employee ids and
 * one of employee names, in the order the rows were ticked. Each checkbox change updates both
 * in-memory lists. It then writes their string forms to SPUser right away, so other screens can
 * read the current selection from stored values without holding the adapter. One view type per
 * position keeps each inflated row, and the listener set on it, tied to a single position.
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

public class AllEmployeAdaptor extends BaseAdapter {

    Activity activity;
    private ArrayList<CustomTeachersPojo> alCustom;
    private Activity context;
    /**
     * Ids of ticked employees in tick order, saved under "selectedarr" after every change.
     */
    private ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * Names of ticked employees in tick order, saved under "selteacherarrval" after every change.
     */
    private ArrayList<String> selectedvalueStrings = new ArrayList<String>();

    public AllEmployeAdaptor(Activity context, ArrayList<CustomTeachersPojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
    }

    /**
     * Returns the list of ticked employee names, the same list instance the listeners keep
     * changing.
     */
    ArrayList<String> getSelectedString() {
        return selectedvalueStrings;
    }

    /**
     * Returns the list of ticked employee ids, the same list instance the listeners keep changing.
     */
    ArrayList<String> getSelectedStringv() {
        return selectedStrings;
    }

    /**
     * getItemViewType returns the position itself, and this count gives every row its own type, so
     * the list never hands one row's view to another position. The max with 1 keeps the count
     * valid when there are no employees.
     */
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int position) {
        return alCustom.get(position);
    }

    public long getItemId(int i) {
        return 0;
    }

    public int getItemViewType(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_all_teacher, null, true);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(alCustom.get(position).getEmployeename());
        // A new listener is set on each bind and captures this position, so ticking always edits
        // this row's employee.
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if (isChecked) {
                            selectedStrings.add(alCustom.get(position).getEmployeeid());
                            // The list is saved in ArrayList.toString form, so ticking ids 12 then
                            // 15 stores "[12, 15]".
                            SPUser.setValue(context, "selectedarr", selectedStrings.toString());
                            selectedvalueStrings.add(alCustom.get(position).getEmployeename());
                            SPUser.setValue(context, "selteacherarrval", selectedvalueStrings.toString());
                        } else {
                            // remove drops only the first equal string, so if two employees share
                            // a name, unticking either one removes the earliest matching name
                            // entry.
                            selectedStrings
                                    .remove(alCustom.get(position).getEmployeeid());
                            SPUser.setValue(context, "selectedarr", selectedStrings.toString());
                            selectedvalueStrings.remove(alCustom.get(position).getEmployeename());
                            SPUser.setValue(context, "selteacherarrval", selectedvalueStrings.toString());
                        }
                    }
                });

        return convertView;
    }

    private class ViewHolder {
        protected CheckBox checkBox;
        private TextView tvName;
    }
}
