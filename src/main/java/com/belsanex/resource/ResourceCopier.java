/*
 * Copies an archive out of the class path into a folder and reports the copy's modification time
 * as its version, so a new copy or a touch shows up as a new version.
 */
package com.belsanex.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class ResourceCopier {
  /** Copies the class-path resource _assetDir + _name to _dir/_targetName: its version, or -1. */
  static long copy(String _name, String _assetDir, String _targetName, File _dir) {
    File target = new File(_dir, _targetName);
    // A missing resource gives a null stream. Its read throws NullPointerException, which is
    // caught below.
    try(InputStream in = ResourceCopier.class.getResourceAsStream(_assetDir + _name);
        OutputStream out = new FileOutputStream(target)) {
      byte[] b = new byte[8192];
      for(int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
    }catch(Exception e){
      // Removes the empty or partial file so no cut-off archive is left behind; -1 then marks the
      // failure.
      target.delete();
      return -1l;
    }
    // lastModified depends on the file system's time granularity, which can be whole seconds, so
    // two copies within one tick can share a version.
    return getVersion(target);
  }

  /** The archive's version: its last-modified time. */
  static long getVersion(File _file) { return _file.lastModified(); }
}
