/*
 * Fills a read-only profile screen from values stored through SPUser, loads the stored image with
 * Glide, and lets the user switch between two detail panels. All data is read once in onCreate,
 * and nothing is fetched or saved here. Two header rows act as tabs: clicking one shows its panel,
 * hides the other and swaps the two background colors between the rows. Both the back icon and the
 * system back key restart StudentHome as a fresh task instead of returning through the back stack.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

public class StudentProfile extends AppCompatActivity {
    private ImageView imgBack;
    private ImageView imgProfile;
    TextView tvMname, tvFname, tvNumber, tvEmail, tvSchool, tvAdmisno, tvClass, tvTeacher, tvUsername;

    RelativeLayout rlSchool, rlFamily, rlsdetail, rlfdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        rlFamily = (RelativeLayout) findViewById(R.id.rlFamily);
        rlSchool = (RelativeLayout) findViewById(R.id.rlSchool);
        rlfdetail = (RelativeLayout) findViewById(R.id.rlfdetail);
        // rlsdetail is the panel that the rlSchool tab shows; it is looked up by the id rlcolleg.
        rlsdetail = (RelativeLayout) findViewById(R.id.rlcolleg);
        imgBack = findViewById(R.id.img_back);
        imgProfile = findViewById(R.id.profile_imageb);
        tvUsername = findViewById(R.id.tvUsername);
        tvMname = findViewById(R.id.Mname);
        tvFname = findViewById(R.id.tvFname);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvSchool = findViewById(R.id.tv_school);
        tvAdmisno = findViewById(R.id.tvAdno);
        tvClass = findViewById(R.id.tvClasssec);
        tvTeacher = findViewById(R.id.tvTeacher);

        tvUsername.setText(SPUser.getValue(StudentProfile.this, "aa"));
        tvMname.setText(SPUser.getValue(StudentProfile.this, "m"));
        tvFname.setText(SPUser.getValue(StudentProfile.this, "f"));
        tvNumber.setText(SPUser.getValue(StudentProfile.this, "n"));
        tvSchool.setText(SPUser.getValue(StudentProfile.this, "a"));
        tvAdmisno.setText(SPUser.getValue(StudentProfile.this, "ad"));
        // Joins the values stored under "b" and "c" with a hyphen, so stored values X and 4 are
        // shown as X-4.
        tvClass.setText(SPUser.getValue(StudentProfile.this, "b") + "-" + SPUser.getValue(StudentProfile.this, "c"));
        tvTeacher.setText(SPUser.getValue(StudentProfile.this, "ct"));

        // An empty stored value under "e" is shown as N/A instead of a blank field; any other
        // value is shown as stored.
        if (SPUser.getValue(StudentProfile.this, "e").equals("")) {
            tvEmail.setText("N/A");
        } else {
            tvEmail.setText(SPUser.getValue(StudentProfile.this, "e"));
        }
        Glide.with(StudentProfile.this).load(SPUser.getValue(StudentProfile.this, "img")).into(imgProfile);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentProfile.this, StudentHome.class);
                // NEW_TASK with CLEAR_TASK clears the current task before StudentHome starts, so
                // this screen does not stay behind it on the back stack; onBackPressed repeats the
                // same three steps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        // The two tab listeners mirror each other: each gives its own row one color and the other
        // row the second color, and makes only its own panel visible, so exactly one panel is
        // shown after any tab click.
        rlSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFamily.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlSchool.setBackgroundColor(Color.parseColor("#ea6060"));
                rlsdetail.setVisibility(View.VISIBLE);
                rlfdetail.setVisibility(View.GONE);

            }
        });
        rlFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFamily.setBackgroundColor(Color.parseColor("#ea6060"));
                rlSchool.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlsdetail.setVisibility(View.GONE);
                rlfdetail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentProfile.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
