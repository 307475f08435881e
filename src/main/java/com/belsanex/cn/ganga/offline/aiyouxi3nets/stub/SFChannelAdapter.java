/*
 * SFUtilsInterface reads both fields by reflection under these names, so they must stay public and
 * static and keep those names.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

/** This channel's adapter: the version and channel that its result records carry. */
public final class SFChannelAdapter {
  public static final int version = 1;
  public static final String channel = "aiyouxi3nets";
}
