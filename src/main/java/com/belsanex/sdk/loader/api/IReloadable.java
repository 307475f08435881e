/*
 * The loader asks each kept instance before replacing it. In ResourceLoaderTest a false answer
 * makes a forced reload return the very same instance.
 */
package com.belsanex.sdk.loader.api;

import android.content.Context;

/** A class of the archive that can be replaced by a newer load of itself. */
public interface IReloadable {
  /** False keeps the current class loader while this instance is kept. */
  boolean isReloadable();

  /** The state that the next instance receives through onReload. */
  Object onUnload();

  void onReload(Context _context, Object _state);
}
