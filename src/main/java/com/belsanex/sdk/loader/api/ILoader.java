/*
 * The loaded version follows the archive copy's time; the loader version counts class-loader
 * generations.
 */
package com.belsanex.sdk.loader.api;

public interface ILoader {
  Object forceReload(String _name, boolean _reload);

  long getLoadedVersion();

  long getLoaderVersion();
}
