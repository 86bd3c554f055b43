/*
 * Supplies the tiles of an Android grid from a list of CustomGrid items, each tile showing the
 * item's name, a background color and an icon. getCount, getItem and getItemId read straight from
 * the list's size and indexes. getView builds each tile from grid_row, paints it with the item's
 * color string and picks the icon by matching the item's name against a fixed chain of labels. The
 * Activity passed to the constructor is kept for its layout inflater and its resources.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomGridAdaptor extends BaseAdapter {
    private Activity context;
    /**
     * Holds the caller's list reference as given, so later changes to that list show up once the
     * grid is told to redraw.
     */
    private ArrayList<CustomGrid> alCustom;
    private String[] strings;
    /**
     * Static, so one value is shared by every instance of this adapter; it has no initialiser, so
     * it is null until something assigns it.
     */
    public static  ArrayList<String> selectedAnswers ;

    Activity activity;

    public CustomGridAdaptor(Activity context, ArrayList<CustomGrid> alCustom) {
        super();
        this.context = context;
        this.alCustom = alCustom;
    }

    @Override
    public int getCount() {
        // The tile count is the list size, so an empty list gives an empty grid.
        return alCustom.size();
    }

    @Override
    public Object getItem(int position) {
        return alCustom.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not consulted, so each call
        // returns a distinct view.
        LayoutInflater inflater = context.getLayoutInflater();
        // With a null root the inflated layout's own root is returned and its layout params are
        // not applied from a parent; attachToRoot has no effect without a root.
        View rowView = inflater.inflate(R.layout.grid_row, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.tvName);
        ImageView img_view = (ImageView)rowView.findViewById(R.id.img_ids);
        RelativeLayout Rl_holder=(RelativeLayout) rowView.findViewById(R.id.rl_holder);

        txtTitle.setText(alCustom.get(position).getCname());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // getColoreds must return a form such as "#RRGGBB" or a named color it accepts.
        Rl_holder.setBackgroundColor(Color.parseColor(alCustom.get(position).getColoreds()));

        // Names are matched with equals, so case, spacing and punctuation must match exactly;
        // "attendance" in lower case, for instance, reaches the default icon. The check calls
        // equals on getCname, so a null name throws here. Some labels share one drawable: "Apply
        // Leave" and "Self Leaves / Approvals" both get studentleave, and "Staff Details" and
        // "Student Details" both get staff_etails.
        if (alCustom.get(position).getCname().equals("My Profile")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.profile));
        }else if (alCustom.get(position).getCname().equals("Attendance")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.attendance));
        }else if (alCustom.get(position).getCname().equals("Homework")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.homework));
        }else if (alCustom.get(position).getCname().equals("Circulars")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.circulars));
        }else if (alCustom.get(position).getCname().equals("Remarks")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.remarks));
        }else if (alCustom.get(position).getCname().equals("Calendar")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.calendar));
        }else if (alCustom.get(position).getCname().equals("Fee")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.fee));
        }else if (alCustom.get(position).getCname().equals("Library")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.library));
        }else if (alCustom.get(position).getCname().equals("Result")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.result));
        }else if (alCustom.get(position).getCname().equals("Communication")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.communication));
        }else if (alCustom.get(position).getCname().equals("Timetable")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.timetable));
        }else if (alCustom.get(position).getCname().equals("Apply Leave")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.studentleave));
        }else if (alCustom.get(position).getCname().equals("Self Leaves / Approvals")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.studentleave));
        }else if (alCustom.get(position).getCname().equals("Downloads")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.download));
        }else if (alCustom.get(position).getCname().equals("Pay Online")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.payonline));
        }else if (alCustom.get(position).getCname().equals("My Students")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.mystudents));
        }else if (alCustom.get(position).getCname().equals("Birthdays")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.birthdays));
        }else if (alCustom.get(position).getCname().equals("Student Leaves")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.studentlleave));
        }else if (alCustom.get(position).getCname().equals("Admission")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.admission));
        }else if (alCustom.get(position).getCname().equals("Student Info")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.student_info));
        }else if (alCustom.get(position).getCname().equals("Login Info")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.login_info));
        }else if (alCustom.get(position).getCname().equals("Announcements")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.announ));
        }else if (alCustom.get(position).getCname().equals("Student Remarks")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.remarks));
        }else if (alCustom.get(position).getCname().equals("Staff Details")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.staff_etails));
        }else if (alCustom.get(position).getCname().equals("Student Details")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.staff_etails));
        }else if (alCustom.get(position).getCname().equals("Communication (Self)")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.communication));
        }else if (alCustom.get(position).getCname().equals("Communication (All)")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.commall));
        }else if (alCustom.get(position).getCname().equals("Homeworks")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.homework));
        }else if (alCustom.get(position).getCname().equals("Track")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.loc));
        }else if (alCustom.get(position).getCname().equals("Online Assessment")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_e_learning));
        }else if (alCustom.get(position).getCname().equals("Group Comm.")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_group_comm));
        }else if (alCustom.get(position).getCname().equals("Class Broadcasts")) {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.classbroadcast));
        } else {
            img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.gallery_icon));
        }


        return rowView;
    }

}
