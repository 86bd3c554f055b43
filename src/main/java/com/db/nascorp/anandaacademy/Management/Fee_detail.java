/*
 * Activity that shows a fee summary fetched from the server. On creation it wires up navigation
 * taps, then starts FeeAsyncTask, which posts the stored user name and password to the
 * admFeeSummary endpoint off the main thread. Back on the main thread, the task fills the totals
 * and two RecyclerViews from the JSON reply. getMatchList and getMatchList_a turn the collection
 * and summary detail arrays into SInfo_pojo lists; each replaces the shared alCustom field, while
 * each adapter keeps the list it was handed. Back navigation, by the image or by the system key,
 * restarts ManagementHome as the task's only screen.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.Fee_Summary;
import com.db.nascorp.anandaacademy.AdaptorClasses.Fee_detail_adapter;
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

public class Fee_detail extends AppCompatActivity {

    /**
     * Tap targets that open SfeeList and SFeeDetail.
     */
    RelativeLayout rl_list,Rl_chart;
    private ImageView imgBack;
    TextView tv_pending,tv_collected,tv_total,tv_total_fine,tv_total_Pending,tv_total_Received,tv_total_Receivable;
    RecyclerView rv_fee_Collection,rv_fee_Summary;
    /**
     * Reassigned by each parsing method, and returned unchanged by that method when its input
     * fails to parse.
     */
    private ArrayList<SInfo_pojo> alCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detail);

        rl_list = (RelativeLayout)findViewById(R.id.rl_list);
        Rl_chart = (RelativeLayout)findViewById(R.id.Rl_chart);

        rl_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fee_detail.this, SfeeList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        Rl_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fee_detail.this, SFeeDetail.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fee_detail.this, ManagementHome.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and everything under it,
                // so ManagementHome becomes the task's only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        tv_pending=(TextView)findViewById(R.id.tv_pending);
        tv_collected=(TextView)findViewById(R.id.tv_collected);
        tv_total=(TextView)findViewById(R.id.tv_total);
        tv_total_fine=(TextView)findViewById(R.id.tv_fine);

        tv_total_Pending=(TextView)findViewById(R.id.tv_total_Pending);
        tv_total_Received=(TextView)findViewById(R.id.tv_total_Received);
        tv_total_Receivable=(TextView)findViewById(R.id.tv_total_Receivable);

        rv_fee_Collection=(RecyclerView)findViewById(R.id.rv_fee_Collection);
        rv_fee_Summary=(RecyclerView)findViewById(R.id.rv_fee_Summary);

        // Started last, after every view field is assigned, because onPostExecute writes into
        // those fields.
        FeeAsyncTask feeAsyncTask=new FeeAsyncTask();
        feeAsyncTask.execute();

    }

    /**
     * Runs one POST in three steps. onPreExecute builds the parameters and shows a dialog on the
     * main thread, doInBackground makes the network call on a worker thread, and onPostExecute
     * parses the reply back on the main thread, where views may be changed.
     */
    class FeeAsyncTask extends AsyncTask<Void,Void,Void>{
        private ProgressDialog progressDialog;
        /**
         * Filled in onPreExecute and read in doInBackground; AsyncTask runs these in that order,
         * so the list is complete before the request uses it.
         */
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Fee_detail.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Fee_detail.this, "p")));
            // only the user name is logged, never the password
            Log.v("urlParameter", "" + urlParameter.get(0));
            progressDialog = new ProgressDialog(Fee_detail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The host is read from SPUrl under key "burl" and placed between the scheme and the
            // fixed path.
            String host = SPUrl.getValue(Fee_detail.this, "burl");
            String url = "https://" + host + "/gw/mob/admFeeSummary";
            // Only the result is kept here; no view is touched on this worker thread.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before parsing, so the dialog closes even if parsing throws.
            progressDialog.dismiss();

            try {
                if (response != null) {

                    jsObject = new JSONObject(response);

                    // optInt yields 0 when "status" is missing or not numeric, which leads to the
                    // error toast; only 1 counts as success.
                    int status = jsObject.optInt("status");
                    if (status == 1) {
                        JSONObject jdata = jsObject.getJSONObject("data");
                        Log.v("j_data", "" + jdata.toString());
                        // getJSONObject throws when a key is missing. The catch below then logs
                        // the error, and text views set before the throw keep their new values
                        // while later ones stay as they were.
                        JSONObject jAsOnDate = jdata.getJSONObject("asOnDate");
                        tv_pending.setText(jAsOnDate.optString("pending"));
                        tv_collected.setText(jAsOnDate.optString("collected"));

                        JSONObject jcollection = jdata.getJSONObject("collection");
                        // optJSONArray yields null when "details" is absent. "" + null is then the
                        // text "null", which getMatchList cannot parse, so it returns whatever
                        // alCustom held before.
                        JSONArray jdetails = jcollection.optJSONArray("details");

                        tv_total.setText(jcollection.optString("total"));
                        tv_total_fine.setText(jcollection.optString("fine"));
                        rv_fee_Collection.setLayoutManager(new LinearLayoutManager(Fee_detail.this));
                        rv_fee_Collection.setItemAnimator(new DefaultItemAnimator());
                        // The array is turned into text here and parsed again inside getMatchList.
                        rv_fee_Collection.setAdapter(new Fee_detail_adapter(Fee_detail.this, getMatchList("" + jdetails)));


                        ///summary
                        JSONObject jsummary = jdata.getJSONObject("summary");
                        // The same null handling as for the collection details applies when this
                        // reaches getMatchList_a.
                        JSONArray asdetails = jsummary.optJSONArray("details");


                        tv_total_Pending.setText(jsummary.optString("pending"));
                        tv_total_Received.setText(jsummary.optString("received"));
                        tv_total_Receivable.setText(jsummary.optString("receivable"));
                        rv_fee_Summary.setLayoutManager(new LinearLayoutManager(Fee_detail.this));
                        rv_fee_Summary.setItemAnimator(new DefaultItemAnimator());
                        rv_fee_Summary.setAdapter(new Fee_Summary(Fee_detail.this, getMatchList_a("" + asdetails)));
                    } else {
                        // Shows the server's "err" text as a short toast.
                        Toast.makeText(Fee_detail.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response is treated as a network failure.
                    Toast.makeText(Fee_detail.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("Exception",""+e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a JSON array of collection rows, copying name, amount and fine from each object. For
     * [{"name":"Tuition","amount":"500","fine":"0"}] it returns one record holding those three
     * strings. On a JSONException it returns alCustom as it was.
     */
    private ArrayList<SInfo_pojo> getMatchList(String jeventsobj1) {

        try {
            System.out.print("username=" + jeventsobj1);
            JSONArray jsonArray = new JSONArray(jeventsobj1);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object; the optString
                // call after it then throws NullPointerException, which is not caught here and
                // reaches the catch in onPostExecute.
                JSONObject objectInArray = jsonArray.optJSONObject(i);
                SInfo_pojo cust = new SInfo_pojo();

                cust.setname(objectInArray.optString("name"));
                cust.setamount(objectInArray.optString("amount"));
                cust.setfine(objectInArray.optString("fine"));

                alCustom.add(cust);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Parses the summary rows, copying name and the receivable, received and pending values from
     * each object into a fresh record. alCustom is replaced with a new list only after the text
     * parses.
     */
    private ArrayList<SInfo_pojo> getMatchList_a(String jeventsobj1) {

        try {
            System.out.print("username=" + jeventsobj1);
            JSONArray jsonArray = new JSONArray(jeventsobj1);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectInArray = jsonArray.optJSONObject(i);
                SInfo_pojo cust = new SInfo_pojo();

                cust.setname(objectInArray.optString("name"));
                cust.setpending(objectInArray.optString("receivable"));
                cust.setreceived(objectInArray.optString("received"));
                cust.setreceivable(objectInArray.optString("pending"));

                alCustom.add(cust);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Replaces the default back action of finishing this screen with the same clear-task jump to
     * ManagementHome that the back image performs.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Fee_detail.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
