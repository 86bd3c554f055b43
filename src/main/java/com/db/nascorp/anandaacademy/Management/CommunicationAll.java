/*
 * Shows a paged list of all communications. counter is sent as the "cursor" parameter. A page load
 * starts once in onCreate and again whenever the list comes to rest at its last row, as long as
 * status is still empty. On the first page, onPostExecute rebuilds alCustom and the adaptor. Later
 * pages are appended to the same alCustom that the adaptor already holds, followed by
 * notifyDataSetChanged. Tapping a row opens CAllDetail with that row's message id.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public class CommunicationAll extends AppCompatActivity {
    private AllAdaptor adaptor;
    ImageView imgBack;
    ListView listLeave;
    CAll_Pojo cAll_pojo;
    /**
     * Empty means more pages may exist; it becomes "data" once the server reports no more, and
     * from then on reaching the bottom only shows a toast.
     */
    private String status = "";
    private ArrayList<CAll_Pojo> alCustom = new ArrayList<>();
    /**
     * The cursor for the next request; the value 1 also tells onPostExecute to treat the reply as
     * a first page and rebuild the list.
     */
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_all);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunicationAll.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        listLeave = (ListView) findViewById(R.id.list_lieave);
        new GetAllAsyncTask().execute();
        // The position indexes alCustom directly; this works because the adaptor was given the
        // same ArrayList object that getMatchList returns.
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommunicationAll.this, CAllDetail.class);
                intent.putExtra("message_id", "" + alCustom.get(position).getMsgId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load fires only when scrolling stops at the end. Example: getCount() is 20
                // with no headers or footers, and the last visible position is 19; 19 >= 19, so
                // the next page is requested.
                if (scrollState == SCROLL_STATE_IDLE)
                    if (listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() -
                            listLeave.getFooterViewsCount() >= (listLeave.getCount() - 1)) {
                        if (status.isEmpty()) {
                            new GetAllAsyncTask().execute();
                        } else {
                            Toast.makeText(CommunicationAll.this, "No more record found", Toast.LENGTH_LONG).show();
                        }
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CommunicationAll.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;


        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(CommunicationAll.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(CommunicationAll.this, "p")));
            // The server cursor is sent as text, built from the current counter value.
            urlParameter.add(new BasicNameValuePair("cursor", "" + counter));


            progressDialog = new ProgressDialog(CommunicationAll.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            String fullUrl = "https://" + SPUrl.getValue(CommunicationAll.this, "burl") + "/gw/mob/admCommAll";
            response = CustomHttpClient.executeHttpPost(fullUrl, urlParameter);
            Log.v("szdas", fullUrl);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("mails");
                        // counter is 1 only for the first load, because each reply sets it to
                        // cursor + 1.
                        if (counter == 1) {
                            // The list must be reset here because getMatchList only appends to
                            // alCustom and never clears it.
                            alCustom = new ArrayList<>();
                            adaptor = new AllAdaptor(CommunicationAll.this, getMatchList("" + array));

                            // Example: a reply with cursor 1 makes counter 2, so later replies
                            // take the append branch. A missing cursor gives 0, which puts counter
                            // back to 1, so the next load rebuilds the list as a first page.
                            counter = data.optInt("cursor") + 1;
                            listLeave.setAdapter(adaptor);
                        } else {

                            // The return value is not needed here, because the rows go into
                            // alCustom, which the adaptor already shares.
                            getMatchList("" + array);
                            // "hn" false means this was the last page: status is set so that
                            // further scroll-to-end events show "No more record found" instead of
                            // loading.
                            if (data.optBoolean("hn") == true) {
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = data.optInt("cursor") + 1;
                            } else {
                                status = "data";
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = data.optInt("cursor") + 1;

                            }

                        }
                    } else {
                        Toast.makeText(CommunicationAll.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommunicationAll.this, "Network error", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Appends one CAll_Pojo per array element to alCustom and returns that same list. On a
     * JSONException, the rows parsed so far stay in the list.
     */
    private ArrayList<CAll_Pojo> getMatchList(String jsonString) {
        try {
            System.out.print("username=" + jsonString);
            JSONArray jsonArray = new JSONArray(jsonString);


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                CAll_Pojo cAll_pojo = new CAll_Pojo();

                // optString yields "" for a missing "id", and that empty value would be passed to
                // CAllDetail as the message id.
                cAll_pojo.setMsgId(jsonObject.optString("id"));
                cAll_pojo.setMto(jsonObject.optString("to"));
                cAll_pojo.setStatus(jsonObject.optString("status"));
                cAll_pojo.setIntial(jsonObject.optString("initials"));
                cAll_pojo.setSubject(jsonObject.optString("subject"));
                cAll_pojo.setRecivon(jsonObject.optString("receivedOn"));
                cAll_pojo.setImg(jsonObject.optString("image"));
                cAll_pojo.setFrom(jsonObject.optString("from"));
                alCustom.add(cAll_pojo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }

}
