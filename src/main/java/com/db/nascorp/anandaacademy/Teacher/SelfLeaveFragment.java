/*
 * Loads the signed-in teacher's leave requests from the server when the view is created and shows
 * them in a list, with buttons that open the apply-leave and remaining-leave screens. AllAsyncTask
 * posts the stored credentials and employee id, then on a success status parses the data array
 * through getMatchList into alCustom and hands that same list to a new SelfLeaveAdaptor. Tapping a
 * row reads alCustom by position and passes its fields as extras to SelfLeve_teacher_description,
 * so the adapter's list and alCustom must remain the same object. progressDialog is shared between
 * the task and onDestroy.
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
import android.widget.ImageView;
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

public class SelfLeaveFragment extends Fragment {
    ListView listLeave;
    ImageView img_apply_leave,img_cheak_remaining_leave;
    /**
     * Replaced by getMatchList on each load; the adapter receives this same list, so a delete made
     * in the adapter is seen by the item-click handler.
     */
    private ArrayList<SelfLeaveData> alCustom = new ArrayList<SelfLeaveData>();
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_self, container, false);


        listLeave=(ListView) view.findViewById(R.id.list_lieave);
        img_apply_leave=(ImageView)view.findViewById(R.id.img_apply_leave);
        img_apply_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getContext(), Apply_Leave.class);
                startActivity(intent);

            }
        });


          listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  Intent intent = new Intent(getContext(), SelfLeve_teacher_description.class);
                  // Prefixing with "" turns a null field into the text "null" instead of a null
                  // extra.
                  intent.putExtra("lid",""+alCustom.get(position).getId());
                  intent.putExtra("descs",""+alCustom.get(position).getRsn());
                  intent.putExtra("lereson",""+alCustom.get(position).getType());
                  intent.putExtra("fromdate",""+alCustom.get(position).getFroms());
                  intent.putExtra("todate",""+alCustom.get(position).getTos());
                  intent.putExtra("status",""+alCustom.get(position).getStatus());
                  // Always "0" from this screen; the description screen stores it in its data
                  // field.
                  intent.putExtra("data","0");
                  startActivity(intent);
              }
          });

        img_cheak_remaining_leave = (ImageView) view.findViewById(R.id.img_cheak_remaining_leave);
        img_cheak_remaining_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Check_Leave_Remainng.class);
                startActivity(intent);
            }
        });
        // Cleared before the load starts, so an item click before data arrives finds an empty list
        // rather than stale entries.
        alCustom = new ArrayList<SelfLeaveData>();
        AllAsyncTask task = new AllAsyncTask();
        task.execute();

        return view;
    }
    /**
     * Builds one SelfLeaveData per array element, copying only keys that exist so absent fields
     * stay null, and stores the new list in alCustom as well as returning it. For example,
     * [{"id":"7","status":"New"}] yields one entry with id "7", status "New" and all else null. If
     * the text is not a JSON array, the exception is printed and the current alCustom is returned
     * unchanged.
     */
    private ArrayList<SelfLeaveData> getMatchList(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jsonArray = new JSONArray(jsonData);
            Log.v("adasdasd",""+jsonArray);
            alCustom = new ArrayList<SelfLeaveData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element must be a JSON object: optJSONObject returns null otherwise, and
                // the has call below would then throw, which this method does not catch.
                JSONObject jbTest = jsonArray.optJSONObject(i);
                    SelfLeaveData selfLeaveData = new SelfLeaveData();

                    Log.v("sadas",jbTest.toString());

                    if (jbTest.has("toType")) {
                        selfLeaveData.setToType(jbTest.optString("toType"));
                    }
                    if (jbTest.has("fromType")) {
                        selfLeaveData.setFromType(jbTest.optString("fromType"));
                    }

                    if (jbTest.has("emp")) {
                        selfLeaveData.setEmp(jbTest.optString("emp"));
                    }

                    // The JSON keys "from" and "to" fill froms and tos, which the adapter joins
                    // into "<from> to <to>".
                    if (jbTest.has("from")) {
                            selfLeaveData.setFroms(jbTest.optString("from"));

                    }
                    if (jbTest.has("id")) {
                        selfLeaveData.setId(jbTest.optString("id"));
                    }

                    if (jbTest.has("to")) {
                        selfLeaveData.setTos(jbTest.optString("to"));
                    }

                    if (jbTest.has("rsn")) {
                        selfLeaveData.setRsn(jbTest.optString("rsn"));
                    }
                    if (jbTest.has("type")) {
                        selfLeaveData.setType(jbTest.optString("type"));
                    }
                    if (jbTest.has("url")) {
                        selfLeaveData.setUrls(jbTest.optString("url"));
                    }
                    if (jbTest.has("desc")) {
                        selfLeaveData.setDesc(jbTest.optString("desc"));
                    }
                    if (jbTest.has("status")) {
                        selfLeaveData.setStatus(jbTest.optString("status"));
                    }
                    // Entries are appended in array order, so list position matches the server's
                    // order.
                    alCustom.add(selfLeaveData);


                Log.v("pojo", (selfLeaveData.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * One fetch of the leave list: onPreExecute reads credentials and shows the shared
     * progressDialog, doInBackground posts to empLeaves, and onPostExecute dismisses the dialog
     * and installs the adapter.
     */
    class AllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            // "ei" in SPUser holds the employee id whose leaves are requested.
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The host comes from SPUrl under "burl"; only the path is fixed.
            String url = "https://"+ SPUrl.getValue(listLeave.getContext(), "burl")+"/gw/mob/empLeaves";
            response = CustomHttpClient
                    .executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    Log.v("asda",""+object);
                    if (object.optInt("status") == 1) {

                        // getJSONArray throws when "data" is missing or not an array; the catch
                        // below then leaves the list without a new adapter.
                        JSONArray jsonArray=object.getJSONArray("data");
                        Log.v("jsonArray",jsonArray.toString());

                        // The array is turned back into text and reparsed by getMatchList; the
                        // adapter receives the very list now held in alCustom.
                        listLeave.setAdapter(new SelfLeaveAdaptor(getActivity(),getMatchList(""+jsonArray)));

                    } else {
                        Toast.makeText(getActivity(), object.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is created only in onPreExecute, so this relies on the task having
        // started before the fragment is destroyed.
        progressDialog.dismiss();
    }
}
