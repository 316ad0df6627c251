/*
 * Holds the Activity passed to its constructor in a final field, and nothing else.
 */
package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$4
{
    final Activity activity;

    meltarioUnityPluginController$4(Activity activity)
    {
        this.activity = activity;
    }
}
