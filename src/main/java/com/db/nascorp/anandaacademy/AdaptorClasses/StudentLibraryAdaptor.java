/*
 * Backs a list of library records from StudentLibrary items, showing accession number, title, due
 * date and issue date. Both dates are expected in year-month-day form and are shown in
 * day-month-year form; a date that fails to parse is shown as it arrived. Rows are inflated anew
 * on each call.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter over a caller-supplied list; getItemId is simply the position.
 */
public class StudentLibraryAdaptor extends BaseAdapter {

    Activity activity;
    private Activity context;
    private ArrayList<StudentLibrary> alCustom;
    public StudentLibraryAdaptor(Activity context, ArrayList<StudentLibrary> alCustom) {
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
        View istItem = context.getLayoutInflater().inflate(R.layout.list_library, null, true);


        TextView tv_accno_holder = istItem.findViewById(R.id.tv_accno_holder);
        TextView tv_accno = istItem.findViewById(R.id.tv_accno);
        TextView tvname_holder = istItem.findViewById(R.id.tvname_holder);
        TextView tvname = istItem.findViewById(R.id.tvname);
        TextView due_holder = istItem.findViewById(R.id.due_holder);
        TextView tvdue = istItem.findViewById(R.id.tvdue);
        TextView tvissue_holder = istItem.findViewById(R.id.tvissue_holder);
        TextView tvissue = istItem.findViewById(R.id.tvissue);

        tv_accno.setText(alCustom.get(i).getNo());
        tvname.setText(alCustom.get(i).getTitle());
        String due = alCustom.get(i).getDued();
        String issue=alCustom.get(i).getIssue();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateboj = null,dateboj_issue=null;
        // The due date is parsed first, so if it fails the issue date is never parsed and both are
        // shown raw.
        try {
            dateboj = dateFormat.parse(due);
            dateboj_issue= dateFormat.parse(issue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reformats, for example, a value in "yyyy-MM-dd" form into the same date in "dd-MM-yyyy"
        // form; a null parse result falls back to the original string.
        SimpleDateFormat newformat = new SimpleDateFormat("dd-MM-yyyy");
        String newdue = dateboj == null ? due : newformat.format(dateboj);
        String newissue = dateboj_issue == null ? issue : newformat.format(dateboj_issue);
        tvdue.setText(newdue);
        tvissue.setText(newissue);


        return istItem;
    }
}
