/*
 * Fetches the student's online exam schedule, shows it as a list, and reacts to taps on that list
 * through the TestInterface callbacks. Each network call runs in its own AsyncTask. In each task,
 * onPreExecute builds POST parameters from values stored in SPUser and shows a progress dialog.
 * doInBackground then posts them to an endpoint under the host stored in SPUrl, and onPostExecute
 * parses the reply on the main thread. A card tap stores the chosen exam and loads its questions
 * before opening TakingTestActivity, while an image tap stores it and shows its instructions in a
 * dialog.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.View;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.Exam;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.InstructionsAdapter;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.MainModel;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.Option;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.TestInterface;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.TestListingAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TestListingActivity extends AppCompatActivity implements TestInterface {

    /**
     * The exam last picked from the list. The instruction and question tasks read it in
     * onPreExecute, so it must be set before either task is executed.
     */
    private Exam exam;
    private RecyclerView mRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_listing);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying out itself.
        mRecyclerView.setHasFixedSize(true);
        // The schedule load starts as soon as the list is set up. The adapter is attached only
        // when the reply arrives, so the list stays empty until then.
        new SchedulesAsyncTask().execute();

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestListingActivity.this,StudentHome.class);
                // NEW_TASK combined with CLEAR_TASK clears the current task, so StudentHome
                // becomes its root and this screen is not left behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Left empty, because this screen only acts on the two listing callbacks of TestInterface.
     */
    @Override
    public void QuestionDrawer(int postion) {

    }

    @Override
    public void RadioButton(int postion) {

    }

    @Override
    public void CheckBoxListItem(List<Option> listexam) {

    }

    @Override
    public void TestListingInstruction(Exam selected) {
        // Assigned before execute because the task's onPreExecute reads publishId from this field.
        exam = selected;
        new TestInstructionsAsyncTask().execute();
    }

    @Override
    public void TestListingData(Exam selected) {
        // Assigned before execute because the task's onPreExecute reads publishId and id from this
        // field.
        exam = selected;
        new TestQuestionare().execute();
    }

    /**
     * Loads the schedule list by sending the SPUser values stored under un, p and si as the
     * parameters un, pwd and sid.
     */
    class SchedulesAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TestListingActivity.this,"un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TestListingActivity.this,"p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(TestListingActivity.this,"si")));
            progressDialog = new ProgressDialog(TestListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the SPUrl key burl, and any spaces in the assembled URL are
            // replaced with %20 before posting.
            final String urls = "https://" + SPUrl.getValue(TestListingActivity.this,"burl")+ "/gw/mob/getOESchedules";
            final String url = urls.replaceAll(" ", "%20").replace(" ", "%20");
            // When the call yields null, onPostExecute shows the network error toast.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes on every outcome, including the
            // error toasts and caught exceptions.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    final JSONObject jsonObject = new JSONObject(response);
                    // A status of 1 means success. Any other value, including a missing status
                    // that optInt reads as 0, shows the reply's err text instead.
                    if (jsonObject.optInt("status") == 1) {
                        final JsonElement jsonElement = new JsonParser().parse(response);
                        // The reply is parsed twice: org.json checks the status, and Gson maps the
                        // body into MainModel for the typed exam list.
                        final MainModel mainModel = new Gson().fromJson(jsonElement, MainModel.class);
                        mRecyclerView.setAdapter(new TestListingAdapter(TestListingActivity.this,mainModel.getData().getExams(),TestListingActivity.this));
                    } else {
                        Toast.makeText(TestListingActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TestListingActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches the instructions for the selected exam's publishId and lists them in a dialog
     * through InstructionsAdapter.
     */
    class TestInstructionsAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TestListingActivity.this,"un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TestListingActivity.this,"p")));
                urlParameter.add(new BasicNameValuePair("publishId", "" + exam.getPublishId()));
            progressDialog = new ProgressDialog(TestListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            final String urls = "https://" + SPUrl.getValue(TestListingActivity.this,"burl")+ "/gw/mob/getOEExamInst";
            final String url = urls.replaceAll(" ", "%20").replace(" ", "%20");
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        final JsonElement jsonElement = new JsonParser().parse(response);
                        final MainModel mainModel = new Gson().fromJson(jsonElement, MainModel.class);
                        final Dialog dialog = new Dialog(TestListingActivity.this);
                        dialog.setContentView(R.layout.activity_student_test_instruction);
                        // Because the dialog is not cancelable, neither back nor an outside tap
                        // closes it; only the dialog's back image dismisses it.
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        // Full width and content height, with a transparent background and the
                        // window behind it blurred.
                        window.setLayout(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setAttributes(wlp);
                        dialog.show();

                        RecyclerView recyclerview = (RecyclerView) dialog.findViewById(R.id.recyclerview);
                        recyclerview.setLayoutManager(new LinearLayoutManager(TestListingActivity.this));
                        recyclerview.setItemAnimator(new DefaultItemAnimator());
                        recyclerview.setHasFixedSize(true);
                        recyclerview.setAdapter(new InstructionsAdapter(TestListingActivity.this,mainModel.getData().getInstructions()));

                        final ImageView imgBack = dialog.findViewById(R.id.img_back);
                        imgBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(TestListingActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TestListingActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches the question data for the selected exam, sending its publishId and id along with the
     * same three stored values as the schedule request.
     */
    class TestQuestionare extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TestListingActivity.this,"un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TestListingActivity.this,"p")));
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(TestListingActivity.this,"si")));
                urlParameter.add(new BasicNameValuePair("publishId", "" + exam.getPublishId()));
                urlParameter.add(new BasicNameValuePair("id", "" + exam.getId()));
            progressDialog = new ProgressDialog(TestListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            final String urls = "https://" + SPUrl.getValue(TestListingActivity.this,"burl")+ "/gw/mob/getOEExmData";
            final String url = urls.replaceAll(" ", "%20").replace(" ", "%20");
            // Logs the URL as built, before the space replacement.
            Log.v("urls", urls);
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.v("ddddddd", new Gson().toJson(jsonObject));

                    if (jsonObject.optInt("status") == 1) {
                        final JsonElement jsonElement = new JsonParser().parse(response);
                        final MainModel mainModel = new Gson().fromJson(jsonElement, MainModel.class);
                        // The test opens only when there is at least one question. An empty list
                        // does nothing and shows no message, and a null list throws into the catch
                        // below.
                        if (mainModel.getData().getQuestions().size() != 0){
                            Intent intent = new Intent(TestListingActivity.this, TakingTestActivity.class);
                            // The whole MainModel is serialized back to a JSON string under
                            // "Value", with the exam title under "Name", so TakingTestActivity has
                            // to read the data from that string.
                            intent.putExtra("Value", "" + new Gson().toJson(mainModel));
                            intent.putExtra("Name", exam.getTitle());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(TestListingActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TestListingActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Back behaves like the back image: it restarts StudentHome as the root of a new task instead
     * of popping this activity, and super is not called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TestListingActivity.this,StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
