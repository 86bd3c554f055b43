/*
 * Turns a list of CustomFee into ListView rows. Each row is a freshly inflated list_fee_row
 * showing the fee component with its period in parentheses and the amount beside it.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomFeeAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<CustomFee> alCustom;

    public CustomFeeAdaptor(Activity passContet, ArrayList<CustomFee> alitem) {
        this.context = passContet;
        this.alCustom = alitem;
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

        LayoutInflater inflater = context.getLayoutInflater();

        View rowView = inflater.inflate(R.layout.list_fee_row, null, true);

        TextView tvDetilFee = (TextView) rowView.findViewById(R.id.tvDetilfee);
        TextView tvAmount = (TextView) rowView.findViewById(R.id.tvamount);

        // For example, component "Tuition" and period "Q1" give "Tuition(Q1)"; a null part is
        // printed as the word null.
        tvDetilFee.setText(alCustom.get(position).getComponent() + "(" + alCustom.get(position).getPeriod() + ")");
        tvAmount.setText(alCustom.get(position).getAmount());

        return rowView;

    }
}
