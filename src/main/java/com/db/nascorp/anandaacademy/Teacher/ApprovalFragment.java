/*
 * Lists leave applications made by other employees and opens a detail screen for a tapped entry.
 * When the view is created, a background task posts the stored login values to the empOtherLeaves
 * endpoint. The reply's data array is parsed into SelfLeaveData objects, which serve as both the
 * adapter's data and the list the click handler reads. Because getMatchList reassigns the shared
 * alCustom field and that same list is passed to ApprovalLeaveAdaptor, tap positions line up with
 * the rows shown. A progress dialog covers the request and is dismissed when the request finishes
 * and again when the fragment is destroyed.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class ApprovalFragment extends Fragment {
    private RelativeLayout img_apply_leave;
    private RelativeLayout img_cheak_remaining_leave;
    ListView listLeave;
    SelfLeaveData selfLeaveData;

    private ArrayList<SelfLeaveData> alCustom = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        listLeave = (ListView) view.findViewById(R.id.list_lieave);
        img_apply_leave = (RelativeLayout) view.findViewById(R.id.rl_first1);
        // The fragment_self layout carries two control areas that are hidden here, so only the
        // leave list is visible.
        img_apply_leave.setVisibility(View.INVISIBLE);
        img_cheak_remaining_leave = (RelativeLayout) view.findViewById(R.id.rl_first);
        img_cheak_remaining_leave.setVisibility(View.INVISIBLE);

        // Reset on each view creation so the click handler sees nothing left from an earlier view
        // until getMatchList replaces the list.
        alCustom = new ArrayList<>();
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the exact, case-sensitive status "Approved" sends data "1"; every other
                // status, such as "Pending", sends "0". Both branches pass the same id, reason,
                // type and date extras, each prefixed with "" so a null field arrives as the text
                // "null".
                if (alCustom.get(i).getStatus().equals("Approved")) {
                    Intent intent = new Intent(getContext(), Leave_status.class);
                    intent.putExtra("lid", "" + alCustom.get(i).getId());
                    intent.putExtra("descs", "" + alCustom.get(i).getRsn());
                    intent.putExtra("lereson", "" + alCustom.get(i).getType());
                    intent.putExtra("fromdate", "" + alCustom.get(i).getFroms());
                    intent.putExtra("todate", "" + alCustom.get(i).getTos());
                    intent.putExtra("data", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), Leave_status.class);
                    intent.putExtra("lid", "" + alCustom.get(i).getId());
                    intent.putExtra("descs", "" + alCustom.get(i).getRsn());
                    intent.putExtra("lereson", "" + alCustom.get(i).getType());
                    intent.putExtra("fromdate", "" + alCustom.get(i).getFroms());
                    intent.putExtra("todate", "" + alCustom.get(i).getTos());
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }

            }
        });

        // The request starts every time the view is created, so coming back to this fragment
        // reloads the list.
        AllAsyncTask allAsyncTask = new AllAsyncTask();
        allAsyncTask.execute();

        return view;
    }

    /**
     * Parses the text of a JSON array of leave objects into a fresh list. Each field is set only
     * when its key is present, so an absent key leaves that SelfLeaveData field at its default. If
     * the text is not a JSON array, the error is printed and the earlier alCustom is returned
     * unchanged.
     */
    private ArrayList<SelfLeaveData> getMatchList(String s) {

        try {
            System.out.print("username=" + s);

            JSONArray jsonArray = new JSONArray(s);
            Log.v("adasdasd", "" + jsonArray);

            // Replacing the field rather than using a local is what lets the click listener index
            // the same entries the adapter displays.
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.optJSONObject(i);

                SelfLeaveData selfLeaveData = new SelfLeaveData();
                Log.v("sadas", object.toString());
                if (object.has("toType")) {
                    selfLeaveData.setToType(object.optString("toType"));
                }
                if (object.has("fromType")) {
                    selfLeaveData.setFromType(object.optString("fromType"));
                }

                if (object.has("emp")) {
                    selfLeaveData.setEmp(object.optString("emp"));
                }
                if (object.has("from")) {
                    selfLeaveData.setFroms(object.optString("from"));
                }
                if (object.has("id")) {
                    selfLeaveData.setId(object.optString("id"));
                }
                if (object.has("to")) {
                    selfLeaveData.setTos(object.optString("to"));
                }
                if (object.has("rsn")) {
                    selfLeaveData.setRsn(object.optString("rsn"));
                }

                if (object.has("type")) {
                    selfLeaveData.setType(object.optString("type"));
                }
                if (object.has("url")) {
                    selfLeaveData.setUrls(object.optString("url"));
                }
                if (object.has("desc")) {
                    selfLeaveData.setDesc(object.optString("desc"));
                }
                if (object.has("status")) {
                    selfLeaveData.setStatus(object.optString("status"));
                }
                alCustom.add(selfLeaveData);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }


    /**
     * One fetch per instance: onPreExecute builds the parameters and shows the dialog on the UI
     * thread, doInBackground runs the HTTP post off it, and onPostExecute parses the reply and
     * sets the adapter back on the UI thread.
     */
    class AllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // The user name, password and employee id are read from SPUser keys "un", "p" and
            // "ei".
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empOtherLeaves", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                // A null response is shown as a network error. Any parse failure below is only
                // printed, and the list stays as it was.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("asda", "" + jsonObject);

                    int status = jsonObject.optInt("status");
                    // Status 1 means the leaves are in "data". Any other value, including a
                    // missing status (which optInt reads as 0), shows the server's "err" text.
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.v("jsonArray", jsonArray.toString());
                        // The array is turned back into text here and parsed again by
                        // getMatchList.
                        listLeave.setAdapter(new ApprovalLeaveAdaptor(getActivity(), getMatchList("" + jsonArray)));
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
        // Dismissing here keeps the dialog from outliving the fragment if it is destroyed while a
        // request is still running.
        progressDialog.dismiss();
    }
}
