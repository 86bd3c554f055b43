/*
 * Loads the teacher's rejected homework and lists it with RejectedAdaptor. onCreateView starts
 * GetAllAsyncTask. That task gathers the stored login values, posts them to empAssignments in the
 * background, then takes data.rejected from the reply and builds Custom_TeacherOutbox rows with
 * getMatchList. A progress dialog covers the request, and failures show a toast or are only
 * printed.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
 * Tab REJECTED of TeacherHomework: the rejected homework (empAssignments data.rejected), each with
 * its title, subject/type and class-section.
 */
public class RejectedFrag extends Fragment {
    /**
     * getMatchList replaces this on every load, and the adapter receives that same new list.
     */
    private ArrayList<Custom_TeacherOutbox> alCustom = new ArrayList<Custom_TeacherOutbox>();
    private ProgressDialog progressDialog;
    ListView listLeave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reject_ho, container, false);
        // Kept in a field because doInBackground reads the base URL through this view's context.
        listLeave = (ListView) view.findViewById(R.id.list_outbox);
        alCustom = new ArrayList<>();
        new GetAllAsyncTask().execute();
        return view;
    }

    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Filled from stored keys "un", "p" and "ei", with "ut" always "teacher", before the
            // request starts.
            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Same endpoint as InformativeFrag; only the data key read in onPostExecute differs.
            String endURL = "https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empAssignments";
            response = CustomHttpClient.executeHttpPost(endURL, urlParameter);

            Log.v("gj", endURL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject jsObject = new JSONObject(response);

                    // optInt yields 0 when status is absent, so such a reply counts as an error.
                    int status = jsObject.optInt("status");

                    if (status == 1) {
                        JSONObject jsdata = jsObject.getJSONObject("data");
                        // A missing data or rejected key throws JSONException. The catch below
                        // only prints it, so no adapter is set and no message is shown.
                        JSONArray jdata = jsdata.getJSONArray("rejected");
                        listLeave.setAdapter(new RejectedAdaptor(getActivity(), getMatchList("" + jdata)));
                    } else {

                        Toast.makeText(getActivity(), jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps each element's subject, name, class, type and section to a Custom_TeacherOutbox, with
     * "" for absent keys; due date and description are not read. alCustom is replaced before the
     * loop, and on a parse error the rows built so far are returned.
     */
    private ArrayList<Custom_TeacherOutbox> getMatchList(String jsonData) {

        try {
            JSONArray jasonArray = new JSONArray(jsonData);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jasonArray.length(); i++) {

                JSONObject jsonObject = jasonArray.optJSONObject(i);
                Custom_TeacherOutbox custom_inbox = new Custom_TeacherOutbox();
                custom_inbox.setSubject(jsonObject.optString("subject"));
                custom_inbox.setNames(jsonObject.optString("name"));
                custom_inbox.setClasses(jsonObject.optString("class"));
                custom_inbox.setTypes(jsonObject.optString("type"));
                custom_inbox.setSection(jsonObject.optString("section"));

                alCustom.add(custom_inbox);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog when the fragment is destroyed, even if the request is still
        // running.
        progressDialog.dismiss();
    }
}
