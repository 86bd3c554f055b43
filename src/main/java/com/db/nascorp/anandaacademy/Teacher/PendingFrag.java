/*
 * Lists assignments awaiting the teacher's approval, fetched from the empAssignments endpoint, and
 * lets the teacher approve or reject one, or download its attachment, from a detail dialog.
 * Approving or rejecting stores the tapped row's assignment id in assign_id and starts
 * ApprovesyncTask or RejectsyncTask. Both post to the empAppRejAssignment endpoint and differ only
 * in stId, 2 or 3. On success either task starts GetAllAsyncTask again, so the list is fetched and
 * rebuilt. All tasks share the progressDialog field, and getMatchList replaces alCustom on every
 * load.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AdaptorClasses.DownloadAttechmentsynchTask;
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

public class PendingFrag extends Fragment {
    /**
     * Rows behind the list. getMatchList replaces the whole list, so the positions used in the
     * item click handler index the data currently shown.
     */
    private ArrayList<Custom_TeacherOutbox> alCustom = new ArrayList<Custom_TeacherOutbox>();
    Custom_TeacherOutbox custom_inbox;
    ListView listLeave;
    /**
     * assign_id passes the tapped row's id to the approve or reject task; attatchment holds the
     * tapped row's attachment JSON text for the download.
     */
    private String assign_id, attatchment;
    private JSONObject jbobj;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reject_ho, container, false);
        listLeave = (ListView) view.findViewById(R.id.list_outbox);
        alCustom = new ArrayList<>();
        // Starts the first load. onPreExecute runs here on the UI thread and shows the progress
        // dialog before the view is returned.
        new GetAllAsyncTask().execute();

        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new dialog is built on each tap; its buttons capture position and read
                // alCustom only when pressed.
                final Dialog dialog = new Dialog(getActivity());

                dialog.setContentView(R.layout.custom_more_pend);
                TextView tvtitle = (TextView) dialog.findViewById(R.id.tvtitles);
                TextView tvDetails = (TextView) dialog.findViewById(R.id.tvDetails);
                final TextView tvDue = (TextView) dialog.findViewById(R.id.tvDue);
                final TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
                ImageView imgCross = (ImageView) dialog.findViewById(R.id.img_cross);
                ImageView imgSave = (ImageView) dialog.findViewById(R.id.img_save);
                Button btnapprove = dialog.findViewById(R.id.btn_approve);
                Button btnreject = dialog.findViewById(R.id.btn_reject);


                // The title joins subject and type with a slash; for example, subject Maths and
                // type Homework give Maths/Homework.
                tvtitle.setText(alCustom.get(position).getSubject() + "/" + alCustom.get(position).getTypes());
                tvDetails.setText("Title : " + alCustom.get(position).getNames());
                tvDue.setText("Due Date : " + alCustom.get(position).getLastsubmit());
                tvDesc.setText("Description : " + alCustom.get(position).getDesc());

                btnapprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // assign_id must be set before execute, because onPreExecute reads it at
                        // once when it builds the id parameter.
                        assign_id = alCustom.get(position).getAssignid();
                        new ApprovesyncTask().execute();


                    }
                });

                btnreject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Same id hand-off as approve; the reject task differs only in sending
                        // stId 3.
                        assign_id = alCustom.get(position).getAssignid();
                        new RejectsyncTask().execute();
                    }
                });


                imgCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                imgSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Concatenating with an empty string turns a null attachment into the text
                        // null, which the JSONObject constructor rejects. The JSONException is
                        // caught and nothing is downloaded.
                        attatchment = alCustom.get(position).getAttatchm() + "";
                        try {
                            jbobj = new JSONObject(attatchment);
                            Log.v("ghhhhghj", jbobj.toString());
                            // The whole attachment JSON text goes after key= as it is, while its
                            // filename field names the saved file.
                            String url = "https://" + SPUrl.getValue(getActivity(), "burl") + "/file?key=" + attatchment;
                            // getString throws JSONException when filename is missing; the catch
                            // below handles it, and no download starts.
                            new DownloadAttechmentsynchTask(getActivity(), url, jbobj.getString("filename")).execute();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();
            }
        });

        return view;

    }

    /**
     * Loads the pending assignments. The request sends ut teacher along with the stored un, pwd
     * and eid values, and on status 1 the rows are read from data.pending.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));

            // Stored in the shared field, so a later task's dialog replaces this reference, and
            // onDestroy dismisses only the latest one.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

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

                    int status = jsObject.optInt("status");

                    if (status == 1) {
                        JSONObject jsdata = jsObject.getJSONObject("data");
                        JSONArray jdata = jsdata.getJSONArray("pending");
                        // getMatchList replaces alCustom before the new adapter is set, so row
                        // positions and the click handler stay in step.
                        listLeave.setAdapter(new RejectedAdaptor(getActivity(), getMatchList("" + jdata)));
                    } else {

                        // Failure status: the err text is shown, and the current list stays in
                        // place.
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
     * Parses the pending array into rows, starting from a fresh alCustom so each reload replaces
     * the previous rows instead of appending. On a JSONException the rows parsed so far are kept
     * and returned.
     */
    private ArrayList<Custom_TeacherOutbox> getMatchList(String jsonData) {

        try {
            System.out.print("username=" + jsonData);
            JSONArray jasonArray = new JSONArray(jsonData);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jasonArray.length(); i++) {

                JSONObject jsonObject = jasonArray.optJSONObject(i);
                Custom_TeacherOutbox custom_inbox = new Custom_TeacherOutbox();
                custom_inbox.setTo(jsonObject.optString("to"));

                custom_inbox.setAssignid(jsonObject.optString("id"));
                custom_inbox.setSubject(jsonObject.optString("subject"));
                custom_inbox.setNames(jsonObject.optString("name"));
                custom_inbox.setClasses(jsonObject.optString("class"));
                custom_inbox.setLastsubmit(jsonObject.optString("lastSubmitDate"));
                custom_inbox.setDates(jsonObject.optString("date"));
                custom_inbox.setTypes(jsonObject.optString("type"));
                custom_inbox.setSection(jsonObject.optString("section"));
                custom_inbox.setDesc(jsonObject.optString("description"));
                if (jsonObject.has("attachments")) {
                    // Only the first attachment is kept, as the string form of its JSON object. If
                    // the array is empty or its first element is not an object, optJSONObject
                    // returns null, and the stored text becomes null.
                    custom_inbox.setAttatchm(jsonObject.getJSONArray("attachments").optJSONObject(0) + "");
                }

                alCustom.add(custom_inbox);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Rejects the assignment in assign_id by posting stId 3 together with the stored user_id
     * value. Apart from that value it is built the same way as ApprovesyncTask.
     */
    private class RejectsyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(getActivity(), "user_id")));
            // Read in onPreExecute, so the id is the one the reject button set just before
            // execute.
            urlParameter.add(new BasicNameValuePair("id", assign_id));
            urlParameter.add(new BasicNameValuePair("stId", "3"));

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String endURL = "https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empAppRejAssignment";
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

                    int status = jsObject.optInt("status");
                    if (status == 1) {
                        Toast.makeText(getActivity(), "ok", Toast.LENGTH_SHORT).show();

                        // On success the list is fetched again, so the rejected item drops out if
                        // the server no longer lists it as pending.
                        new GetAllAsyncTask().execute();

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
     * Approves the assignment in assign_id by posting stId 2 to the same endpoint RejectsyncTask
     * uses.
     */
    private class ApprovesyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(getActivity(), "user_id")));
            urlParameter.add(new BasicNameValuePair("id", assign_id));
            urlParameter.add(new BasicNameValuePair("stId", "2"));

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String endURL = "https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empAppRejAssignment";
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

                    int status = jsObject.optInt("status");
                    if (status == 1) {
                        Toast.makeText(getActivity(), "ok", Toast.LENGTH_SHORT).show();
                        // Reloads after approval, so the list shows the server's current pending
                        // set.
                        new GetAllAsyncTask().execute();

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the most recent task's dialog. The load started in onCreateView has already
        // assigned it, because execute runs onPreExecute on the calling thread.
        progressDialog.dismiss();
    }
}
