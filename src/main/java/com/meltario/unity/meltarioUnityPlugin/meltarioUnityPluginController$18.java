package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$18
{
    final Activity val$activity;

    meltarioUnityPluginController$18(Activity activity)
    {
        val$activity = activity;
    }
}
