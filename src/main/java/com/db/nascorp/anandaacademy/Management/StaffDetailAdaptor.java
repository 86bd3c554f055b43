/*
 * Adapts a list of StaffPojo records for a ListView. Each list_staff row shows the name, the
 * employee code and department with their labels, the mobile number, and a circular photo that
 * Glide loads from the record's image value.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

class StaffDetailAdaptor extends BaseAdapter {
    Activity activity;
    private Activity context;
    private ArrayList<StaffPojo> alCustom;

    public StaffDetailAdaptor(Activity context, ArrayList<StaffPojo> alCustom) {

        this.context=context;
        this.alCustom=alCustom;
    }

    @Override
    public int getCount() {
        return alCustom.size() ;
    }

    @Override
    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View rowView=context.getLayoutInflater().inflate(R.layout.list_staff,null,true);
        TextView tv_name = rowView.findViewById(R.id.tv_name);
        TextView tv_code = rowView.findViewById(R.id.tv_code);
        TextView tv_depart = (TextView) rowView.findViewById(R.id.tv_depart);
        TextView tv_number = (TextView) rowView.findViewById(R.id.tv_number);
        CircleImageView imgPic =(CircleImageView) rowView.findViewById(R.id.img_pic);
        tv_name.setText(alCustom.get(i).getNames());
        tv_code.setText("Emp Code : "+alCustom.get(i).getCodes());
        tv_depart.setText("Dept : "+ alCustom.get(i).getDepartment());
        tv_number.setText(alCustom.get(i).getMobile());

        RequestOptions op = new RequestOptions();
        // blank_user shows while the photo loads and also replaces it when the load fails.
        op.placeholder(R.drawable.blank_user);
        op.error(R.drawable.blank_user);
        // The default options set on the RequestManager from Glide.with(context) apply to this
        // load into imgPic.
        Glide.with(context).setDefaultRequestOptions(op).load(alCustom.get(i).getImg()).into(imgPic);
        return rowView;
    }

}
