package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$15
{
    final Activity val$activity;

    meltarioUnityPluginController$15(Activity activity)
    {
        val$activity = activity;
    }
}
