/*
 * getView counts, for each cell, the homework entries whose date string equals that cell's date.
 * refreshDays rebuilds day_string from the month calendar passed in. getPositionList turns the
 * homework of one date into Dialogpojo rows and shows them in a dialog through DialogAdaptordmgmt.
 * day_string is static, so a caller's click handler can read a cell's date by position, and each
 * new adapter resets it.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.Dialogpojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of homework for a GridView with 7 columns (Sunday first). day_string holds one
 * "yyyy-MM-dd" per cell ("" for the blank cells before the 1st); a day with homework is
 * highlighted and shows how many, and tapping it opens the list of that day's homework.
 */
public class MgmtHwAdapter extends BaseAdapter {
    private Activity context;
    private GregorianCalendar month;
    private ArrayList<MgmtCollection> date_collection_arr;
    /**
     * Static, so a second adapter's constructor replaces the list, and any older adapter's grid
     * then reads the new adapter's days.
     */
    public static List<String> day_string;

    public MgmtHwAdapter(Activity context, GregorianCalendar monthCalendar, ArrayList<MgmtCollection> date_collection_arr) {
        this.context = context;
        this.month = monthCalendar;
        this.date_collection_arr = date_collection_arr;
        // Has to exist before refreshDays runs, because refreshDays clears it and then fills it.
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
        // Inflates a cell only when there is no recycled view. Otherwise it reuses the holder
        // stored in the view's tag, so findViewById runs once per view.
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
        int count = 0;
        // Scans every homework entry for every cell and counts exact string matches. Blank cells
        // fail the length check, so they never match even homework dated "".
        for (MgmtCollection homework : date_collection_arr) {
            if (date.length() != 0 && date.equals(homework.date)) {
                count++;
            }
        }
        // Takes the characters from index 8 of "yyyy-MM-dd", and parseInt drops the leading zero,
        // so "05" shows as "5".
        holder.tvDate.setText(date.length() == 0 ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        if (count != 0) {
            holder.tvType.setText(count + " HW");
            // The background is set in both branches, because a recycled view would otherwise keep
            // the previous cell's highlight.
            convertView.setBackgroundColor(Color.parseColor("#FFE0B2"));
        } else {
            holder.tvType.setText("");
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public void refreshDays() {
        day_string.clear();
        // Locale.US gives ASCII digits whatever the device locale, so the cell strings keep the
        // plain yyyy-MM-dd form that the equality checks compare against.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // A separate calendar built from the year and month, so stepping through the days does not
        // move the month calendar passed in.
        GregorianCalendar day = new GregorianCalendar(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH), 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month whose 1st is a Wednesday
        // (4) gets 3 blank cells.
        int blanks = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            day_string.add("");
        }
        // Adds one cell for each of the month's 28 to 31 days after the blanks, with no trailing
        // blanks after the last day.
        int days = day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(GregorianCalendar.DAY_OF_MONTH, d);
            day_string.add(df.format(day.getTime()));
        }
    }

    public void getPositionList(String date, final Activity act) {
        ArrayList<Dialogpojo> alCustom = new ArrayList<>();
        for (MgmtCollection homework : date_collection_arr) {
            if (date.length() != 0 && date.equals(homework.date)) {
                Dialogpojo dialogpojo = new Dialogpojo();
                dialogpojo.setTitles(text(homework.name));
                dialogpojo.setSubjects(text(homework.subject));
                dialogpojo.setTypes(text(homework.type));
                dialogpojo.setDuedates(text(homework.lastSubmitDate));
                dialogpojo.setDescripts(text(homework.description));
                dialogpojo.setClasse(text(homework.classe));
                dialogpojo.setSections(text(homework.sections));
                // A null attachment becomes "abc", the same marker SingleInbox uses for a message
                // with no attachments.
                dialogpojo.setAttatchmentd(homework.attachment == null ? "abc" : homework.attachment);
                alCustom.add(dialogpojo);
            }
        }
        // No dialog opens when the date has no homework, and that includes blank cells.
        if (alCustom.size() != 0) {
            Dialog dialog = new Dialog(act);
            dialog.setContentView(R.layout.custom_teacher);
            ListView listView = (ListView) dialog.findViewById(R.id.list_teachers);
            listView.setAdapter(new DialogAdaptordmgmt(act, alCustom));
            dialog.show();
        }
    }

    /**
     * Turns null into "" so the dialog rows never hold null text.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    static class ViewHolder {
        TextView tvDate, tvType;
    }
}
