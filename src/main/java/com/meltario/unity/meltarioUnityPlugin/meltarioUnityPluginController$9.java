/*
 * Holds the Activity passed to its constructor in a final field, and nothing else.
 */
package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;

class meltarioUnityPluginController$9
{
    final Activity activity;

    meltarioUnityPluginController$9(Activity activity)
    {
        this.activity = activity;
    }
}
