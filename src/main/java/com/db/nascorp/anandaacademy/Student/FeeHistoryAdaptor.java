/*
 * Binds fee payment entries to rows of list_history_row, showing the amount, receipt number, date,
 * mode and balance of each CustomFee. The status flag given to the constructor decides whether the
 * print icon is visible. It also decides whether tapping a row opens WebviewActivity with that
 * entry's id.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class FeeHistoryAdaptor extends BaseAdapter {
    Activity activity;
    private Activity context;
    private ArrayList<CustomFee> alCustom;
    /**
     * Fixed for the adapter's lifetime and read both by getView and by every row's click listener.
     */
    boolean status=false;

    public FeeHistoryAdaptor(Activity con, ArrayList<CustomFee> aldet,boolean stat) {
        context = con;
        alCustom = aldet;
        status=stat;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A new row is inflated on each call; the recycled view is not reused.
        view = layoutInflater.inflate(R.layout.list_history_row, null, true);
        // Text is placed by view id as follows: the amount in tvBalance, the receipt number in
        // tvDate, the date in tvRno and the balance in tv_amount. Any layout change must keep this
        // mapping.
        TextView tv_rno = (TextView) view.findViewById(R.id.tvBalance);
        TextView tv_ammount = (TextView) view.findViewById(R.id.tvRno);
        TextView tv_date = (TextView) view.findViewById(R.id.tvDate);
        TextView tv_mode = (TextView) view.findViewById(R.id.tvMode);
        TextView tv_bal = (TextView) view.findViewById(R.id.tv_amount);
        RelativeLayout rlmain =(RelativeLayout) view.findViewById(R.id.RlMain);
        ImageView imgPrint =(ImageView) view.findViewById(R.id.imgPrint);

        if (this.status){
             imgPrint.setVisibility(View.VISIBLE);
        }else{
            imgPrint.setVisibility(View.GONE);
        }



        // The listener is attached whatever the status, but it does nothing when status is false.
        // When status is true, the id is passed as a string extra named Id, and the flags clear
        // the current task before WebviewActivity starts.
        rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status){
                    Intent feeCollectionIntent = new Intent(context, WebviewActivity.class);
                    feeCollectionIntent.putExtra("Id", alCustom.get(position).getId() + "");
                    feeCollectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(feeCollectionIntent);
                }
            }
        });



        tv_rno.setText("Amount  : "+alCustom.get(position).getAmounts());
        tv_date.setText("Receipt No : "+alCustom.get(position).getRno());
        tv_ammount.setText("Date : "+alCustom.get(position).getDates());
        tv_mode.setText("Mode : "+alCustom.get(position).getMode());
        tv_bal.setText("Bal : "+alCustom.get(position).getBals());








        return view;

    }
}
