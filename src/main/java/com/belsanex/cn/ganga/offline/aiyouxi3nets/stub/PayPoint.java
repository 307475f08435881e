/*
 * A plain mutable record that PayConfig fills field by field from one JSON object.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

/** One pay point of the data file. The dialog shows message; code goes to the billing. */
final class PayPoint {
  int id;
  int price;
  int successCount;
  String message;
  String extraA;
  String extraB;
  String code;
}
