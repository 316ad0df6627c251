/*
 * Adds an i-mobile banner to an activity's content, filling the width and wrapping the height. The
 * fixed view id lets repeated calls detect an existing banner, so a second call on the same
 * activity adds nothing.
 */
package com.meltario.unity.iMobilePlugin;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import jp.co.imobile.android.AdView;

public class iMobileAdBannerController
{
    private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Set on the created banner. The lookup in run() finds a banner from an earlier call only
     * through this id.
     */
    static final int bannerViewId = 19947795;

    public static void tryCreateBanner(final Activity activity, final int media_id, final int spot_id)
    {
        // View lookup and insertion must run on the UI thread, so the work is posted. The method
        // returns before the banner exists.
        activity.runOnUiThread(new Runnable()
        {
              @Override
              public void run()
              {
                  AdView adBanner = activity.findViewById(bannerViewId);

                  if(adBanner == null)
                  {
                      Log.d("AdMobPlugin", "unko creates an i-mobile banner.");
                      adBanner = AdView.create(activity, media_id, spot_id);
                      adBanner.setId(bannerViewId);
                      activity.addContentView(adBanner, new ViewGroup.LayoutParams(FP, WC));
                      adBanner.start();
                  }
              }   //run()
         });
    }
}
