package com.db.nascorp.anandaacademy.Student;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {
}
