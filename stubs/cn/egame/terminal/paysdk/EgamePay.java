/*
 * Stand-in for the Egame billing SDK, which can't be had and is not rebuilt: it bills nothing and
 * answers every request unpaid.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Collections;

public final class EgamePay {
  public static final int UNPAID = -1;

  public static void pay(Context context, String code, EgamePayListener listener) {
    listener.payFailed(Collections.singletonMap("code", code), UNPAID);
  }
}
