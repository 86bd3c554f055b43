/*
 * Shows a student's fee summary and lets the user switch the billing period. On start, and after
 * every period pick, a new FeeAsyncTask posts the values stored in SPUser to the stuFee endpoint.
 * On success it fills the as-on date, paid total, due total, due date and paid-history list from
 * the response's "data" object. The same response supplies the "months" array kept in
 * jsonArrayMonth, which the period dialog lists behind a "Current Period" entry. The due "details"
 * array is kept in jbarraydue and is only shown in a dialog when the total-due row is tapped.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFeeAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachers;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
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

public class StudentFee extends AppCompatActivity {
    RelativeLayout rlTotaldue, rlPaidhist,rl_month;
    TextView tvAson, tvDuedate, tvTotaldue, tvToalpaid;
    ImageView imgBack,img_month;
    CustomFee customFee;
    /**
     * jsonArrayMonth is null until a response carries "months" and keeps its last value when a
     * later response omits them; while null, "" + null gives the text null, parsing fails and the
     * period dialog falls back to the existing alCustom1.
     */
    private JSONArray paidhistory, jsonArrayMonth;
    ListView listLeave;
    /**
     * Due rows from the last successful response; until one arrives the dialog parse fails and
     * getMatchList returns whatever alCustom holds at that moment.
     */
    JSONArray jbarraydue;
    /**
     * Shared by getMatchListB and getMatchList; each call points the field at a new list, so an
     * adapter built earlier keeps its own list.
     */
    private ArrayList<CustomFee> alCustom = new ArrayList<>();
    EditText etMonth;
    /**
     * Id of the picked period; the "Current Period" entry carries an empty id.
     */
    String MonthId;
    /**
     * Rebuilt by getMatchListff and indexed by the period dialog's click handler, so list
     * positions match the rows shown only because that adapter is given this same list.
     */
    ArrayList<CustomTeachersPojo> alCustom1 = new ArrayList<>();
    /**
     * 0 means the current period, and no mId parameter is sent; 10 means a specific month was
     * picked.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee);
        etMonth = findViewById(R.id.etMonth);
        img_month = findViewById(R.id.img_month);
        listLeave = findViewById(R.id.listfee);
        alCustom = new ArrayList<>();
        rlTotaldue = findViewById(R.id.rl_totaldue);
        rl_month = findViewById(R.id.rl_month);
        tvAson = findViewById(R.id.tvAson);
        tvDuedate = findViewById(R.id.tvduedate);
        tvTotaldue = findViewById(R.id.tvTotaldue);
        tvToalpaid = findViewById(R.id.tvTotalpaid);
        imgBack = findViewById(R.id.img_back);
        // The month field, its icon and its row all open the same period dialog.
        etMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTheMonthMethod();
            }
        });
        img_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTheMonthMethod();
            }
        });
        rl_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTheMonthMethod();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentFee.this, StudentHome.class);
                // Clearing the task makes StudentHome the only activity, so this screen is not
                // left on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        // Runs with status 0, so the first load always asks for the current period.
        new FeeAsyncTask().execute();
        rlTotaldue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StudentFee.this);
                dialog.setContentView(R.layout.fee_due_dialog);
                Button btn_close=dialog.findViewById(R.id.btn_close);
                ListView listLeave=dialog.findViewById(R.id.listfee);
                // The stored due array is turned into text and parsed again into CustomFee rows
                // holding amount, component and period.
                listLeave.setAdapter(new CustomFeeAdaptor(StudentFee.this,getMatchList(""+jbarraydue)));
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        }



    /**
     * Builds the period list from the last months array and reloads the fees when a row is tapped.
     * For example, months [{"id":"4","name":"April"}] gives the rows "Current Period" and "April";
     * tapping row 1 sets status 10 and MonthId "4".
     */
    private void CallTheMonthMethod() {
        final Dialog dialog = new Dialog(StudentFee.this);
        dialog.setContentView(R.layout.custom_teacher);
        // This is called on the activity, not on the dialog.
        setFinishOnTouchOutside(true);
        ListView list_month = dialog.findViewById(R.id.list_teachers);
        list_month.setAdapter(new CustomTeachers(StudentFee.this, getMatchListff("" + jsonArrayMonth)));
        list_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is always the inserted "Current Period" entry; both branches set the text
                // and MonthId the same way and differ only in status.
                if (position == 0) {
                    status = 0;
                    etMonth.setText(alCustom1.get(position).getTname());
                    MonthId = alCustom1.get(position).getStid();
                    new FeeAsyncTask().execute();
                    dialog.dismiss();
                } else {
                    status = 10;
                    etMonth.setText(alCustom1.get(position).getTname());
                    MonthId = alCustom1.get(position).getStid();
                    new FeeAsyncTask().execute();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * A new instance is created for each load because an AsyncTask runs only once. onPreExecute
     * builds the parameters on the UI thread, doInBackground does the POST, and onPostExecute
     * parses the result on the UI thread.
     */
    class FeeAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // The request keys are un, pwd, sid and pid, filled from the SPUser entries "un", "p",
            // "si" and "pi".
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentFee.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentFee.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentFee.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentFee.this, "pi")));
            // a month is only sent once a period other than the current one was picked
            if (status!=0) {
                urlParameter.add(new BasicNameValuePair("mId", MonthId));
            }

            // The progress dialog is dismissed first thing in onPostExecute, whatever the outcome.
            progressDialog = new ProgressDialog(StudentFee.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The host comes from the "burl" entry in SPUrl; only the path is fixed.
            String urls = "https://" + SPUrl.getValue(StudentFee.this, "burl") + "/gw/mob/stuFee";
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            Log.v("urls", "" + urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A null response is reported as a network error; any other failure is signalled
                // by the JSON status.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    // optInt gives 0 when "status" is missing, so only an explicit 1 counts as
                    // success; otherwise the server's "err" text is toasted.
                    if (jsonObject.optInt("status") == 1) {
                        // getJSONObject and getJSONArray throw when a key is missing; the catch
                        // below then stops the fill, and views set before that point keep their
                        // new values.
                        JSONObject jsonObjectfee = jsonObject.getJSONObject("data");
                        tvAson.setText("As on : " + jsonObjectfee.getString("asOn"));
                        JSONObject jsonObject1 = jsonObjectfee.getJSONObject("paid");
                        if(jsonObjectfee.has("months")) {
                            jsonArrayMonth = jsonObjectfee.getJSONArray("months");
                        }
                        // The month row is made visible only when months exist; nothing here hides
                        // it again.
                        if (jsonArrayMonth != null && jsonArrayMonth.length() > 0)
                            rl_month.setVisibility(View.VISIBLE);
                        // optBoolean gives false when "showRct" is absent, and that flag is passed
                        // to FeeHistoryAdaptor with the paid rows.
                        listLeave.setAdapter(new FeeHistoryAdaptor(StudentFee.this,getMatchListB(""+jsonObject1.getJSONArray("details")),jsonObjectfee.optBoolean("showRct")));
                        tvToalpaid.setText(jsonObject1.getString("total"));
                        JSONObject jsonObjectdue = jsonObjectfee.getJSONObject("due");
                        jbarraydue=jsonObjectdue.getJSONArray("details");
                        tvTotaldue.setText(jsonObjectdue.getString("total"));
                        tvDuedate.setText("Due Date : " + jsonObjectdue.getString("dueDate"));



                    } else {
                        Toast.makeText(StudentFee.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudentFee.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    // builds the period list, with a "Current Period" entry in front of the months
    private ArrayList<CustomTeachersPojo> getMatchListff(String aa) {
        try {
            // Writes the raw input to standard output.
            System.out.print("username=" + aa);
            JSONArray jsonArray = new JSONArray(aa);
            alCustom1 = new ArrayList<CustomTeachersPojo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The first JSON item adds "Current Period" ahead of itself, so n months give n+1
                // rows; an empty array gives no rows at all, not even "Current Period".
                if (i == 0){
                    CustomTeachersPojo customTeachersPojo = new CustomTeachersPojo();
                    customTeachersPojo.setTname("Current Period");
                    customTeachersPojo.setStid("");
                    alCustom1.add(customTeachersPojo);
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CustomTeachersPojo customTeachersPojo1 = new CustomTeachersPojo();
                    // optString gives an empty string for a missing name or id.
                    customTeachersPojo1.setTname(jsonObject.optString("name"));
                    customTeachersPojo1.setStid(jsonObject.optString("id"));
                    alCustom1.add(customTeachersPojo1);
            }else {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CustomTeachersPojo customTeachersPojo = new CustomTeachersPojo();
                    customTeachersPojo.setTname(jsonObject.optString("name"));
                    customTeachersPojo.setStid(jsonObject.optString("id"));
                    alCustom1.add(customTeachersPojo);
                }
            }
        } catch (JSONException e) {
            Log.v("asdaw", "" + e);
            e.printStackTrace();
        }
        return alCustom1;
    }

    /**
     * Parses paid-history rows with id, amount, bal, receiptNo, date and mode into a fresh
     * alCustom list; on a parse error it returns the previous list.
     */
    private ArrayList<CustomFee> getMatchListB(String aa) {
        try {
            System.out.print("username=" + aa);
            JSONArray jsonArray = new JSONArray(aa);
            alCustom = new ArrayList<CustomFee>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                CustomFee algCustom = new CustomFee();


                algCustom.setId(jsonObject.optString("id"));
                algCustom.setAmounts(jsonObject.optString("amount"));
                algCustom.setBals(jsonObject.optString("bal"));
                algCustom.setRno(jsonObject.optString("receiptNo"));
                algCustom.setDates(jsonObject.optString("date"));
                algCustom.setMode(jsonObject.optString("mode"));

                alCustom.add(algCustom);

            }
        } catch (JSONException e) {
            Log.v("saa", "" + e);
            e.printStackTrace();
        }
        return alCustom;
    }
    /**
     * Parses due rows with amount, component and period into a fresh alCustom list, replacing the
     * reference that getMatchListB set.
     */
    private ArrayList<CustomFee> getMatchList(String aa) {
        try {
            System.out.print("username=" + aa);
            JSONArray jsonArray = new JSONArray(aa);
            alCustom = new ArrayList<CustomFee>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                CustomFee algCustom = new CustomFee();
                algCustom.setAmount(jsonObject.optString("amount"));
                algCustom.setComponent(jsonObject.optString("component"));
                algCustom.setPeriod(jsonObject.optString("period"));

                alCustom.add(algCustom);
            }
        } catch (JSONException e) {
            Log.v("saa", "" + e);
            e.printStackTrace();
        }
        return alCustom;
    }
    /**
     * Works like the back icon: super is not called, and the cleared task removes this screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentFee.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
