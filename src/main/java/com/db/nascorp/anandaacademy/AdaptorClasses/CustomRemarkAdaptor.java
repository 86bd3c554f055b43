/*
 * Lists remarks from a list of Custom_Remark, each row showing type and category labels, an
 * attachment icon and the date split into a day, a month abbreviation and a year. getView expects
 * the date as year, month and day joined by hyphens, with the month as two digits. Count, item and
 * id come from the list size and the index.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomRemarkAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<Custom_Remark> alCustom;

    Activity activity;

    public CustomRemarkAdaptor(Activity context, ArrayList<Custom_Remark> alCustom) {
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
        View rowView = inflater.inflate(R.layout.list_remark_row, null, true);
        TextView tvDay = (TextView) rowView.findViewById(R.id.tv_day);
        TextView tvMonth = (TextView) rowView.findViewById(R.id.tvMonth);
        TextView tvYear = (TextView) rowView.findViewById(R.id.tvYear);
        TextView tvType = (TextView) rowView.findViewById(R.id.tvtype);
        TextView tvCat = (TextView) rowView.findViewById(R.id.tvcategary);
        // split is called on this value further down, so a null date throws there.
        String date=alCustom.get(position).getDate();
        tvType.setText("Type : " +alCustom.get(position).getType());
        tvCat.setText("Category : " +alCustom.get(position).getCategary());
        ImageView imgSave=(ImageView)rowView.findViewById(R.id.img_save);
        // The exact value "abc" hides the save icon; any other value, the empty string included,
        // shows it. A null value throws here.
        if(alCustom.get(position).getAttatch().equals("abc"))
        {
            imgSave.setVisibility(View.GONE);
        }else {
            imgSave.setVisibility(View.VISIBLE);
        }

        // The value is split on "-" and read as year, month and day in that order; fewer than
        // three parts throws ArrayIndexOutOfBoundsException and any parts past the third are
        // ignored.
        String[] dates = date.split("-");
        String year = dates[0];
        String month = dates[1];
        String day = dates[2];

        // The day and the year are shown exactly as split, so a leading zero in the day stays.
        tvDay.setText(day);
        tvYear.setText(year);
        // Only "01" to "12" match; a month such as "3" or "13" matches no branch, so the month
        // text keeps what the layout set.
        if (month.equals("01")) {
            tvMonth.setText("Jan");
        } else if (month.equals("02")) {
            tvMonth.setText("Feb");
        } else if (month.equals("03")) {
            tvMonth.setText("Mar");
        } else if (month.equals("04")) {
            tvMonth.setText("Apr");
        } else if (month.equals("05")) {
            tvMonth.setText("May");
        } else if (month.equals("06")) {
            tvMonth.setText("Jun");
        } else if (month.equals("07")) {
            tvMonth.setText("Jul");
        } else if (month.equals("08")) {
            tvMonth.setText("Aug");
        } else if (month.equals("09")) {
            tvMonth.setText("Sep");
        } else if (month.equals("10")) {
            tvMonth.setText("Oct");
        } else if (month.equals("11")) {
            tvMonth.setText("Nov");
        } else if (month.equals("12")) {
            tvMonth.setText("Dec");
        }

        return rowView;
    }

}
