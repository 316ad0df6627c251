package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$17
{
    final Activity val$activity;

    meltarioUnityPluginController$17(Activity activity)
    {
        val$activity = activity;
    }
}
