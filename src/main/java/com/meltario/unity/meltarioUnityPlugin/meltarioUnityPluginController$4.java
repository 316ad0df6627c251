package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$4
{
    final Activity val$activity;

    meltarioUnityPluginController$4(Activity activity)
    {
        val$activity = activity;
    }
}
