/*
 * Binds Custom_TeacherOutbox homework items to list_inbox_row rows for a ListView, reusing
 * recycled rows through a ViewHolder stored in the row tag. Each row shows an initial taken from
 * the subject, the title, "subject/type", and the class-section.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

/**
 * ListView adapter for homework waiting for approval: subject initial, title, subject/type and
 * class-section, in the inbox row layout.
 */
public class RejectedAdaptor extends BaseAdapter {
    /**
     * Provides the layout inflater for new rows.
     */
    private Activity context;
    private ArrayList<Custom_TeacherOutbox> alCustom;

    public RejectedAdaptor(Activity context, ArrayList<Custom_TeacherOutbox> alCustom) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_inbox_row, parent, false);
            holder = new ViewHolder();
            holder.tvInitial = (TextView) convertView.findViewById(R.id.tv_initial);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // In this layout the view with id tvenroll shows the subject/type line, not an
            // enrollment number.
            holder.tvSubject = (TextView) convertView.findViewById(R.id.tvenroll);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tvclass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Custom_TeacherOutbox homework = alCustom.get(position);
        // A null subject is treated as empty, so substring never runs on null and the initial is
        // left blank. For subject "maths" and type "Homework", the initial is "M" and the line
        // reads "maths/Homework".
        String subject = homework.getSubject() == null ? "" : homework.getSubject();
        holder.tvInitial.setText(subject.isEmpty() ? "" : subject.substring(0, 1).toUpperCase());
        holder.tvName.setText(homework.getNames());
        holder.tvSubject.setText(subject + "/" + homework.getTypes());
        // For class "7" and section "A" this shows "Class-Sec : 7-A"; a null part prints as
        // "null".
        holder.tvClass.setText("Class-Sec : " + homework.getClasses() + "-" + homework.getSection());
        return convertView;
    }

    static class ViewHolder {
        TextView tvInitial, tvName, tvSubject, tvClass;
    }
}
