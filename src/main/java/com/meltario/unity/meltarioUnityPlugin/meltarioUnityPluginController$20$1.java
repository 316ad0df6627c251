/*
 * Applies a result code to shared static fields of meltarioUnityPluginController. "1" adds the
 * enclosing object's upPoint to point and sets the success flag. "2" and "3" both set the error
 * and clock-error flags. Any other value sets only the error flag. No flag is cleared here, so a
 * caller must reset them between requests.
 */
package com.meltario.unity.meltarioUnityPlugin;

class meltarioUnityPluginController$20$1 implements Runnable
{
    final meltarioUnityPluginController$20 outer;
    final String result;

    meltarioUnityPluginController$20$1(meltarioUnityPluginController$20 outer, String result)
    {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run()
    {
        // result must not be null, since equals on a null result throws NullPointerException.
        if(result.equals("1"))
        {
                meltarioUnityPluginController.point += outer.upPoint;
                meltarioUnityPluginController.pointUpWithServer_successful = true;
        }
        else if(result.equals("2"))
        {
            meltarioUnityPluginController.pointUpWithServer_error = true;
            meltarioUnityPluginController.pointUpWithServer_clock_error = true;
        }
        else if(result.equals("3"))
        {
            meltarioUnityPluginController.pointUpWithServer_error = true;
            meltarioUnityPluginController.pointUpWithServer_clock_error = true;
        }
        else
        {
                meltarioUnityPluginController.pointUpWithServer_error = true;
        }
    }

}
