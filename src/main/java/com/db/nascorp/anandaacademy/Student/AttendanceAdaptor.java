/*
 * Turns one month of the calendar into grid cells and paints each cell with the attendance
 * recorded for that day. The constructor stores the month calendar and the attendance list, then
 * refreshDays fills day_string with blanks plus one formatted date per day. getCount and getItem
 * read that list, and getView matches each cell's date against the attendance entries to set the
 * day number, the code and the background. Because day_string is static, all instances share it,
 * and each constructor call rebuilds it.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of daily attendance for a GridView with 7 columns (Sunday first). day_string holds
 * one "yyyy-MM-dd" per cell ("" for the blank cells before the 1st); a day with an attendance
 * entry shows its code, coloured P green, A red, L yellow, anything else grey.
 */
public class AttendanceAdaptor extends BaseAdapter {
    private Activity context;
    private GregorianCalendar month;
    private ArrayList<AttendanceCollection> date_collection_arr;
    /**
     * Static and replaced by every constructor call, so the most recently created adapter decides
     * what all instances display.
     */
    public static List<String> day_string;

    public AttendanceAdaptor(Activity context, GregorianCalendar monthCalendar, ArrayList<AttendanceCollection> date_collection_arr) {
        this.context = context;
        this.month = monthCalendar;
        this.date_collection_arr = date_collection_arr;
        day_string = new ArrayList<String>();
        refreshDays();
    }

    @Override
    public int getCount() {
        return day_string.size();
    }

    @Override
    public Object getItem(int position) {
        return day_string.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and given a holder. A recycled view brings its holder back
        // through the tag, so both text fields and the background must be reset on every call
        // below.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.cal_item, parent, false);
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String date = day_string.get(position);
        String type = null;
        // A linear scan in which the first entry whose date equals the cell's date wins. Blank
        // cells never match because of the length check.
        for (AttendanceCollection attendance : date_collection_arr) {
            if (date.length() != 0 && date.equals(attendance.date)) {
                type = attendance.type;
                break;
            }
        }
        // Takes the two-digit day after the second dash and drops its leading zero, so yyyy-MM-07
        // shows 7. Blank cells show nothing.
        holder.tvDate.setText(date.length() == 0 ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        if (type != null) {
            holder.tvType.setText(type);
            // Codes are compared ignoring case, so p and P both get the green background.
            if ("P".equalsIgnoreCase(type)) {
                convertView.setBackgroundColor(Color.parseColor("#C8E6C9"));
            } else if ("A".equalsIgnoreCase(type)) {
                convertView.setBackgroundColor(Color.parseColor("#FFCDD2"));
            } else if ("L".equalsIgnoreCase(type)) {
                convertView.setBackgroundColor(Color.parseColor("#FFF9C4"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
        } else {
            // Resetting the text and background here keeps a recycled cell from showing another
            // day's code or colour.
            holder.tvType.setText("");
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public void refreshDays() {
        day_string.clear();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Only the year and month of the stored calendar are used. It is the caller's calendar
        // object, so after the caller moves it to another month, calling refreshDays and then
        // notifyDataSetChanged redraws the grid.
        GregorianCalendar day = new GregorianCalendar(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH), 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A month starting on a Wednesday (4)
        // therefore gets 3 blank cells, and its 1st falls in the fourth column.
        int blanks = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            day_string.add("");
        }
        // getActualMaximum gives 28 to 31 as the month requires, so a 31-day month with 3 blanks
        // makes 34 cells.
        int days = day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(GregorianCalendar.DAY_OF_MONTH, d);
            day_string.add(df.format(day.getTime()));
        }
    }

    static class ViewHolder {
        TextView tvDate, tvType;
    }
}
