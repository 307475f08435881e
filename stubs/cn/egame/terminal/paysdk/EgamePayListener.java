/* Stand-in for the Egame billing SDK's result callback, which can't be had. */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
  void payCancel(Map params);

  void payFailed(Map params, int errorCode);

  void paySuccess(Map params);
}
