package com.valdelix.melratro.sjtst;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.valdelix.melratro.sjtst.app.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        assertNotNull(MyApplication.getInstance());
        assertEquals("com.valdelix.melratro.sjtst", MyApplication.getInstance().getPackageName());
    }
}
