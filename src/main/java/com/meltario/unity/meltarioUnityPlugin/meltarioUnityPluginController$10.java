package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$10
{
    final Activity val$activity;

    meltarioUnityPluginController$10(Activity activity)
    {
        val$activity = activity;
    }
}
