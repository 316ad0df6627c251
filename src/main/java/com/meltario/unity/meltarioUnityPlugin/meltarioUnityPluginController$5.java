package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$5
{
    final Activity val$activity;

    meltarioUnityPluginController$5(Activity activity)
    {
        val$activity = activity;
    }
}
