/*
 * Loads the class teacher's pending student leave requests and lists them with
 * StudentLeaveAdaptor. onCreateView wires the tap handler, then starts GetAllAsyncTask. That task
 * posts the stored login values to empStuLeaves, reads data.pending and parses it with
 * getMatchList into Custom_StudentLeave rows. The tap handler reads alCustom by position, so
 * alCustom and the adapter must hold the same list, which holds because getMatchList both assigns
 * the field and returns it.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * The class teacher's pending student leave requests (empStuLeaves data.pending); a tap opens
 * LeaveDetails to approve or reject one.
 */
public class PendingLeaveFragment extends Fragment {

    ListView listLeave;

    /**
     * Tap positions index into this list, so it must stay the list currently given to the adapter.
     */
    private ArrayList<Custom_StudentLeave> alCustom = new ArrayList<Custom_StudentLeave>();
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approved, container, false);
        listLeave = (ListView) view.findViewById(R.id.list_lieave);
        // Only the dates, reason, description and id are passed to LeaveDetails; student name,
        // class and photo are not. Prefixing "" turns a null value into the text "null".
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), LeaveDetails.class);
                intent.putExtra("fromdate", "" + alCustom.get(i).getFdate());
                intent.putExtra("todate", "" + alCustom.get(i).getTdate());
                intent.putExtra("lereson", "" + alCustom.get(i).getReason());
                intent.putExtra("descs", "" + alCustom.get(i).getDesc());
                intent.putExtra("lid", "" + alCustom.get(i).getId());
                startActivity(intent);
            }
        });

        // Starts empty; no adapter is set until the response is parsed, so there are no rows to
        // tap before then.
        alCustom = new ArrayList<Custom_StudentLeave>();
        new GetAllAsyncTask().execute();
        return view;
    }

    /**
     * Maps each array element to a Custom_StudentLeave, with "" for absent keys. Each call
     * replaces alCustom with a new list. On a JSONException partway through, the rows parsed so
     * far are returned.
     */
    private ArrayList<Custom_StudentLeave> getMatchList(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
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

    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same credential parameters as the homework tabs, read from stored keys "un", "p" and
            // "ei", with "ut" set to "teacher".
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
        protected Void doInBackground(Void... voids) {
            // The base host comes from SPUrl "burl" through the list view's context; a null
            // response means the post gave no body.
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empStuLeaves", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Anything but status 1, including a missing status, shows the server's "err"
                    // text, which is "" if absent.
                    if (jsonObject.optInt("status") == 1) {
                        // Only the pending array is used here; any other keys of data are ignored.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("pending");
                        // The adapter is set only on success, so a failed load leaves any earlier
                        // list unchanged.
                        listLeave.setAdapter(new StudentLeaveAdaptor(getActivity(), getMatchList("" + jsonArray)));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the fragment is destroyed while the request is still running.
        progressDialog.dismiss();
    }
}
