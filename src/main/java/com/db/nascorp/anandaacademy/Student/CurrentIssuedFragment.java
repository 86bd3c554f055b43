/*
 * Loads the library books currently issued to the logged-in user and lists them with their issue
 * and due dates. onCreateView finds the list and starts GetAllAsyncTask. The task's onPreExecute
 * reads SPUser values and picks the student or employee endpoint, and doInBackground posts them
 * through CustomHttpClient. onPostExecute passes the response's data array through getMatchList
 * and sets a StudentLibraryAdaptor on list_library. The progress dialog is a fragment field: the
 * task creates it in onPreExecute, and both the task and onDestroy dismiss it.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AdaptorClasses.StudentLibrary;
import com.db.nascorp.anandaacademy.AdaptorClasses.StudentLibraryAdaptor;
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
 * "Current Issued" page of the library screens: the books now issued to the user, with their issue
 * and due dates. SPUser "lints" tells the user apart like HistoryFragment: "1" student, "2" teacher,
 * "3" admin.
 */
public class CurrentIssuedFragment extends Fragment {

    /**
     * Found in onCreateView and written by the task's onPostExecute, so the lookup must happen
     * before the task is started.
     */
    ListView list_library;
    /**
     * Replaced with a new list on every successful parse, so each adapter gets its own list rather
     * than one that keeps growing.
     */
    private ArrayList<StudentLibrary> alCustom = new ArrayList<StudentLibrary>();
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_issued, container, false);
        list_library = view.findViewById(R.id.list_library);

        // Reset before the task runs; getMatchList replaces it again once data arrives.
        alCustom = new ArrayList<>();
        new GetAllAsyncTask().execute();

        return view;
    }

    /**
     * Parses JSON array text into StudentLibrary rows, taking accessionNo, title, issueDate and
     * dueDate from each object; optString gives "" for a missing key. If the text is not a JSON
     * array, the constructor throws before alCustom is replaced, so the previous list is returned
     * unchanged.
     */
    private ArrayList<StudentLibrary> getMatchList(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            alCustom = new ArrayList<StudentLibrary>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                StudentLibrary pu = new StudentLibrary();
                pu.setNo(jsonObject.optString("accessionNo"));
                pu.setTitle(jsonObject.optString("title"));
                pu.setIssue(jsonObject.optString("issueDate"));
                pu.setDued(jsonObject.optString("dueDate"));
                alCustom.add(pu);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return alCustom;
    }

    /**
     * One load per instance: parameters are built on the UI thread in onPreExecute, so
     * doInBackground only reads url and urlParameter, and the result is handled back on the UI
     * thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private String url;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            // Only lints "1" sends sid and pid to stuLibIssued; every other value, including "2"
            // and "3", sends eid to empLibIssued.
            if (SPUser.getValue(getActivity(), "lints").equals("1")) {
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(getActivity(), "si")));
                urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(getActivity(), "pi")));
                url = "https://" + SPUrl.getValue(getActivity(), "burl") + "/gw/mob/stuLibIssued";
            } else {
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
                url = "https://" + SPUrl.getValue(getActivity(), "burl") + "/gw/mob/empLibIssued";
            }
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The raw response text is kept for onPostExecute; a null value there is reported as a
            // network error.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog closes whether the call succeeded, failed
            // or threw.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is status 1 only; any other value, including a missing status, for
                    // which optInt gives 0, shows the server's err text instead.
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The data array is turned back into text and reparsed by getMatchList;
                        // for example, an array with two objects gives a list of two rows.
                        list_library.setAdapter(new StudentLibraryAdaptor(getActivity(), getMatchList(jsonArray + "")));
                    } else {
                        Toast.makeText(getActivity(), jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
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
     * Also closes the loading dialog when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }
}
