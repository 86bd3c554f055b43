/*
 * Shows one staff member's details, passed as intent extras from StaffDetails, with the photo
 * loaded through Glide. Leaving this screen returns to a freshly started StaffDetails.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;

public class StaffProfile extends AppCompatActivity {
    RelativeLayout rlFamily,rlSchool,rlfdetail,rlsdetail;
    private ImageView imgBack,imgProfile;
    TextView tvUsername,tvclasst,tvdepart,tvdesignat,tvnumber,tvSchool,tvAdmisno,tvClass,tvTeacher;
    private TextView tvemails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_profile);
        // Extras are read by the same keys StaffDetails puts. getExtras() must not be null, so the
        // screen expects to be started with them.
        String name=getIntent().getExtras().getString("Name");
        String img=getIntent().getExtras().getString("Img");
        String design=getIntent().getExtras().getString("Design");
        String status=getIntent().getExtras().getString("Status");
        String department=getIntent().getExtras().getString("Department");
        String mobile=getIntent().getExtras().getString("Mobile");
        String code=getIntent().getExtras().getString("Code");
        rlFamily=findViewById(R.id.rlFamily);
        rlSchool=findViewById(R.id.rlSchool);
        rlfdetail=findViewById(R.id.rlfdetail);
        rlsdetail=findViewById(R.id.rlcolleg);
        imgBack=findViewById(R.id.img_back);
        imgProfile=findViewById(R.id.profile_imageb);
        tvUsername=findViewById(R.id.tvUsername);
        tvclasst=findViewById(R.id.tvFname);
        tvdepart=findViewById(R.id.Mname);
        tvdesignat=findViewById(R.id.designat);
        tvnumber=findViewById(R.id.tvNumber);
        tvemails=findViewById(R.id.tvEmail);
        tvSchool=findViewById(R.id.tv_school);
        tvAdmisno=findViewById(R.id.tvAdno);
        tvClass=findViewById(R.id.tvClasssec);
        tvTeacher=findViewById(R.id.tvTeacher);
        tvUsername.setText(name);
        tvclasst.setText(design);
        // Department and code share one field; for example, department Maths and code 12 show as
        // Maths/12.
        tvdepart.setText(department+"/"+code);
        // The status extra is shown in the view held as tvdesignat, while the designation goes
        // into tvclasst.
        tvdesignat.setText(status);
        tvnumber.setText(mobile);

        RequestOptions requestOptions=new RequestOptions();
        // blank_user is shown while the photo loads and when loading fails.
        requestOptions.placeholder(R.drawable.blank_user);
        requestOptions.error(R.drawable.blank_user);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(img).into(imgProfile);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts StaffDetails in a cleared task, so its onCreate runs again and reloads
                // the first page.
                Intent intent=new Intent(StaffProfile.this,StaffDetails.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Works the same as the back icon: back opens a new StaffDetails rather than returning to
        // the existing one.
        Intent intent=new Intent(StaffProfile.this,StaffDetails.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }
}
