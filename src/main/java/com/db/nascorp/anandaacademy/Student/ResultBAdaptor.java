/*
 * Package-private adapter showing one list_resultb row per Result_pojo, with only the getNames
 * value in tvName. It keeps the caller's list reference and uses the row position as the item id.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

class ResultBAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<Result_pojo> alCustom;

    public ResultBAdaptor(Activity context,ArrayList<Result_pojo> alCustom)
    {
        this.context=context;
        this.alCustom=alCustom;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row and sets the name text without a label prefix.
        View view1=inflater.inflate(R.layout.list_resultb, null,true);

        TextView tv_title = (TextView) view1.findViewById(R.id.tvName);

        tv_title.setText(alCustom.get(position).getNames());

        return view1;

    }
}
