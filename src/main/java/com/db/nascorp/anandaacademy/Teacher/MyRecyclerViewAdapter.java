/*
 * Binds a list of UpdateAtt rows to cards, each showing a student's name, enrolment number, an
 * editable remark and a status spinner. Status names and ids come from the "jabsent" preference
 * array, parsed in the constructor and split into parallel arrays by each view holder. Edits flow
 * back two ways: into the UpdateAtt items, and into the static lists remarktxt and
 * selectedspinner. These lists keep one entry per row by index alongside rowid, so other classes
 * can read the current remarks and status ids.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.CustomViewHolder> {
    private  List<UpdateAtt> feedItemList;
    private  Context mContext;
    /**
     * Parallel arrays indexed alike: statusNames[i] is shown in the spinner and statusIds[i] is
     * its id; every CustomViewHolder constructor rebuilds them.
     */
    private String[] statusNames;
    private String[] statusIds;
    private JSONObject json;
    private JSONArray jsabsent;
    /**
     * Static and replaced by each new adapter; index i matches feedItemList index i, so the list
     * size must stay fixed while these are read.
     */
    public static ArrayList<String> rowid,remarktxt;
    public static ArrayList<String> selectedspinner;
    public MyRecyclerViewAdapter(Context context, List<UpdateAtt> feedItemList) {
        this.feedItemList=feedItemList;
        this.mContext = context;
        remarktxt=new ArrayList<>();
        for(int j=0;j<feedItemList.size();j++){
            remarktxt.add(feedItemList.get(j).getRemark());
        }
        selectedspinner=new ArrayList<>();
        for(int j=0;j<feedItemList.size();j++){
            selectedspinner.add(feedItemList.get(j).getStatusid());
        }
        rowid=new ArrayList<>();
        for(int j=0;j<feedItemList.size();j++){
            rowid.add(feedItemList.get(j).getSerid());
        }
        SharedPreferences prefs = mContext.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
        String jabsent = prefs.getString("jabsent", null);
        Log.v("asdasd", jabsent);
        try {
            jsabsent = new JSONArray(jabsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_attendance, parent, false);
        // Each holder gets its own TextWatcher, created once here and retargeted on every bind.
        CustomViewHolder customViewHolder = new CustomViewHolder(v, new MyCustomEditTextListener());
        return customViewHolder;
    }
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        UpdateAtt feedItem = feedItemList.get(position);
        customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(position).getSName()));
        customViewHolder.tvSid.setText(Html.fromHtml(feedItemList.get(position).getEnrollno()));
        customViewHolder.etRemark.setText(Html.fromHtml(feedItemList.get(position).getRemark()));
        // Points the holder's watcher at this row so later remark edits land on the right item
        // after the view is recycled.
        customViewHolder.myCustomEditTextListener.updatePosition(position);
        // Falls back to the first status when the item's status name matches none; for example, an
        // empty name selects index 0.
        int spinnerPosition = 0;
        for (int i = 0; i < statusNames.length; i++) {
            if (statusNames[i].equals(feedItemList.get(position).getStatusname())) {
                spinnerPosition = i;
                break;
            }
        }
        customViewHolder.tvSpinner.setSelection(spinnerPosition);
        customViewHolder.tvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                // The write is posted 100 ms later and rereads the spinner's current item instead
                // of using pos.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedItemList.get(position).setStatusname(customViewHolder.tvSpinner.getSelectedItem().toString());
                        // Maps the chosen name to its id by scanning the parallel arrays; with
                        // duplicate names, the last match wins.
                        for (int p = 0; p < jsabsent.length(); p++) {
                            if (statusNames[p].matches(customViewHolder.tvSpinner.getSelectedItem().toString())) {
                                selectedspinner.set(position, statusIds[p]);
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName,tvSid;
        private final Spinner tvSpinner;
        EditText etRemark;
        Button btn;
        public MyCustomEditTextListener myCustomEditTextListener;
        public CustomViewHolder(View view,MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            this.btn=(Button)view.findViewById(R.id.btn);
            this.tvName=(TextView) view.findViewById(R.id.tv_Name);
            this.tvSid=(TextView) view.findViewById(R.id.tv_sid);
            this.etRemark = (EditText) view.findViewById(R.id.et_remarks);
            this.tvSpinner = (Spinner)view.findViewById(R.id.spinner1);
            // Both arrays are sized from jsabsent, and an entry that fails to parse leaves null at
            // its index.
            statusNames = new String[jsabsent.length()];
            statusIds = new String[jsabsent.length()];
            for (int h = 0; h < jsabsent.length(); h++) {
                try {
                    json = jsabsent.getJSONObject(h);
                    statusNames[h] =json.optString("name");
                    statusIds[h] =json.optString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simple_list_item, statusNames);
            tvSpinner.setAdapter(adapter);
            this.myCustomEditTextListener = myCustomEditTextListener;
            etRemark.addTextChangedListener(myCustomEditTextListener);

        }

    }

    /**
     * One per view holder; position is a field, so the delayed write uses whichever row the holder
     * is bound to when the write runs.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
            Log.d("UpdateAttrString", feedItemList.get(position).toString());
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(final Editable s) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedItemList.get(position).setRemark(s.toString());
                    // Keeps the static remarktxt in step with the item's remark at the same index.
                    remarktxt.set(position, s.toString());
                }
            }, 100);
        }
    }

}
