/*
 * Shows one message thread and lets a long press copy a message's text. onCreate reads
 * "message_id" from the launching intent and starts GetAllAsyncTask. The task posts the values
 * stored under "un", "p" and "ei", together with that id, to empReadInboxMsg. On status 1,
 * getMatchList turns the "data" array into Outbox_pojo items shown by an OutboxDAdaptor. alCustom
 * is the list that both the adapter and the long-press handler index, so positions line up.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class OutboxDetail extends AppCompatActivity {
    private ImageView imgBack;
    Outbox_pojo outbox_pojo;
    ListView listLeave;
    /**
     * Replaced on each getMatchList call; the adapter receives that same list, so long-press
     * positions match the shown rows.
     */
    private ArrayList<Outbox_pojo> alCustom = new ArrayList<Outbox_pojo>();
    private String message_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbox_detail);
        listLeave = (ListView) findViewById(R.id.list_lieave);
        alCustom = new ArrayList<>();
        imgBack = (ImageView) findViewById(R.id.img_back);
        // getExtras() must not be null, so this screen has to be started with extras; a missing
        // "message_id" becomes "" and is still sent.
        message_id = getIntent().getExtras().getString("message_id","");
        // The task's onPostExecute runs later on the UI thread, so the listeners below are in
        // place before the list fills.
        new GetAllAsyncTask().execute();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listLeave.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (alCustom.get(position).getMsg().length() != 0|| alCustom.get(position).getMsg()!=null) {
                    String details = alCustom.get(position).getMsg();
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the message as plain text into the system clipboard, replacing its
                    // current primary clip.
                    ClipData clip = ClipData.newPlainText("Source Text", details);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Message Copied !", Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }
    class GetAllAsyncTask extends AsyncTask<Void, Void,Void> {

        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(OutboxDetail.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(OutboxDetail.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(OutboxDetail.this, "ei")));
            // "id" tells the server which message to return.
            urlParameter.add(new BasicNameValuePair("id", message_id));
            progressDialog = new ProgressDialog(OutboxDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://"+ SPUrl.getValue(OutboxDetail.this, "burl")+"/gw/mob/empReadInboxMsg";
            response = CustomHttpClient.executeHttpPost(url,urlParameter);
            Log.v("gj",""+url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    int status = jsObject.optInt("status");
                    if (status == 1) {
                        // "data" must be an array; a missing or different value throws and is only
                        // printed, leaving the list empty.
                        JSONArray  jsonArray = jsObject.getJSONArray("data");
                        // Each successful response gets a new adapter over the fresh list from
                        // getMatchList.
                        listLeave.setAdapter(new OutboxDAdaptor(OutboxDetail.this, getMatchList(jsonArray + "")));
                    }else{
                        Toast.makeText(OutboxDetail.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OutboxDetail.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Replaces alCustom with a new list built from the JSON array text. A JSONException is printed
     * and whatever was added so far is returned.
     */
    private ArrayList<Outbox_pojo> getMatchList(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jsonArray = new JSONArray(jsonData);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Outbox_pojo outbox_pojo = new Outbox_pojo();
                // Stores the attachments as array text, or the marker "abc" when the key is
                // absent, which OutboxDAdaptor checks to skip parsing.
                if(jsonObject.has("attachments")) {
                    JSONArray jsonArray2 = jsonObject.optJSONArray("attachments");
                    outbox_pojo.set_attatchment(jsonArray2.toString());
                }else{
                    outbox_pojo.set_attatchment("abc");
                }
                outbox_pojo.setSubject(jsonObject.optString("new_subject"));
                outbox_pojo.setSon(jsonObject.optString("sent_on"));
                outbox_pojo.setFrom(jsonObject.optString("from"));
                outbox_pojo.setMsg(jsonObject.optString("msg"));
                // optInt gives 0 when "readId" is missing, and the adapter shows no status icon
                // for 0.
                outbox_pojo.setReadId(jsonObject.optInt("readId"));
                alCustom.add(outbox_pojo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

}
