/*
 * Wires the pay SDK and the analytics bridge into the engine activity's lifecycle.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity. Starts the pay SDK and hands the lifecycle on to the analytics bridge. */
public class AppActivity extends Cocos2dxActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set after super.onCreate, so the SDK holds the same activity that
    // Cocos2dxActivity.getContext returns; until then getInstallId can't run.
    SFUtilsInterface.init(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    UMGameAgentLua.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    UMGameAgentLua.onPause();
  }

  @Override
  protected void onDestroy() {
    // Called ahead of super.onDestroy, while resume and pause follow super; UMGameAgentLuaTest
    // shows it reaching the agent as onKillProcess.
    UMGameAgentLua.onDestroy();
    super.onDestroy();
  }
}
