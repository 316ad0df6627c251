package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$16
{
    final Activity val$activity;

    meltarioUnityPluginController$16(Activity activity)
    {
        val$activity = activity;
    }
}
