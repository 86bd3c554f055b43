/*
 * List adapter that shows the student name, sid and remark of each UpdateAtt in a list_attendance
 * row. Rows come straight from the list given to the constructor, and getItemId is simply the
 * position.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

class UpdateAdaptor extends BaseAdapter {

    private ArrayList<UpdateAtt> alCustom;
    private Activity context;  Activity activity;
    private EditText etRemark;
    private Spinner spinner1;
    private AlertDialog alert;

    private Spinner tvSpinner;

    public UpdateAdaptor(Activity activity, ArrayList<UpdateAtt> alCustom)
    {
        this.context = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused. Because etRemark
        // and tvSpinner are fields, after a layout pass they point at the last row built, not at
        // the row of any particular position.
        convertView = context.getLayoutInflater().inflate(R.layout.list_attendance, null, true);

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_Name);
        TextView tvSid = (TextView) convertView.findViewById(R.id.tv_sid);
        etRemark=(EditText)convertView.findViewById(R.id.et_remarks);
        tvSpinner =(Spinner)convertView.findViewById(R.id.spinner1);

        tvName.setText(alCustom.get(position).getSName());
        tvSid.setText(alCustom.get(position).getSid());
        etRemark.setText(alCustom.get(position).getRemark());

        return convertView;
    }
}
