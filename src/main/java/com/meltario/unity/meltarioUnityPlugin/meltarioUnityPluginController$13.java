package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$13
{
    final Activity val$activity;

    meltarioUnityPluginController$13(Activity activity)
    {
        val$activity = activity;
    }
}
