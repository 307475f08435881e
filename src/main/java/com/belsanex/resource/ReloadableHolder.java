/*
 * A mutable pair with no logic; a fresh one holds version 0 and no instance.
 */
package com.belsanex.resource;

import com.belsanex.sdk.loader.api.IReloadable;

/** A loaded instance and the loaderVersion of the class loader that made it. */
final class ReloadableHolder {
  long version;
  IReloadable reloadable;
}
