package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$6
{
    final Activity val$activity;

    meltarioUnityPluginController$6(Activity activity)
    {
        val$activity = activity;
    }
}
