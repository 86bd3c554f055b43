package com.db.nascorp.anandaacademy.Teacher;

import androidx.appcompat.app.AppCompatActivity;

public class TComposeMessage extends AppCompatActivity {
}
