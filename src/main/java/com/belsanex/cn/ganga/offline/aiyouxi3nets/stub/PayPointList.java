/*
 * Holds the pay points in the order of the file's array; the list stays mutable.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import java.util.ArrayList;
import java.util.List;

final class PayPointList {
  final List<PayPoint> points = new ArrayList<>();
}
