/*
 * Makes a DexClassLoader over an archive file. The archive's own folder serves as the
 * optimized-code directory, and no native library path is given.
 */
package com.belsanex.resource;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

final class ClassLoaderFactory {
  /** A class loader over the archive, under the app's; null when it can't be made. */
  static ClassLoader create(File _file, Context _context) {
    try{
      // Catching Throwable turns errors as well as exceptions, such as a bad archive, into a null
      // return.
      return new DexClassLoader(_file.getPath(), _file.getParent(), null, _context.getClassLoader());
    }catch(Throwable e){
      return null;
    }
  }
}
