package com.db.nascorp.anandaacademy.BaseActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withOneSchoolTheStartOpensTheLogin() {
        Intent next = startApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("127.0.0.1:8089", SPUrl.getValue(RuntimeEnvironment.getApplication(), "burl"));
    }
}
