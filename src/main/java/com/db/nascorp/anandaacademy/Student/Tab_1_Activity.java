/*
 * Shows the student's inbox as a paged list fetched from the stuInbox endpoint and loads the next
 * page whenever the list is scrolled to its end. counter holds the cursor to request next, and
 * status becomes non-empty once the server reports no further pages; both are reset each time the
 * view is created. Each GetAllAsyncTask run posts the stored account values with the cursor,
 * appends the returned messages to alCustom through getMatchList and refreshes the adapter.
 * Tapping a message opens ReadInbox with its id, and the add icon opens ComposeMessage.
 */
package com.db.nascorp.anandaacademy.Student;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AdaptorClasses.InboxAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.InboxMessage;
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

public class Tab_1_Activity extends Fragment {
    ImageView imgAdd;
    ListView listOutbox;
    InboxMessage inboxMessage;
    private ArrayList<InboxMessage> alCustom;
    private InboxAdaptor adaptor;
    /**
     * Stays empty while more pages may exist. It is set to data when a later page arrives without
     * the hn flag, and after that, scrolling to the end only shows a toast.
     */
    private String status="";
    /**
     * The cursor sent with the next request, where 1 means the first page: the response handler
     * then replaces the list and creates the adapter. After each success it becomes the returned
     * cursor plus one, so a reply with cursor 3 makes the next request send 4.
     */
    int counter = 1;
    /**
     * Held in a field shared by all loads so that onDestroy can reach the dialog of the most
     * recent one.
     */
    private ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tab_1, container, false);
        imgAdd = (ImageView) v.findViewById(R.id.img_add);
        listOutbox = v.findViewById(R.id.list_outbox);
        alCustom = new ArrayList<>();
        counter = 1;
        status = "";
        new GetAllAsyncTask().execute();
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComposeMessage.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        listOutbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ReadInbox.class);
                // alCustom is the same list that was passed to the adapter, so a list position
                // indexes the tapped message.
                intent.putExtra("message_id",""+alCustom.get(position).getMid());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        listOutbox.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The end counts as reached when the last visible position, minus the header
                    // and footer counts, is at least the last index; with 20 items and no headers
                    // or footers, a last visible position of 19 triggers a load.
                    if (listOutbox.getLastVisiblePosition() - listOutbox.getHeaderViewsCount() -
                            listOutbox.getFooterViewsCount() >= (listOutbox.getCount() - 1)) {
                        if (status.isEmpty()) {

                            new GetAllAsyncTask().execute();
                        }else{
                            Toast.makeText(getContext(), "No more record found", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return v;
    }
    /**
     * Appends one InboxMessage per element of the JSON array string to alCustom and returns that
     * same list. It never clears the list, so the caller resets alCustom when a fresh list is
     * needed.
     */
    private ArrayList<InboxMessage> getMatchList(String s) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + s);
            jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("jsonObject"+i, jsonObject+"");
                InboxMessage inboxMessage = new InboxMessage();
                inboxMessage.setMid(jsonObject.optString("id"));
                inboxMessage.setStatus(jsonObject.optString("status"));
                inboxMessage.setRecieved(jsonObject.optString("receivedOn"));
                inboxMessage.setFrom(jsonObject.optString("from"));
                inboxMessage.setSubject(jsonObject.optString("subject"));
                alCustom.add(inboxMessage);
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }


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
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(getActivity(), "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(getActivity(), "pi")));
            // counter is read when the task starts, so the cursor sent is the one set by the
            // previous successful response.
            urlParameter.add(new BasicNameValuePair("cursor", counter + ""));
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url_get = "https://" + SPUrl.getValue(listOutbox.getContext(), "burl") + "/gw/mob/stuInbox";

            response = CustomHttpClient.executeHttpPost(url_get, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // This local status shadows the field of the same name, which is why the
                    // last-page branch writes the field through Tab_1_Activity.this.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // For the first page, alCustom is replaced before parsing and the adapter
                        // is created over it. Later pages are appended to that same list and shown
                        // through notifyDataSetChanged.
                        if (counter == 1) {
                            alCustom = new ArrayList<>();
                            adaptor = new InboxAdaptor(getActivity(), getMatchList("" + jsonArray));
                            counter = jsonObject.optInt("cursor") + 1;
                            listOutbox.setAdapter(adaptor);
                        } else {
                            getMatchList("" + jsonArray);
                            // Only later pages check hn: when it is false, the field status is set
                            // so that further scroll-to-end events stop requesting. The first page
                            // never sets status, and the items of this page are shown in either
                            // case.
                            if (jsonObject.optBoolean("hn") == true) {
                                adaptor.notifyDataSetChanged();
                                listOutbox.requestLayout();
                                counter = jsonObject.optInt("cursor") + 1;
                            } else {
                                // No further pages
                                Tab_1_Activity.this.status = "data";
                                adaptor.notifyDataSetChanged();
                                listOutbox.requestLayout();
                                counter = jsonObject.optInt("cursor") + 1;
                            }


                        }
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
        progressDialog.dismiss();
    }
}
