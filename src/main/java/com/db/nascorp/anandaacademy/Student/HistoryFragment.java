/*
 * Shows library borrowing history in a list. onCreateView starts GetAllAsyncTask, which picks
 * request parameters and an endpoint from the stored lints value and posts them. On status 1 it
 * parses the data array with getMatchList into StudentLibrary objects, which LibraryHistoryAdaptor
 * displays. The progress dialog is a fragment field: it is created in onPreExecute and dismissed
 * in both onPostExecute and onDestroy.
 */
package com.db.nascorp.anandaacademy.Student;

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

import com.db.nascorp.anandaacademy.AdaptorClasses.LibraryHistoryAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.StudentLibrary;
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

public class HistoryFragment extends Fragment {

    ListView list_library;
    private ArrayList<StudentLibrary> alCustom = new ArrayList<StudentLibrary>();
    StudentLibrary studentLibrary;
    /**
     * Assigned in onPreExecute, which execute() runs immediately on the UI thread, so it is
     * non-null once onCreateView has returned.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        list_library= view.findViewById(R.id.list_library);

        // The fetch starts every time the view is created, so coming back to this fragment reloads
        // the history.
        alCustom = new ArrayList<>();
        GetAllAsyncTask getAllAsyncTask= new GetAllAsyncTask();
        getAllAsyncTask.execute();

        return view;

    }


    /**
     * Converts the data array text into StudentLibrary objects with accessionNo, title, type and
     * date, each read with optString, so absent keys give empty strings. The result also replaces
     * alCustom. If the text is not a JSON array, alCustom is left as it was and returned.
     */
    private ArrayList<StudentLibrary> getMatchList(String s) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + s);
            jsonArray = new JSONArray(s);
            alCustom = new ArrayList<StudentLibrary>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject;
                jsonObject = jsonArray.optJSONObject(i);
                StudentLibrary pu = new StudentLibrary();

                pu.setNo(jsonObject.optString("accessionNo"));
                pu.setTitle(jsonObject.optString("title"));
                pu.setType(jsonObject.optString("type"));
                pu.setDates(jsonObject.optString("date"));

                alCustom.add(pu);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return alCustom;
    }
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private JSONObject jsObject;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();

            // lints selects the parameter set: "1" sends un, pwd, sid and pid, while "2" and "3"
            // both send un, pwd and eid. Any other value sends no parameters, and doInBackground
            // then makes no request.
            if(SPUser.getValue(getActivity(), "lints").equals("1")) {
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(getActivity(), "si")));
                urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(getActivity(), "pi")));
            }else if(SPUser.getValue(getActivity(), "lints").equals("2")) {
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            }else if(SPUser.getValue(getActivity(), "lints").equals("3")){
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            }

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // The endpoint follows the same lints values: "1" posts to stuLibHistory, and "2" and
            // "3" post to empLibHistory. With any other value, response stays null and
            // onPostExecute shows the network error toast.
            if(SPUser.getValue(list_library.getContext(), "lints").equals("1")) {
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(list_library.getContext(), "burl") + "/gw/mob/stuLibHistory", urlParameter);
            }else if(SPUser.getValue(list_library.getContext(), "lints").equals("2")){
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(list_library.getContext(), "burl") + "/gw/mob/empLibHistory", urlParameter);
            }else if(SPUser.getValue(list_library.getContext(), "lints").equals("3")){
                String url = "https://" + SPUrl.getValue(list_library.getContext(), "burl") + "/gw/mob/empLibHistory";
                response = CustomHttpClient.executeHttpPost(url, urlParameter);
                Log.v("bbbgh",url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            JSONArray jsonArray;
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric status counts as 0, so the server's err text is
                    // shown instead.
                    if (jsonObject.optInt("status") == 1) {
                        jsonArray = jsonObject.getJSONArray("data");
                        // The array is serialized back to text and reparsed by getMatchList before
                        // being handed to the adapter.
                        list_library.setAdapter(new LibraryHistoryAdaptor(getActivity(), getMatchList(jsonArray + "")));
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
     * Dismissing here closes the dialog if the fragment goes away while the request is still
     * running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }
}
