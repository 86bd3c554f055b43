/*
 * Chart marker view for the MPAndroidChart library; it inflates the given layout and finds its
 * tvContent text view, which nothing here fills.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Context;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.components.MarkerView;

public class MyMarkerView  extends MarkerView{

        private TextView tvContent;

        public MyMarkerView (Context context, int layoutResource) {

            super(context, layoutResource);



            tvContent = (TextView) findViewById(R.id.tvContent);

        }

    }
