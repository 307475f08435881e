/*
 * Has one callback per outcome; in PayStubTest the text it receives is SUCCESS, FAILED or CANCEL.
 */
package com.belsanex.cn.ganga.offline.helper;

/** The game's answer to a payment; each call carries the result's text. */
public interface SFIPayResultListener {
  void onSuccess(String _result);

  void onFailed(String _result);

  void onCanceled(String _result);
}
