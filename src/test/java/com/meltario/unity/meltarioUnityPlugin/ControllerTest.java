package com.meltario.unity.meltarioUnityPlugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        meltarioUnityPluginController.init(activity);
    }

    @Test
    public void toasterShowsItsText() {
        meltarioUnityPluginController.toaster(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
