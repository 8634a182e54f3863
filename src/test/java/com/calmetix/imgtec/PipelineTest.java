package com.calmetix.imgtec;

import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) {
            super.onCreate(b);
            Toolbar t = new Toolbar(this);
            setContentView(t);
            setSupportActionBar(t);
        }
    }
    @Test public void runs() {
        assertNotNull(Robolectric.buildActivity(A.class).setup().get());
    }
}
