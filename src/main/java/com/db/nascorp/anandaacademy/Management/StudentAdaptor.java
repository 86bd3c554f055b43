/*
 * Supplies StudentPojo rows to a ListView. Each row shows the name, enrolment number, class with
 * section and a circular photo loaded through Glide.
 */
package com.db.nascorp.anandaacademy.Management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

class StudentAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<StudentPojo> alCustom;
    Activity activity;

    public StudentAdaptor(Activity context, ArrayList<StudentPojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return alCustom.size();
    }

    @Override
    public Object getItem(int position) {
        return alCustom.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call, and convertView is not reused.
        @SuppressLint("ViewHolder") View rowView =inflater.inflate(R.layout.list_student,null,true);
        TextView tvName=(TextView) rowView.findViewById(R.id.tv_name);
        TextView tvCode=(TextView) rowView.findViewById(R.id.tv_code);
        TextView tvDepart=(TextView) rowView.findViewById(R.id.tv_depart);
        CircleImageView imgPic=(CircleImageView) rowView.findViewById(R.id.img_pic);

        tvName.setText(alCustom.get(position).getName());
        // getDatas is shown after the En. No. label. Class and section are joined by a hyphen; for
        // example, 5 and A give Class-Sec :5-A.
        tvCode.setText("En. No. : "+alCustom.get(position).getDatas());
        tvDepart.setText("Class-Sec :"+alCustom.get(position).getClasse()+"-"+alCustom.get(position).getSection());

        RequestOptions requestOptions=new RequestOptions();
        requestOptions.placeholder(R.drawable.blank_user);
        requestOptions.error(R.drawable.blank_user);

        // blank_user is shown while the image loads and if loading fails.
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(alCustom.get(position).getImg()).into(imgPic);


        return rowView;
    }
}
