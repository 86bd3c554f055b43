/*
 * Backs a list of student inbox entries from Custom_Inbox items, filling one row per message with
 * the sender's initial, sender name, subject and received-on text. Rows are inflated anew on each
 * call and the message id is logged as each row is built.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

/**
 * Adapter over a caller-supplied list; getItemId is simply the position.
 */
public class StudentInboxAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<Custom_Inbox> alCustom;
    public StudentInboxAdaptor(Activity context, ArrayList<Custom_Inbox> alCustom) {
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
        View istItem = context.getLayoutInflater().inflate(R.layout.list_inbox_row, null, true);
        Log.v("Id",""+alCustom.get(i).getMsgId());
        RelativeLayout Rel=istItem.findViewById(R.id.Rel);
        TextView tvInitial = istItem.findViewById(R.id.tv_initial);
        TextView tvName = istItem.findViewById(R.id.tvName);
        TextView tvenroll = istItem.findViewById(R.id.tvenroll);
        TextView tvRecOn = istItem.findViewById(R.id.tvclass);

        // The subject goes into the view with id tvenroll and the received-on text into the view
        // with id tvclass.
        tvenroll.setText(alCustom.get(i).getSubject());
        tvInitial.setText(alCustom.get(i).getInitial());
        tvName.setText(alCustom.get(i).getFrom());
        tvRecOn.setText(alCustom.get(i).getRecOn());

        return istItem;
    }
}
