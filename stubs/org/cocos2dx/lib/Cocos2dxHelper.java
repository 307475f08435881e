/* Stand-in for the Cocos2d-x engine's helper, which is not rebuilt here: the meta-data lookup only. */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Cocos2dxHelper {
  /** The application's meta-data string under key, "" when there is none. */
  public static String getMetaDataString(String key) {
    Context c = Cocos2dxActivity.getContext();
    try {
      Bundle m = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
      return m == null ? "" : m.getString(key, "");
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }
}
