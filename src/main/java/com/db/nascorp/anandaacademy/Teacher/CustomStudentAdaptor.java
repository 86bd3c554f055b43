/*
 * Binds a list of Custom_MyStudents to list_student rows for a ListView, one row per list element
 * in list order. getView reuses recycled rows through a ViewHolder kept in each row's tag. It
 * fills the three text views from the student and loads the photo with Glide, showing blank_user
 * while loading or when the load fails. The adapter keeps the caller's list rather than a copy, so
 * later changes to that list appear on the next redraw.
 */
package com.db.nascorp.anandaacademy.Teacher;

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

/**
 * ListView adapter for the teacher's students: photo, name, enrollment number and class-section.
 */
public class CustomStudentAdaptor extends BaseAdapter {
    /**
     * Used both to reach the layout inflater and as the lifecycle owner for Glide loads.
     */
    private Activity context;
    private ArrayList<Custom_MyStudents> alCustom;

    public CustomStudentAdaptor(Activity context, ArrayList<Custom_MyStudents> alCustom) {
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
        ViewHolder holder;
        // Only a new row is inflated and its views looked up once; a recycled row already carries
        // its ViewHolder in its tag, which the else branch depends on.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_student, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_depart);
            holder.imgPic = (CircleImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Custom_MyStudents student = alCustom.get(position);
        holder.tvName.setText(student.getName());
        holder.tvCode.setText("En. No. : " + student.getEnroll());
        // For classes "5" and section "B" the row shows "Class-Sec : 5-B".
        holder.tvDepart.setText("Class-Sec : " + student.getClasses() + "-" + student.getSection());

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.blank_user);
        requestOptions.error(R.drawable.blank_user);
        // The placeholder and error images are applied as the default options for this request
        // manager before loading into the holder's image view.
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(student.getImg()).into(holder.imgPic);

        return convertView;
    }

    static class ViewHolder {
        TextView tvName, tvCode, tvDepart;
        CircleImageView imgPic;
    }
}
