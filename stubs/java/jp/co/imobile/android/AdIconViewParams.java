// Stand-in for the i-mobile SDK's icon banner settings: it keeps each value that was set,
// in the order it was set, so that AdIconView's log shows them.
package jp.co.imobile.android;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdIconViewParams {

    private final Map<String, Object> set = new LinkedHashMap<String, Object>();

    public AdIconViewParams(Activity activity) {
    }

    public void setIconSize(int value) { set.put("iconSize", value); }
    public void setAdIconViewLayoutWidth(int value) { set.put("adIconViewLayoutWidth", value); }
    public void setIconGravity(String value) { set.put("iconGravity", value); }
    public void setIconSpaceMargin(int value) { set.put("iconSpaceMargin", value); }
    public void setIconJustify(boolean value) { set.put("iconJustify", value); }
    public void setIconMarginLeft(int value) { set.put("iconMarginLeft", value); }
    public void setIconMarginRight(int value) { set.put("iconMarginRight", value); }
    public void setIconMarginTop(int value) { set.put("iconMarginTop", value); }
    public void setIconMarginBottom(int value) { set.put("iconMarginBottom", value); }
    public void setIconTitleEnable(boolean value) { set.put("iconTitleEnable", value); }
    public void setIconTitleLengthCut(boolean value) { set.put("iconTitleLengthCut", value); }
    public void setIconTitleFontFileName(String value) { set.put("iconTitleFontFileName", value); }
    public void setIconTitleFontSize(int value) { set.put("iconTitleFontSize", value); }
    public void setIconTitleFontColor(int value) { set.put("iconTitleFontColor", String.format("#%08X", value)); }
    public void setIconTitleGravity(String value) { set.put("iconTitleGravity", value); }
    public void setIconTitleShadowEnable(boolean value) { set.put("iconTitleShadowEnable", value); }
    public void setIconTitleShadowColor(int value) { set.put("iconTitleShadowColor", String.format("#%08X", value)); }
    public void setIconTitleShadowDx(float value) { set.put("iconTitleShadowDx", value); }
    public void setIconTitleShadowDy(float value) { set.put("iconTitleShadowDy", value); }
    public void setIconTitleShadowRadus(float value) { set.put("iconTitleShadowRadus", value); }

    @Override
    public String toString() {
        return set.toString();
    }
}
