/*
 * Fetches the employee's leave balance and shows it in a list. onCreate starts AllAsyncTask, which
 * posts the stored credentials to empLeaveBalance. On a status of 1 the task turns the "data"
 * array into SelfLeaveData rows through getMatchList and hands them to RemainingAdaptor. Any other
 * status shows the server's "err" text, and a null response shows "Network error". Back restarts
 * SelfLeaveActivity as the root of a new task.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employee's leave balance: each leave type with the days allowed, taken and remaining.
 */
public class Check_Leave_Remainng extends AppCompatActivity {

    ImageView imgBack;
    ListView listLeave;
    /**
     * Holds the most recent parse. getMatchList replaces it and returns this same list to the
     * adapter.
     */
    private ArrayList<SelfLeaveData> alCustom = new ArrayList<SelfLeaveData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_leave_remainng);
        imgBack = (ImageView) findViewById(R.id.img_back);
        listLeave = (ListView) findViewById(R.id.list_lieave);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        alCustom = new ArrayList<SelfLeaveData>();
        new AllAsyncTask().execute();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It starts SelfLeaveActivity afresh and
        // clears the task.
        Intent intent = new Intent(Check_Leave_Remainng.this, SelfLeaveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Copies each object's "type", "allowed", "taken" and "balance" into a SelfLeaveData, with a
     * missing key becoming "" through optString. If the string is not a JSON array, the exception
     * is thrown before alCustom is reset, so the previous list is returned.
     */
    private ArrayList<SelfLeaveData> getMatchList(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            alCustom = new ArrayList<SelfLeaveData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                SelfLeaveData selfLeaveData = new SelfLeaveData();
                selfLeaveData.setType(object.optString("type"));
                selfLeaveData.set_allowed(object.optString("allowed"));
                // The server's "taken" value is stored as the used-leave count.
                selfLeaveData.set_used_leave(object.optString("taken"));
                selfLeaveData.set_balance(object.optString("balance"));
                alCustom.add(selfLeaveData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Adapter over the list it is given. Its own alCustom shadows the activity's field, so later
     * changes to that field do not reach it.
     */
    class RemainingAdaptor extends BaseAdapter {
        private ArrayList<SelfLeaveData> alCustom;

        RemainingAdaptor(ArrayList<SelfLeaveData> alCustom) {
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
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated for every call, and its four labels are filled from the item
            // at position with a prefix. For example, an allowed value of "12" shows as "Allowed :
            // 12".
            view = getLayoutInflater().inflate(R.layout.list_remaining_leave_row, null, true);
            ((TextView) view.findViewById(R.id.tv_type)).setText(alCustom.get(position).getType());
            ((TextView) view.findViewById(R.id.tv_allowed)).setText("Allowed : " + alCustom.get(position).get_allowed());
            ((TextView) view.findViewById(R.id.tv_taken)).setText("Taken : " + alCustom.get(position).get_used_leave());
            ((TextView) view.findViewById(R.id.tv_balance)).setText("Remaining : " + alCustom.get(position).get_balance());
            return view;
        }
    }

    /**
     * Leave-balance request: onPreExecute builds parameters and shows the dialog on the main
     * thread, doInBackground performs the POST alone, and onPostExecute parses the reply and
     * updates the UI.
     */
    class AllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the three stored credentials are sent.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Check_Leave_Remainng.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Check_Leave_Remainng.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(Check_Leave_Remainng.this, "ei")));
            progressDialog = new ProgressDialog(Check_Leave_Remainng.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = "https://" + SPUrl.getValue(Check_Leave_Remainng.this, "burl") + "/gw/mob/empLeaveBalance";
            // A null result is reported as a network error in onPostExecute.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed first so the dialog disappears on every outcome.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("status") == 1) {
                        // getJSONArray throws if "data" is missing or not an array. The catch
                        // below only logs that, leaving the list empty.
                        JSONArray jsonArray = object.getJSONArray("data");
                        // The array is converted back to text and parsed again inside
                        // getMatchList.
                        listLeave.setAdapter(new RemainingAdaptor(getMatchList("" + jsonArray)));
                    } else {
                        Toast.makeText(Check_Leave_Remainng.this, object.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Check_Leave_Remainng.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
