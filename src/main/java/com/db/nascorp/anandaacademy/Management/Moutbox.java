/*
 * Shows the list of sent messages inside a fragment. onCreateView inflates the layout, starts a
 * GetAllAsyncTask at once, and wires the add icon to open ComposeMessage. The task posts the
 * stored user name and password, plus the "si" and "pi" values as sid and pid, to stuSentMsg. When
 * status is 1, it turns the data array into rows through getMatchList and shows them with a
 * CustomOutboxAdaptor on listOutbox. The progress dialog is a fragment field, not a task field, so
 * onDestroy can dismiss it.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomOutboxAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Outbox;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.ComposeMessage;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moutbox extends Fragment {
    ListView listOutbox;
    ImageView imgAdd;
    /**
     * Replaced on each parse, so it holds only the rows of the latest load.
     */
    private ArrayList<Custom_Outbox> alCustom=new ArrayList<Custom_Outbox>();
    Custom_Outbox custom_outbox;
    /**
     * Set by the task's onPreExecute and dismissed both by onPostExecute and by onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         View rootView = inflater.inflate(R.layout.activity_tab_2, container, false);

        imgAdd=(ImageView)rootView.findViewById(R.id.img_add);
        listOutbox=(ListView)rootView.findViewById(R.id.list_outbox);
        alCustom=new ArrayList<>();
                // execute() runs onPreExecute immediately on this thread, so progressDialog is
                // already set when onCreateView returns; the list reloads whenever the view is
                // created again.
                new GetAllAsyncTask().execute();

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from ComposeMessage does not reload this list; only a new onCreateView
                // does.
                Intent intent5=new Intent(getActivity(), ComposeMessage.class);
                startActivity(intent5);
            }
        });
        return rootView;
    }
    /**
     * Rebuilds Custom_Outbox rows from JSON array text, and optString turns missing keys into
     * empty fields. If the text is not a JSON array, the exception comes before alCustom is
     * replaced, so the previous rows are returned.
     */
    private ArrayList<Custom_Outbox> getMatchList(String jsonresult) {
        try {
            System.out.print("username=" + jsonresult);


            JSONArray jArray = new JSONArray(jsonresult);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.optJSONObject(i);
                Custom_Outbox custom = new Custom_Outbox();
                custom.setToSent(jObj.optString("to"));
                custom.setMessid(jObj.optString("id"));
                custom.setSubject(jObj.optString("subject"));
                custom.setImage(jObj.optString("image"));
                custom.setSenton(jObj.optString("sentOn"));
                alCustom.add(custom);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }


        return alCustom;
    }
    //GetAllAsyncTask for sent messages data
    class GetAllAsyncTask extends AsyncTask<Void,Void,Void>
    {
        private  String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));

            // The session values stored under "si" and "pi" go out as sid and pid.
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(getActivity(), "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(getActivity(), "pi")));
            // credentials are left out of the log
            Log.v("urlParameter", "" + urlParameter.subList(2, urlParameter.size()));
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // The base host is read through listOutbox's context, and the whole request runs off
            // the UI thread.
            response =CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(listOutbox.getContext(), "burl") + "/gw/mob/stuSentMsg",urlParameter);

            return null;

        }
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            // The dialog is dismissed before parsing, so it closes even if parsing throws.
            progressDialog.dismiss();
            try {
                if (response != null)
                {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 when status is missing or not a number, so those replies show
                    // the "err" text in a toast.
                    if (object.optInt("status") == 1)
                    {
                        // Here data is the array itself, while the book search reply nests its
                        // array under data.books; a missing array throws and is swallowed below.
                        JSONArray array=object.getJSONArray("data");


                        listOutbox.setAdapter(new CustomOutboxAdaptor(getActivity(), getMatchList("" + array)));
                    }

                    else
                    {
                        Toast.makeText(getActivity(), object.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This relies on progressDialog having been set by the task that onCreateView starts.
        progressDialog.dismiss();
    }


}
