/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it only keeps the
 * running activity as the context that getContext() returns.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
  private static Context sContext = null;

  public static Context getContext() { return sContext; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sContext = this;
  }
}
