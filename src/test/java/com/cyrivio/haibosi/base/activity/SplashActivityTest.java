package com.cyrivio.haibosi.base.activity;

import static org.junit.Assert.assertEquals;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void firstRunOpensThePermissionScreen() throws Exception {
        assertEquals(PermissionDescActivity.class, AppDriver.launch().getClass());
    }
}
