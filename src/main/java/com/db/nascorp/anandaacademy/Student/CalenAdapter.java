/*
 * Builds one month's grid of dates, shows the school event recorded for each day, and lists a
 * day's events in a dialog on request. The constructor stores the month calendar and the event
 * list, then calls refreshDays to fill the static day_string. getView matches each cell's date
 * against the event list. getPositionList takes a cell's date, reads the full events object from
 * SPUser, and falls back to the event list when that yields nothing. Its day_string is a separate
 * static list from AttendanceAdaptor's and is shared by all CalenAdapter instances.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Month grid of school events for a GridView with 7 columns (Sunday first). day_string holds one
 * "yyyy-MM-dd" per cell ("" for the blank cells before the 1st); a day with an event shows its
 * name (holidays in red), and tapping it lists all events of that day from SPUser "data".
 */
public class CalenAdapter extends BaseAdapter {
    private Activity context;
    private GregorianCalendar month;
    private ArrayList<CalenCollection> date_collection_arr;
    /**
     * Static, so the newest CalenAdapter's constructor rebuilds the list that every instance
     * reads.
     */
    public static List<String> day_string;

    public CalenAdapter(Activity context, GregorianCalendar monthCalendar, ArrayList<CalenCollection> date_collection_arr) {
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
        // Only a fresh cell is inflated and given a holder. Recycled cells come back with their
        // tag, which is why the text and background are always reset below.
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
        CalenCollection event = null;
        // The first event with an equal date is shown in the cell. Later events on the same day
        // appear only in the dialog from getPositionList.
        for (CalenCollection calenCollection : date_collection_arr) {
            if (date.length() != 0 && date.equals(calenCollection.date)) {
                event = calenCollection;
                break;
            }
        }
        // Parses the day after the second dash as an int, so yyyy-MM-09 shows 9.
        holder.tvDate.setText(date.length() == 0 ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        if (event != null) {
            holder.tvType.setText(event.name);
            // The holiday flag goes through isHoliday, so the red background needs "true" in any
            // letter case or exactly "1". Every other value gets the blue background.
            convertView.setBackgroundColor(isHoliday(event.holiday) ? Color.parseColor("#FFCDD2") : Color.parseColor("#BBDEFB"));
        } else {
            // Clearing here stops a recycled cell from keeping another day's event name or colour.
            holder.tvType.setText("");
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Uses the same layout as the attendance grid. A month starting on a Friday (DAY_OF_WEEK 6)
     * gets 5 blanks, and with 30 days the list holds 35 cells, filling exactly five rows of seven.
     */
    public void refreshDays() {
        day_string.clear();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        GregorianCalendar day = new GregorianCalendar(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH), 1);
        int blanks = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            day_string.add("");
        }
        int days = day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(GregorianCalendar.DAY_OF_MONTH, d);
            day_string.add(df.format(day.getTime()));
        }
    }

    public void getPositionList(String date, final Activity act) {
        ArrayList<String> events = new ArrayList<>();
        // Blank leading cells carry an empty date, so tapping one does nothing.
        if (date.length() == 0) {
            return;
        }
        // SPUser "data" is the whole events object (date -> [{name, isHoliday, type}]); the
        // collection keeps only the first event of a date.
        try {
            // A parse failure is caught below and leaves events empty, which sends control to the
            // fallback.
            JSONObject allEvents = new JSONObject(SPUser.getValue(act, SPUser.Data));
            JSONArray dayEvents = allEvents.optJSONArray(date);
            if (dayEvents != null) {
                for (int i = 0; i < dayEvents.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and such
                    // entries are skipped. optString gives an empty name or flag when a key is
                    // missing.
                    JSONObject jsonObject = dayEvents.optJSONObject(i);
                    if (jsonObject != null) {
                        events.add(eventText(jsonObject.optString("name"), jsonObject.optString("isHoliday")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs only when SPUser gave no events for this date. It collects every collection entry
        // with that date and marks holidays the same way.
        if (events.size() == 0) {
            for (CalenCollection calenCollection : date_collection_arr) {
                if (date.equals(calenCollection.date)) {
                    events.add(eventText(calenCollection.name, calenCollection.holiday));
                }
            }
        }
        // No dialog appears when both sources come up empty.
        if (events.size() != 0) {
            Dialog dialog = new Dialog(act);
            // The dialog reuses the teacher-list layout and fills its list_teachers ListView with
            // one line of text per event.
            dialog.setContentView(R.layout.custom_teacher);
            ListView listView = (ListView) dialog.findViewById(R.id.list_teachers);
            listView.setAdapter(new ArrayAdapter<String>(act, R.layout.simple_list_item, events));
            dialog.show();
        }
    }

    /**
     * Appends the holiday marker: name "Sports Day" with holiday "1" becomes "Sports Day
     * (Holiday)".
     */
    private static String eventText(String name, String holiday) {
        return isHoliday(holiday) ? name + " (Holiday)" : name;
    }

    /**
     * Accepts "true" in any letter case or exactly "1". So "TRUE" counts, while "yes" and "0" do
     * not.
     */
    private static boolean isHoliday(String holiday) {
        return "true".equalsIgnoreCase(holiday) || "1".equals(holiday);
    }

    static class ViewHolder {
        TextView tvDate, tvType;
    }
}
