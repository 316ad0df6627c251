package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$22
{
    final Activity val$activity;

    meltarioUnityPluginController$22(Activity activity)
    {
        val$activity = activity;
    }
}
