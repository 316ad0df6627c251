package com.meltario.unity.meltarioUnityPlugin;

class meltarioUnityPluginController$20
{
    final int val$upPoint;

    meltarioUnityPluginController$20(int upPoint)
    {
        val$upPoint = upPoint;
    }
}
