/*
 * Turns a list of Custom_Remark entries into ListView rows. getCount and getItem read the list
 * passed to the constructor. getView inflates list_download_row for a position and fills it with
 * the entry's title, its description, and the day, month and year taken from the entry's date
 * text.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Remark;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DownloadAdaptor extends BaseAdapter {
    Activity activity;
    private Activity context;
    private ArrayList<Custom_Remark> alCustom;
    private JSONObject jbobj;
    private String attatchment;


    public DownloadAdaptor(Activity con, ArrayList<Custom_Remark> aldet) {
        context = con;
        alCustom = aldet;
    }

    @Override
    public int getCount() {
        return alCustom.size();
    }

    @Override
    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final  int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A fresh row is inflated on every call, so the recycled view passed in is never reused.
        view = layoutInflater.inflate(R.layout.list_download_row, null, true);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_year = (TextView) view.findViewById(R.id.tvYear);
        TextView tv_month = (TextView) view.findViewById(R.id.tvMonth);
        TextView tv_type = (TextView) view.findViewById(R.id.tvtype);
        TextView tv_cat = (TextView) view.findViewById(R.id.tvcategary);
        ImageView img_save = (ImageView) view.findViewById(R.id.img_save);

        String date = alCustom.get(position).getDates();

        tv_type.setText("Title : "+alCustom.get(position).getTitle());
        tv_cat.setText("Description : "+alCustom.get(position).getDesc());

        // date comes as "day-month,year"
        String[] dateres=date.split(",");
        // For a value shaped "dd-Mon,yyyy" the split yields the day-month part and the year part.
        // Text after the comma is not trimmed, and a value without a comma makes dateres[1] throw
        // ArrayIndexOutOfBoundsException.
        String day_month = dateres[0];
        String year = dateres[1];


        // The day-month part is split on the hyphen the same way, so it needs a hyphen or
        // day_month_res[1] throws.
        String[] day_month_res=day_month.split("-");
        String day = day_month_res[0];
        String month = day_month_res[1];

        tv_day.setText(day);
        tv_year.setText(year);
        tv_month.setText(month);

        return view;

    }
}
