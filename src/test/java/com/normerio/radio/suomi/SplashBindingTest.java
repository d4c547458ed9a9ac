package com.normerio.radio.suomi;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SplashBinding;

@RunWith(RobolectricTestRunner.class)
public class SplashBindingTest {
    @Test
    public void inflatesSplashLayout() {
        SplashBinding b = SplashBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, b.progressBar.getVisibility());
        assertEquals("Loading…", b.tvLoading.getText().toString());
    }
}
