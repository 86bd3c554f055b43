package com.db.nascorp.anandaacademy.Management;

import androidx.appcompat.app.AppCompatActivity;

public class LoginInfoChart extends AppCompatActivity {
}
