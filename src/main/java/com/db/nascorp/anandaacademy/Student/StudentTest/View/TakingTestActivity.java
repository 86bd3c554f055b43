package com.db.nascorp.anandaacademy.Student.StudentTest.View;

import androidx.appcompat.app.AppCompatActivity;

public class TakingTestActivity extends AppCompatActivity {
}
