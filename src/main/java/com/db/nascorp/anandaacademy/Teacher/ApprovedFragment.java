/*
 * Fetches the student leave applications visible to the logged-in teacher and lists only the
 * approved ones. Creating the view starts GetAllAsyncTask, which posts the stored login values
 * with user type "teacher" to the empStuLeaves endpoint. On success it takes the "approved" array
 * inside the "data" object and maps each entry to a Custom_StudentLeave in getMatchList. That list
 * is then handed to StudentLeaveAdaptor. A progress dialog covers the request and is dismissed
 * both when it finishes and when the fragment is destroyed.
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

import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_StudentLeave;
import com.db.nascorp.anandaacademy.AdaptorClasses.StudentLeaveAdaptor;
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
 * A simple {@link Fragment} subclass.
 */
public class ApprovedFragment extends Fragment {

    ListView listLeave;

    private ArrayList<Custom_StudentLeave> alCustom = new ArrayList<Custom_StudentLeave>();
    private ProgressDialog progressDialog;

    public ApprovedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_approved, container, false);
        listLeave = (ListView) view.findViewById(R.id.list_lieave);


        // Cleared on each view creation so the list is rebuilt from the new response.
        alCustom = new ArrayList<Custom_StudentLeave>();
        GetAllAsyncTask getAllAsyncTask = new GetAllAsyncTask();
        getAllAsyncTask.execute();
        return view;
    }

    /**
     * Builds a new list from the text of a JSON array of student leave objects. Server keys such
     * as "fromDate", "enrollmentNo" and "studentName" are mapped onto Custom_StudentLeave fields.
     * optString returns a default for a missing key instead of throwing, so a sparse entry still
     * becomes a row. If the text is not a JSON array, the error is printed and the previous
     * alCustom is returned.
     */
    private ArrayList<Custom_StudentLeave> getMatchList(String s) {

        try {
            System.out.print("username=" + s);

            JSONArray jsonArray = new JSONArray(s);
            // The new list replaces the field, so the adapter and this fragment hold the same list
            // instance.
            alCustom = new ArrayList<Custom_StudentLeave>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.optJSONObject(i);

                Custom_StudentLeave studentLeave = new Custom_StudentLeave();

                studentLeave.setId(object.optString("id"));
                studentLeave.setFdate(object.optString("fromDate"));
                studentLeave.setInitial(object.optString("initials"));
                studentLeave.setReason(object.optString("reason"));
                studentLeave.setEnroll(object.optString("enrollmentNo"));
                studentLeave.setDesc(object.optString("description"));
                studentLeave.setAppliedon(object.optString("appliedOn"));
                studentLeave.setImg(object.optString("img"));
                studentLeave.setSName(object.optString("studentName"));
                studentLeave.setClasse(object.optString("class"));
                studentLeave.setTdate(object.optString("toDate"));
                studentLeave.setSection(object.optString("section"));


                alCustom.add(studentLeave);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alCustom;
    }


    /**
     * One fetch per instance: parameters and dialog are set up on the UI thread, the post runs off
     * it, and the reply is handled back on the UI thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            // "ut" marks the requester as a teacher; the other three values come from SPUser keys
            // "un", "p" and "ei".
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empStuLeaves", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    // Success needs status 1, and then "data" must be an object holding an
                    // "approved" array. If either is missing, getJSONObject or getJSONArray
                    // throws, the catch prints the error, and no adapter is set.
                    if (status == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = object.getJSONArray("approved");

                        Log.v("fghjhg", jsonArray.toString());
                        listLeave.setAdapter(new StudentLeaveAdaptor(getActivity(), getMatchList("" + jsonArray)));
                    } else {
                        Toast.makeText(getActivity(), jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response means the post returned nothing, which is shown as a network
                    // error.
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment if it is destroyed during a
        // request.
        progressDialog.dismiss();
    }
}
