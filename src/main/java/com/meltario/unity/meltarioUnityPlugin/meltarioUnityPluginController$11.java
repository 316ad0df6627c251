package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$11
{
    final Activity val$activity;

    meltarioUnityPluginController$11(Activity activity)
    {
        val$activity = activity;
    }
}
