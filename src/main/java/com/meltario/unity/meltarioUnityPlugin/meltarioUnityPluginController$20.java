/*
 * Holds the int passed to its constructor in the final field upPoint, nothing more.
 */
package com.meltario.unity.meltarioUnityPlugin;

class meltarioUnityPluginController$20
{
    final int upPoint;

    meltarioUnityPluginController$20(int upPoint)
    {
        this.upPoint = upPoint;
    }
}
