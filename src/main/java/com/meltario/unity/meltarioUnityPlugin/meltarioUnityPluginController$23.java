package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$23
{
    final Activity val$activity;

    meltarioUnityPluginController$23(Activity activity)
    {
        val$activity = activity;
    }
}
