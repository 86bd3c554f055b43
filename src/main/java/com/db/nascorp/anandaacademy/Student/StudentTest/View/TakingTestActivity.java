/*
 * Runs one test from the "Value" extra, showing one question at a time with a drawer palette of
 * all questions. The field position holds the current question index, and showQuestion is the only
 * way it changes. The option adapters call back through TestInterface (RadioButton,
 * CheckBoxListItem) to change the current question's options and status. The palette calls
 * QuestionDrawer to jump to a question. Choices are stored on the Option objects themselves, so
 * answers() can build the submission from the question list when SubmitAsyncTask runs.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.View;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.DrawerAdapter;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.Exam;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.MainModel;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.Option;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.Question;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.TestCheckBoxButtonAdapter;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.TestInterface;
import com.db.nascorp.anandaacademy.Student.StudentTest.Model.TestRadioButtonAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes a test: one question at a time with its options (radio buttons for one answer, check boxes
 * for several), a question palette in the drawer, previous/next, and submitting the chosen answers.
 * Extras: "Value" (the Gson JSON of getOEExmData's MainModel: data.exams [the test] and
 * data.questions) and "Name" (the test's title). Palette status: 1 seen but not answered, 2 answered,
 * 3 not visited.
 */
public class TakingTestActivity extends AppCompatActivity implements TestInterface {

    /**
     * Only the first entry of data.exams; its id and publishId identify the submission.
     */
    private Exam exam;
    /**
     * Shared with DrawerAdapter. Statuses and selected options are changed in place on these
     * objects, and the palette is redrawn with notifyDataSetChanged.
     */
    private List<Question> questions;
    /**
     * Index of the question on screen. The adapter callbacks apply to questions.get(position), so
     * showQuestion sets it before attaching the adapter that will call back.
     */
    private int position = 0;
    private RecyclerView mRecyclerView, recyclerPalette;
    private DrawerAdapter drawerAdapter;
    private DrawerLayout drawerLayout;
    private TextView tvNumber, tvQuestion;
    private Button btnPrevious, btnNext, btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taking_test);

        MainModel mainModel = new Gson().fromJson(getIntent().getStringExtra("Value"), MainModel.class);
        // get(0) needs at least one exam in data.exams.
        exam = mainModel.getData().getExams().get(0);
        questions = mainModel.getData().getQuestions();

        drawerLayout = findViewById(R.id.drawer_layout);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("Name"));
        tvNumber = findViewById(R.id.tv_number);
        tvQuestion = findViewById(R.id.tv_question);
        btnPrevious = findViewById(R.id.btn_left);
        btnNext = findViewById(R.id.btn_right);
        btnSubmit = findViewById(R.id.btn_submit);

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerPalette = findViewById(R.id.recycler_view);
        recyclerPalette.setLayoutManager(new LinearLayoutManager(this));
        // The palette is backed by the same question list, so status changes made in this activity
        // show once the adapter is notified.
        drawerAdapter = new DrawerAdapter(this, questions, this);
        recyclerPalette.setAdapter(drawerAdapter);

        ImageView imgDrawer = findViewById(R.id.img_drawer);
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden on the first question, but this guard still keeps the index
                // from going below zero.
                if (position > 0) {
                    showQuestion(position - 1);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 questions, next moves on only while position is 0 to 3, so it never goes
                // past index 4.
                if (position < questions.size() - 1) {
                    showQuestion(position + 1);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is allowed at any time. Unanswered questions are sent with an empty
                // options array.
                new SubmitAsyncTask().execute();
            }
        });
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // get(0) inside showQuestion needs a non-empty question list.
        showQuestion(0);
    }

    private void showQuestion(int index) {
        position = index;
        Question question = questions.get(index);
        // The first visit turns status 3 into 1. Statuses 1 and 2 are kept, so revisiting an
        // answered question does not reset it.
        if (question.getStatusId() == 3) {
            question.setStatusId(1);
        }
        // For example, index 2 of a 10-question test shows "Question 3 of 10".
        tvNumber.setText("Question " + (index + 1) + " of " + questions.size());
        tvQuestion.setText(question.getQuestion());
        // Questions with several answers use check boxes, which report through CheckBoxListItem.
        // Questions with one answer use radio buttons, which report through RadioButton.
        if (question.getMultiple()) {
            mRecyclerView.setAdapter(new TestCheckBoxButtonAdapter(this, question.getOptions(), this));
        } else {
            // The last selected option wins. The value stays -1 when no option is selected yet.
            int selectedId = -1;
            for (Option option : question.getOptions()) {
                if (option.getSelected()) {
                    selectedId = option.getId();
                }
            }
            mRecyclerView.setAdapter(new TestRadioButtonAdapter(this, question.getOptions(), this, selectedId));
        }
        // Previous is hidden on the first question and next on the last. For a one-question test,
        // both are hidden.
        btnPrevious.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        btnNext.setVisibility(index == questions.size() - 1 ? View.GONE : View.VISIBLE);
        // Redraws the palette so the status change made on this visit appears.
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * TestListingInstruction and TestListingData are required by TestInterface but do nothing in
     * this screen.
     */
    @Override
    public void TestListingInstruction(Exam exam) {

    }

    @Override
    public void TestListingData(Exam exam) {

    }

    @Override
    public void CheckBoxListItem(List<Option> listexam) {
        // The question counts as answered if any box is checked. Clearing every box puts its
        // status back to 1.
        boolean answered = false;
        for (Option option : listexam) {
            if (option.getSelected()) {
                answered = true;
            }
        }
        questions.get(position).setStatusId(answered ? 2 : 1);
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void RadioButton(int id) {
        // Afterwards exactly the option with the given id is selected, so switching a radio choice
        // leaves no earlier selection behind.
        for (Option option : questions.get(position).getOptions()) {
            option.setSelected(option.getId() == id);
        }
        questions.get(position).setStatusId(2);
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void QuestionDrawer(int position) {
        showQuestion(position);
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /** answers: [{id: question id, options: [chosen option ids]}] for every question. */
    private String answers() {
        // Builds one entry per question. For example, question 7 with options 21 and 23 checked
        // gives {"id":7,"options":[21,23]}. If a put throws, the entries built so far are still
        // returned.
        JSONArray answers = new JSONArray();
        try {
            for (Question question : questions) {
                JSONArray options = new JSONArray();
                for (Option option : question.getOptions()) {
                    if (option.getSelected()) {
                        options.put(option.getId());
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("id", question.getId());
                answer.put("options", options);
                answers.put(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answers.toString();
    }

    /**
     * Inner class, so it reads exam, questions and the stored login values straight from the
     * activity.
     */
    class SubmitAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parameters are built in onPreExecute on the main thread, so answers() reads the
            // selections before the background post starts.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TakingTestActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TakingTestActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(TakingTestActivity.this, "si")));
            // The "" + form turns the numeric ids into strings for the form fields.
            urlParameter.add(new BasicNameValuePair("publishId", "" + exam.getPublishId()));
            urlParameter.add(new BasicNameValuePair("id", "" + exam.getId()));
            urlParameter.add(new BasicNameValuePair("answers", answers()));
            progressDialog = new ProgressDialog(TakingTestActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host is the stored "burl" value.
            final String url = "https://" + SPUrl.getValue(TakingTestActivity.this, "burl") + "/gw/mob/stuSubmitOEExam";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A null response is reported as a network error. Status 1 shows a toast and
                // closes the screen. Any other status shows the server's "err" text and stays
                // open, so the user can submit again.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        Toast.makeText(TakingTestActivity.this, "Your answers have been submitted", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TakingTestActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TakingTestActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and plays the slide-out animation instead of the default transition.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
