/*
 * Shows SInfo_pojo records in a ListView using list_info rows, with each record's getClasse,
 * getBoys, getGirls and getTrans values in four text views. The constructor's list is held by
 * reference and indexed by getCount, getItem and getView alike, so all three read the same current
 * contents.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

class InfoAdaptor extends BaseAdapter {

    private ArrayList<SInfo_pojo> alCustom;
    private Activity context;
    private String[] strings;
    Activity activity;

    public InfoAdaptor(Activity context, ArrayList<SInfo_pojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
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
        // The id is just the position, so an id names a different record once the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_info, null, true);

        TextView tv_class = (TextView) listViewItem.findViewById(R.id.tv_class);
        TextView tv_boy = (TextView) listViewItem.findViewById(R.id.tv_boy);
        TextView tv_girl = (TextView) listViewItem.findViewById(R.id.tv_girl);
        TextView tv_trans = (TextView) listViewItem.findViewById(R.id.tv_trans);

        tv_class.setText(alCustom.get(position).getClasse());
        tv_boy.setText(alCustom.get(position).getBoys());
        tv_girl.setText(alCustom.get(position).getGirls());
        tv_trans.setText(alCustom.get(position).getTrans());
        return listViewItem;
    }
}
