/*
 * Reads stub.payPoint when the button is clicked, not when the listener is made, so it bills
 * whichever pay point the stub holds at that moment; the context is fixed at construction.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import android.content.Context;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

/** The confirm button: bills the pay point through Egame, which answers the PayStub. */
final class PositiveClickListener implements DialogInterface.OnClickListener {
  private final PayStub stub;
  private final Context context;

  PositiveClickListener(PayStub _stub, Context _context) {
    this.stub = _stub;
    this.context = _context;
  }

  @Override
  public final void onClick(DialogInterface _dialog, int _which) {
    EgamePay.pay(context, stub.payPoint.code, stub);
  }
}
