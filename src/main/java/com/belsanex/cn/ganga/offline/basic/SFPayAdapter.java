/*
 * The contract a channel's pay adapter fulfils. Pay points go by string id, and the results of pay
 * and recharge reach the game through an SFIPayResultListener.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

public interface SFPayAdapter {
  boolean isPaid(Context _context, String _payId);

  void pay(Context _context, String _payId, SFIPayResultListener _listener);

  void setPaid(Context _context, String _payId);

  byte[] call(Context _context, byte[] _data);

  boolean recharge(Context _context, String _k, int _v, String _p, String _f, SFIPayResultListener _listener);

  void showUI(Context _context);
}
