/*
 * Backs a list of student leave entries from Custom_StudentLeave items, showing name, enrolment
 * number, class and section, and the leave's start and end dates joined by " To ". Each row shows
 * either the student's photo, loaded by Glide, or their initial when there is no image URL. Rows
 * are inflated anew on each call.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter over a caller-supplied list; getItemId is simply the position.
 */
public class StudentLeaveAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<Custom_StudentLeave> alCustom;
    public StudentLeaveAdaptor(Activity context, ArrayList<Custom_StudentLeave> alCustom) {
        this.context=context;
        this.alCustom=alCustom;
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
    public View getView(int i, View view, ViewGroup parent) {
        View istItem = context.getLayoutInflater().inflate(R.layout.list_sleave_row, null, true);
        TextView tvName = istItem.findViewById(R.id.tvName);
        TextView tvenroll = istItem.findViewById(R.id.tvenroll);
        TextView tv_class = istItem.findViewById(R.id.tvclass);
        TextView tv_date = istItem.findViewById(R.id.tvdate);
        TextView tvInitial = istItem.findViewById(R.id.tv_initial);
        CircleImageView img_stu = istItem.findViewById(R.id.img_stu);
        RelativeLayout rl_stu = istItem.findViewById(R.id.rl_stu);

        tvName.setText((alCustom.get(i).getSName()));
        tvenroll.setText("En. No. : "+alCustom.get(i).getEnroll());
        tv_class.setText("Class - Sec : "+alCustom.get(i).getClasse()+" - "+alCustom.get(i).getSection());
        tv_date.setText(alCustom.get(i).getFdate()+" To "+alCustom.get(i).getTdate());

        // getImg() must not be null. An empty string shows the initial text; otherwise Glide loads
        // the URL into img_stu asynchronously and rl_stu is hidden.
        if(alCustom.get(i).getImg().equals("")){
            tvInitial.setText(alCustom.get(i).getInitial());
        }else{


            Glide.with(context).load(alCustom.get(i).getImg()).into(img_stu);
           rl_stu.setVisibility(View.GONE);
        }


        return istItem;
    }
}
