/*
 * Renders each SelfLeaveData as a row showing the employee, date range, leave type, reason, status
 * and photo. Every getView call inflates a fresh list_student_approval_row instead of reusing the
 * recycled view, so no styling from an earlier row carries over. Glide loads the photo
 * asynchronously from the entry's url.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ApprovalLeaveAdaptor extends BaseAdapter {
    Activity activity;
    private ArrayList<SelfLeaveData> alCustom;
    private Activity context;

    public ApprovalLeaveAdaptor(Activity context, ArrayList<SelfLeaveData> alCustom) {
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
        // Row ids are just positions, so they stay stable only while the list does not change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        android.widget.TextView tv_name, tv_status, tv_reason, tv_date_desc, tv_reason_type;
        CircleImageView rl_image;
        view = context.getLayoutInflater().inflate(R.layout.list_student_approval_row, null, true);
        tv_name = (android.widget.TextView) view.findViewById(R.id.tv_name);
        tv_status = (android.widget.TextView) view.findViewById(R.id.tv_status);
        tv_reason = (android.widget.TextView) view.findViewById(R.id.tv_reason);
        tv_date_desc = (android.widget.TextView) view.findViewById(R.id.tv_date_desc);
        tv_reason_type = (android.widget.TextView) view.findViewById(R.id.tv_reason_type);
        rl_image = (CircleImageView) view.findViewById(R.id.rl_image);

        // The from and to values are joined by " to " exactly as the server sent them.
        tv_date_desc.setText(alCustom.get(position).getFroms() + " to " + alCustom.get(position).getTos());
        tv_reason_type.setText(alCustom.get(position).getType());
        tv_reason.setText(alCustom.get(position).getRsn());
        tv_name.setText(alCustom.get(position).getEmp());
        // "Pending" and "New" are drawn in red; every other status keeps the layout's default
        // colour. That holds because each row is newly inflated. The comparison is exact and
        // case-sensitive.
        if (alCustom.get(position).getStatus().equals("Pending")) {
            tv_status.setTextColor(Color.RED);
        } else if (alCustom.get(position).getStatus().equals("New")) {
            tv_status.setTextColor(Color.RED);
        }
        tv_status.setText(alCustom.get(position).getStatus());
        // Glide binds the load to this activity and fills the circular image once the download
        // completes.
        Glide.with(context)
                .load(alCustom.get(position).getUrls())
                .into(rl_image);
        return view;
    }
}
