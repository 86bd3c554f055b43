package com.db.nascorp.anandaacademy.Teacher;

import androidx.appcompat.app.AppCompatActivity;

public class Check_Leave_Remainng extends AppCompatActivity {
}
