package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$19
{
    final Activity val$activity;

    meltarioUnityPluginController$19(Activity activity)
    {
        val$activity = activity;
    }
}
