/*
 * Exposes static analytics-agent calls to the Lua side of a Cocos2d-x game. init() runs once: it
 * stores the activity context, turns debug mode off for release channels and starts the agent.
 * Most wrappers pass the stored mContext, so init() should come before them. Only the lifecycle
 * hooks check umengInit and do nothing before init.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class UMGameAgentLua {
	private static Context mContext;
	private static boolean umengInit = false;
	
	public static void init() {
		if(umengInit == true)
			return;
		
		umengInit = true;
		mContext = AppActivity.getContext();
		
		String cid = Cocos2dxHelper.getMetaDataString("org.cocos2dx.lib.Cocos2dxHelper.chanelId");
		// An empty channel id or "InternalTest" leaves the debug setting as it was. Any other
		// channel forces it off.
		if(cid.length() > 0 && !cid.equals("InternalTest"))
			UMGameAgent.setDebugMode(false);
		UMGameAgent.init(mContext);
	}
	
	/**
	 * Has effect only before init(). After init it is ignored, and init can still override it to
	 * false.
	 */
	public static void setDebugMode(boolean debug) {
		if(umengInit == true)
			return;
		UMGameAgent.setDebugMode(debug);
	}

    public static void updateOnlineConfig() {
        UMGameAgent.updateOnlineConfig(mContext);
    }

    public static String getConfigParams(String key) {
        return UMGameAgent.getConfigParams(mContext, key);
    }

    /**
     * Guarded so that lifecycle calls made before init() do nothing.
     */
    public static void onPause() {
    	if(umengInit == true)
    		UMGameAgent.onPause(mContext);    
    }

    public static void onResume() {
    	if(umengInit == true)
    		UMGameAgent.onResume(mContext);    
    }
    
    public static void onDestroy() {
    	if(umengInit == true)
    		UMGameAgent.onKillProcess(mContext);    
    }

    public static void updateOnlineConfig(String appkey, String channel) {
        UMGameAgent.updateOnlineConfig(mContext, appkey, channel);
    }

    public static void setSessionContinueMillis(int millis) {
        UMGameAgent.setSessionContinueMillis(millis);
    }

    public static void buy(String item, int amount, float price) {
        UMGameAgent.buy(item, amount, price);
    }

    public static void use(String item, int amount, float price) {
        UMGameAgent.use(item, amount, price);
    }

    public static void bonus(float coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    public static void bonus(String item, int amount, float price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    public static void onEvent(String eventName, String label) {
        UMGameAgent.onEvent(mContext, eventName, label);
    }

    public static void onEvent(String eventName, HashMap<String, String> map, int num) {
        // Sends the same event num times, so 3 sends three events and 0 or a negative count sends
        // none.
        while(num > 0) {
            UMGameAgent.onEvent(mContext, eventName, map);
            num--;
        }
    }

    public static void reportError(String error) {
        UMGameAgent.reportError(mContext, error);
    }

    public static void pay(float cash, float coin, int source) {
        UMGameAgent.pay(cash, coin, source);
    }

    public static void pay(float cash, String item, int amount, float price, int source) {
        UMGameAgent.pay(cash, item, amount, price, source);
    }
}
