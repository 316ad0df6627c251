package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$9
{
    final Activity val$activity;

    meltarioUnityPluginController$9(Activity activity)
    {
        val$activity = activity;
    }
}
