/*
 * Shows a ListView of Custom_Birthday entries, inflating one list_birhday_row per position with
 * name, enrollment number, class and section, date of birth and initials. getView reads each field
 * from the list at that position. It also picks one of four circle backgrounds for the initials by
 * cycling through the position.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomBirthdayAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<Custom_Birthday> alCustom;

    public CustomBirthdayAdaptor(Activity passContet, ArrayList<Custom_Birthday> alitem) {
        this.context = passContet;
        this.alCustom = alitem;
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

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // A new row is inflated on every call and convertView is never reused; with a null parent,
        // the attachToRoot flag has no effect.
        View rowView = inflater.inflate(R.layout.list_birhday_row, null, true);

        TextView tvStatus = (TextView) rowView.findViewById(R.id.tv_status);
        TextView tv_by = (TextView) rowView.findViewById(R.id.tv_by);
        TextView tv_reason = (TextView) rowView.findViewById(R.id.tv_reason);
        TextView tv_date = (TextView) rowView.findViewById(R.id.tv_date);
        TextView tv_intitial = (TextView) rowView.findViewById(R.id.tv_initial);
        RelativeLayout rl_image = (RelativeLayout) rowView.findViewById(R.id.rl_image);

        tvStatus.setText(alCustom.get(position).getName());
        tv_by.setText("En. No. : " + alCustom.get(position).getEnroll());
        tv_reason.setText("Class-Sec : " + alCustom.get(position).getClasse() + " - " + alCustom.get(position).getSection());
        tv_date.setText(alCustom.get(position).getDob());
        tv_intitial.setText(alCustom.get(position).getInitials());
        // Cycles four colors by position: position 5 gives 1 and circleb, and position 8 gives 0
        // and circlea. Positions are never negative, so one of the four branches always matches.
        int i = position % 4;
        if (i == 0) {

            rl_image.setBackgroundResource(R.drawable.circlea);
        } else if (i == 1) {
            rl_image.setBackgroundResource(R.drawable.circleb);
        } else if (i == 2) {
            rl_image.setBackgroundResource(R.drawable.circlec);
        } else if (i == 3) {
            rl_image.setBackgroundResource(R.drawable.circled);
        }

        return rowView;

    }
}
