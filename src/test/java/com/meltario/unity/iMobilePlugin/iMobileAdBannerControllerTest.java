/*
 * Checks that asking for the i-mobile banner twice on one Activity leaves a single full-width,
 * content-high AdView carrying bannerViewId as its id.
 */
package com.meltario.unity.iMobilePlugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import jp.co.imobile.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class iMobileAdBannerControllerTest {

    @Test
    public void tryCreateBannerCreatesOneBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        iMobileAdBannerController.tryCreateBanner(activity, 1, 2);
        // The repeated call with the same arguments must not add another view, so the child count
        // stays 1.
        iMobileAdBannerController.tryCreateBanner(activity, 1, 2);

        assertEquals(1, content.getChildCount());
        AdView banner = (AdView) content.getChildAt(0);
        assertEquals(iMobileAdBannerController.bannerViewId, banner.getId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
    }
}
