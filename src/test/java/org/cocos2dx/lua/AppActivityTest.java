/*
 * Builds AppActivity through Robolectric's full setup and checks that the engine's context and the
 * pay SDK's context are both that activity, and that the build uses the expected package name.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
  @Test
  public void launches() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    assertSame(activity, AppActivity.getContext());
    assertSame(activity, SFUtilsInterface.getCtx());
    assertEquals("com.selnofen.fruityoutou", activity.getPackageName());
  }
}
