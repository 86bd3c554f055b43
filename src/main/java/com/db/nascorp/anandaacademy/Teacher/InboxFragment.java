/*
 * Shows inbox messages as a paged list fetched from the server's empInbox path. onCreateView
 * resets the paging state and starts the first GetAllAsyncTask. After that, each idle scroll to
 * the last row starts another task until status becomes non-empty. Each task posts the stored
 * SPUser values and the counter cursor; onPostExecute passes the data array to getMatchList, which
 * appends to alCustom. Tapping a row opens TReadInbox with that message's id, and the add button
 * opens TComposeMessage.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Inbox;
import com.db.nascorp.anandaacademy.AdaptorClasses.StudentInboxAdaptor;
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
public class InboxFragment extends Fragment {
    Custom_Inbox custom_inbox;
    private StudentInboxAdaptor adaptor;
    ListView listLeave;
    /**
     * Backs the adapter. getMatchList appends to it and item clicks read from it, so it must stay
     * the same list the adapter holds.
     */
    private ArrayList<Custom_Inbox> alCustom = new ArrayList<>();
    private ImageView imgAdd;
    /**
     * Empty while more pages may exist. It is set to "data" once the server reports no next page,
     * after which scrolling to the end only shows a toast.
     */
    private String status = "";
    private ProgressDialog progressDialog;

    public InboxFragment() {
    }

    /**
     * Cursor sent to the server. A value of 1 means the first page, which creates a new adapter;
     * any other value appends. After each successful load it becomes the reply's cursor plus one,
     * so a reply with cursor 20 makes the next request send 21.
     */
    int counter=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox, container, false);
        listLeave = v.findViewById(R.id.list_lieave);
        alCustom = new ArrayList<>();
        // Reset here because the fragment object can outlive its view; a recreated view starts
        // again from page one.
        counter = 1;
        status = "";
        imgAdd = v.findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TComposeMessage.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        // Loads the first page; the scroll listener loads the rest.
        new GetAllAsyncTask().execute();
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TReadInbox.class);
                // Reads alCustom at the tapped position, which matches the adapter's row only
                // while both refer to the same list.
                intent.putExtra("message_id", "" + alCustom.get(position).getMsgId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // True once the last visible position, minus the header and footer counts,
                    // reaches the last item. With 10 rows and no headers, a last visible position
                    // of 9 satisfies 9 >= 9 and triggers a load.
                    if (listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() -
                            listLeave.getFooterViewsCount() >= (listLeave.getCount() - 1)) {

                        if (status.isEmpty()) {

                            // A new task object is created each time because an AsyncTask instance
                            // can run only once.
                            new GetAllAsyncTask().execute();
                        } else {
                            Toast.makeText(getContext(), "No more record found", Toast.LENGTH_LONG).show();
                        }

                    }


                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        return v;
    }

    /**
     * Appends one Custom_Inbox per element of the array to alCustom and returns that same list, so
     * the caller must reset alCustom first when it wants a fresh list. Missing keys become empty
     * strings through optString. If the text does not parse, nothing is added.
     */
    private ArrayList<Custom_Inbox> getMatchList(String serverResponse) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + serverResponse);
            jsonArray = new JSONArray(serverResponse);

            for (int i = 0; i < jsonArray.length(); i++) {
                Custom_Inbox custom_inbox = new Custom_Inbox();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                custom_inbox.setMsgId(jsonObject.optString("id"));
                custom_inbox.setInitial(jsonObject.optString("initials"));
                custom_inbox.setMsgStatus(jsonObject.optString("status"));
                custom_inbox.setSubject(jsonObject.optString("subject"));
                custom_inbox.setRecOn(jsonObject.optString("receivedOn"));
                custom_inbox.setImage(jsonObject.optString("image"));
                custom_inbox.setFrom(jsonObject.optString("from"));
                custom_inbox.setSectionName(jsonObject.optString("sectionFullName"));
                alCustom.add(custom_inbox);
            }


        } catch (JSONException e) {
            Log.v("exception1", "" + e);
            e.printStackTrace();
        }
        return alCustom;
    }

    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread before the background work starts. The cursor sent is
            // counter's value at this moment.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getActivity(), "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getActivity(), "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(getActivity(), "ei")));
            urlParameter.add(new BasicNameValuePair("cursor", "" + counter));
            // Each task creates a new dialog and stores it in the shared field, so onDestroy can
            // dismiss only the most recent one.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads burl through listLeave's context and posts the parameters. A null response is
            // reported in onPostExecute as a network error.
            String url = "https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empInbox";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);

            Log.v("url", url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {

                if (response != null) {
                    Log.v("data", "" + response);
                    jsObject = new JSONObject(response);
                    // A status of 1 means success; any other value shows the server's err text.
                    if (jsObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsObject.getJSONArray("data");
                        Log.v("jsonArray1", "" + jsonArray.length());
                        // The first page swaps in a new list and a new adapter; later pages append
                        // to the existing list and only notify the adapter.
                        if (counter==1) {
                            alCustom = new ArrayList<>();
                            adaptor = new StudentInboxAdaptor(getActivity(), getMatchList("" + jsonArray));
                            listLeave.setAdapter(adaptor);
                            counter=jsObject.optInt("cursor") + 1;
                        } else {
                            getMatchList("" + jsonArray);
                            // "hn" tells whether the server has another page
                            if (jsObject.optBoolean("hn")) {
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = jsObject.optInt("cursor") + 1;
                            } else {
                                // Marks the end so the scroll listener stops requesting more
                                // pages; the page just received is still shown.
                                status = "data";
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = jsObject.optInt("cursor") + 1;
                            }

                        }


                    } else {
                        Toast.makeText(getActivity(), jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("exception", "" + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is assigned only when a task starts, so this relies on onCreateView
        // having launched one.
        progressDialog.dismiss();
    }
}
