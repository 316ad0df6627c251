package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$7
{
    final Activity val$activity;

    meltarioUnityPluginController$7(Activity activity)
    {
        val$activity = activity;
    }
}
