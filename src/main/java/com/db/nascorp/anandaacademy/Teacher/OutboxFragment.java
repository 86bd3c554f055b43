/*
 * Shows the teacher's sent messages in a list, loaded page by page from the empSentMsg endpoint,
 * with a button to compose a new message and row taps that open a message's detail screen.
 * onCreateView wires the listeners and starts the first GetAllAsyncTask, and each later load
 * starts when the list comes to rest with its last row showing. The fields counter and status
 * carry the paging state between tasks: counter is the cursor sent with the next request, and a
 * non-empty status means the server has reported no further pages. getMatchList appends parsed
 * rows to alCustom, which both the adapter and the row-tap handler read.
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

public class OutboxFragment extends Fragment {
    /**
     * Rows in server order. The list is created anew when the first page arrives and appended to
     * on later pages, so its indexes match the list positions used by the item click handler.
     */
    private ArrayList<Custom_TeacherOutbox> alCustom;
    private TeacherOutboxAdaptor adaptor;
    Custom_TeacherOutbox custom_inbox;
    ListView listLeave;
    ImageView imgAdd;
    /**
     * Empty while more pages may exist. It is set to "data" once a later page reports hn false,
     * and after that reaching the bottom only shows a toast.
     */
    private String status = "";
    /**
     * Cursor sent with the next request. The value 1 asks for the first page, which makes
     * onPostExecute rebuild the list and the adapter.
     */
    int counter = 1;
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_outbox, container, false);
        listLeave = (ListView) view.findViewById(R.id.list_outbox);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TComposeMessage.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OutboxDetail.class);
                // The id is passed as a String extra, built by concatenating it with an empty
                // string.
                intent.putExtra("message_id", "" + alCustom.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    // *** The listView is idle (not scrolling) ***

                    int lastVisiblePosition = listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() - listLeave.getFooterViewsCount();

                    // Example: with 20 rows loaded, the last visible index is 19 and getCount() -
                    // 1 is 19, so the next page is requested.
                    if (lastVisiblePosition >= listLeave.getCount() - 1) {
                        // *** The last item is completely visible ***

                        if (status.isEmpty()) {
                            new GetAllAsyncTask().execute();
                        } else if (!status.isEmpty()) {
                            Toast.makeText(getContext(), "No more record found", Toast.LENGTH_LONG).show();
                        }

                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Reset each time the view is created, so the first load replaces any rows the fragment
        // kept from an earlier view.
        counter = 1;
        status = "";
        new GetAllAsyncTask().execute();

        return view;
    }

    /**
     * Parses a JSON array string into Custom_TeacherOutbox rows, appends them to alCustom and
     * returns that same list. alCustom must already exist. On a parse error the rows added before
     * the failure stay, and the list is still returned.
     */
    private ArrayList<Custom_TeacherOutbox> getMatchList(String jsonData) {

        try {
            System.out.print("username=" + jsonData);
            JSONArray jasonArray = new JSONArray(jsonData);
            for (int i = 0; i < jasonArray.length(); i++) {

                JSONObject jsonObject = jasonArray.optJSONObject(i);
                Custom_TeacherOutbox custom_inbox = new Custom_TeacherOutbox();
                custom_inbox.setTo(jsonObject.optString("to"));
                custom_inbox.setId(jsonObject.optString("id"));
                custom_inbox.setInitial(jsonObject.optString("initials"));
                custom_inbox.setSubject(jsonObject.optString("subject"));
                custom_inbox.setSection(jsonObject.optString("sectionFullName"));
                custom_inbox.setSection(jsonObject.optString("sectionFullName"));
                custom_inbox.setSenton(jsonObject.optString("sentOn"));
                // optInt gives 0 when readId is absent.
                custom_inbox.setReadId(jsonObject.optInt("readId"));
                alCustom.add(custom_inbox);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Fetches one page of sent messages. onPreExecute builds the form parameters and shows the
     * dialog on the UI thread, doInBackground posts them, and onPostExecute parses the result and
     * updates the list.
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

            //Cursor pagination
            urlParameter.add(new BasicNameValuePair("cursor", "" + counter));

            // Kept in the field so onDestroy can dismiss it; each new task replaces the previous
            // dialog reference.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String endURL = "https://" + SPUrl.getValue(listLeave.getContext(), "burl") + "/gw/mob/empSentMsg";
            // A null response is reported as a network error in onPostExecute.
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

                    // This local status hides the fragment's paging field, which is why the paging
                    // flag below is set through OutboxFragment.this.
                    int status = jsObject.optInt("status");

                    if (status == 1) {

                        JSONArray jsdata = jsObject.getJSONArray("data");

                        // First page: alCustom must be created before getMatchList runs, because
                        // that method only appends.
                        if (counter == 1) {
                            alCustom = new ArrayList<>();
                            adaptor = new TeacherOutboxAdaptor(getActivity(), getMatchList("" + jsdata));
                            // The next cursor is the server's cursor plus one, so cursor 1 gives
                            // counter 2. If cursor is absent, optInt returns 0, counter becomes 1,
                            // and the next load takes this first-page branch again.
                            counter = jsObject.optInt("cursor");
                            counter++;
                            listLeave.setAdapter(adaptor);

                        } else {

                            getMatchList("" + jsdata);

                            // Both branches refresh the list and advance the cursor the same way.
                            // When hn is false the status flag is also set, so later scrolls to
                            // the bottom stop requesting pages.
                            if (jsObject.optBoolean("hn")) {
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = jsObject.optInt("cursor");
                                counter++;

                            } else {
                                OutboxFragment.this.status = "data";
                                adaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = jsObject.optInt("cursor");
                                counter++;
                            }

                        }

                    } else {

                        // Server-reported failure: the err text is shown, and the list and cursor
                        // stay unchanged.
                        Toast.makeText(getActivity(), jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                // Any parse or UI error is only logged; the dialog is already dismissed and the
                // list stays as it was.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is already assigned by the task started in onCreateView, because execute
        // runs onPreExecute on the calling thread.
        progressDialog.dismiss();
    }
}
