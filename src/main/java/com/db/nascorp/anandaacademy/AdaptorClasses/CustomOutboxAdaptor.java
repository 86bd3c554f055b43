/*
 * Shows sent messages from a list of Custom_Outbox, inflating list_outbox_row for each position
 * and filling it with the recipient, the subject and the sent-on text. Count, item and id follow
 * the list size and the index.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CustomOutboxAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<Custom_Outbox> alCustom;

    Activity activity;

    public CustomOutboxAdaptor(Activity context, ArrayList<Custom_Outbox> alCustom) {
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
        // A new row is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_outbox_row, null, true);
        TextView tvTeacher = (TextView) rowView.findViewById(R.id.tvTeacher);
        TextView tvSubject = (TextView) rowView.findViewById(R.id.tvSubject);
        TextView tvDate = (TextView) rowView.findViewById(R.id.tvDate);
        // The circular image is looked up but nothing is set on it here, so it shows whatever the
        // layout gives it.
        CircleImageView img_teacher=(CircleImageView) rowView.findViewById(R.id.img_teacher);

        tvTeacher.setText(alCustom.get(position).getToSent());
        tvSubject.setText(alCustom.get(position).getSubject());
        tvDate.setText(alCustom.get(position).getSenton());

        // Writes each row's subject to the verbose log under a fixed tag every time a row is
        // drawn.
        Log.v("dsfsdf",alCustom.get(position).getSubject());

        return rowView;
    }

}
