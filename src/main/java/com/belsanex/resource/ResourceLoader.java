/*
 * Keeps one shared loader that copies a packaged archive from /assets/Sonnenblume/ into a private
 * app directory and loads classes from it through a class loader built by ClassLoaderFactory.
 * loadClass makes that loader once and then keeps it. loadReloadable creates IReloadable instances
 * and can swap in a fresh loader when the file's modification time changes or forceReload was
 * called. It does so only while no non-reloadable instance from the current loader is held, and it
 * hands old state to the new instance. Each stored holder records the loaderVersion it was built
 * under. Both load paths run under the instance lock.
 */
package com.belsanex.resource;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.belsanex.sdk.loader.api.ILoader;
import com.belsanex.sdk.loader.api.IReloadable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResourceLoader implements ILoader {
  private static ResourceLoader instance = null;
  
  private static byte[] sourceNameBytes = new byte[]{114,101,115,46,98,105,110};
  
  private static byte[] targetNameBytes = new byte[]{114,101,115,46,97,112,107};
  
  private static byte[] dirNameBytes = new byte[]{83,111,110,110,101,110,98,108,117,109,101};
  
  private static String sourceName = ByteDecoder.decode(sourceNameBytes);
  
  private static String targetName = ByteDecoder.decode(targetNameBytes);
  
  /**
   * Counts the class loaders installed. It starts at 0, so the first loader is version 1.
   */
  private long loaderVersion;
  
  /**
   * The file timestamp seen at the last check. Because it starts at 0, the first check marks the
   * archive dirty.
   */
  private long lastModified;
  
  private ClassLoader classLoader;
  
  /**
   * Cleared only when loadReloadable gets past its cached-instance return, so an early return
   * leaves it set.
   */
  private boolean forceFlag;
  
  private Map<String, ReloadableHolder> reloadables = new HashMap<>();
  
  private Context context;
  
  private File file;
  
  /**
   * The version returned by ResourceCopier. A negative value means the copy failed.
   */
  private long loadedVersion;
  
  private ResourceLoader(Context _context) {
    this.context = _context;
    this.file = new File(getStorageDir(_context), targetName);
    this.loadedVersion = ResourceCopier.copy(sourceName, "/assets/Sonnenblume/", targetName, getStorageDir(_context));
  }
  
  /**
   * Locks on the class. Only the first caller's context is kept, and later ones are ignored.
   */
  public static ResourceLoader getInstance(Context _context) {
    synchronized(ResourceLoader.class){
      if(instance == null) instance = new ResourceLoader(_context);
      return instance;
    }
  }
  
  /**
   * Needs a mounted external store with more than 300 KB free. For example, 100 free blocks of
   * 4096 bytes is 400 KB, which returns true. The long cast comes before the multiply to avoid int
   * overflow.
   */
  private static boolean hasEnoughStorage() {
    try{
      String state = Environment.getExternalStorageState();
      if(!state.equals(Environment.MEDIA_MOUNTED)) return false;
      StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long freeSize = (long)fs.getBlockSize() * fs.getAvailableBlocks();
      freeSize /= 1024;
      return freeSize > 300;
    }catch(Throwable e){
      e.printStackTrace();
    }
    return false;
  }
  
  private static File getStorageDir(Context _context) {
    return _context.getDir(ByteDecoder.decode(dirNameBytes), Context.MODE_PRIVATE);
  }
  
  /**
   * Returns null rather than throwing when the copy or the loader fails. Once a loader exists it
   * is reused even if the file changes. Class.forName here runs static initializers.
   */
  public final Class loadClass(String _name) throws ClassNotFoundException {
    synchronized(this) {
      if(!file.exists()) {
        try { Thread.sleep(100l); }catch(InterruptedException e){ e.printStackTrace(); }
        loadedVersion = ResourceCopier.copy(sourceName, "/assets/Sonnenblume/", targetName, getStorageDir(context));
        if(loadedVersion < 0l) return null;
      }
      if(classLoader == null){
        loadedVersion = ResourceCopier.getVersion(file);
        ClassLoader cl = ClassLoaderFactory.create(file, this.context);
        if(cl != null) {
          classLoader = cl;
          loaderVersion++;
        } else {
          return null;
        }
      }
      return Class.forName(_name, true, this.classLoader);
    }
  }
  
  public final IReloadable loadReloadable(String _name) {
    synchronized(this){
      ReloadableHolder holder = this.reloadables.get(_name);
      ClassLoader cl = this.classLoader;
      if(!file.exists()) {
        // With the file gone, an existing instance is handed back as it is, without a recopy.
        if(holder != null) return holder.reloadable;
        try{ Thread.sleep(100l); }catch(InterruptedException e){ e.printStackTrace(); }
        loadedVersion = ResourceCopier.copy(sourceName, "/assets/Sonnenblume/", targetName, getStorageDir(context));
        if(loadedVersion < 0l) return null;
      }
      // a new class loader may only be made while no non-reloadable instance of the current one is kept
      boolean newEra = true;
      for(Iterator<ReloadableHolder> it = reloadables.values().iterator(); it.hasNext();){
        ReloadableHolder value = it.next();
        if(!value.reloadable.isReloadable() && value.version == loaderVersion){
          newEra = false;
          break;
        }
      }
      boolean jarDirty = false;
      if(newEra){
        long lm = file.lastModified();
        if(lm != lastModified){
          jarDirty = true;
          lastModified = lm;
        }
      }
      // A new loader is made only when unpinned and either dirty or forced. Otherwise a holder
      // built under the current loader is returned. A holder from an older loader still gets a
      // fresh instance from the current loader.
      if(newEra && (jarDirty || forceFlag)) {
        cl = null;
      } else if(holder != null && holder.version == loaderVersion) {
        return holder.reloadable;
      }
      forceFlag = false;
      if(cl == null) {
        loadedVersion = ResourceCopier.getVersion(file);
        ClassLoader newLoader = ClassLoaderFactory.create(file, this.context);
        if(newLoader == null) {
          // If building a loader fails, the old instance, or null, is kept.
          return holder == null ? null : holder.reloadable;
        }
        classLoader = newLoader;
        loaderVersion++;
      }
      try{
        Class clz = Class.forName(_name, true, classLoader);
        IReloadable newObj;
        try {
          // Tries constructors in this order: (ILoader, Context), then (Context), then no
          // arguments.
          newObj = (IReloadable)clz.getConstructor(ILoader.class, Context.class).newInstance(this, context);
        } catch (Exception e) {
          Log.e("idle", "LE1 ", e);
          try {
            newObj = (IReloadable)clz.getConstructor(Context.class).newInstance(context);
          } catch (Exception e1) {
            Log.e("idle", "LE2 ", e1);
            newObj = (IReloadable)clz.newInstance();
          }
        }
        if(holder != null){
          // The old instance's onUnload result is passed to the new instance's onReload, so state
          // carries across loaders.
          Object masterClone = holder.reloadable.onUnload();
          newObj.onReload(context, masterClone);
        }
        ReloadableHolder h = new ReloadableHolder();
        h.version = loaderVersion;
        h.reloadable = newObj;
        reloadables.put(_name, h);
        return newObj;
      }catch(Exception e){
        Log.e("idle", "LE3 ", e);
      }
      // Any failure while creating the instance falls back to the previous one.
      return holder == null ? null : holder.reloadable;
    }
  }
  
  @Override
  public final Object forceReload(String _name, boolean _reload) {
    // Sets the flag under the lock. Returns null unless _reload is true and _name is
    // non-null.
    synchronized(this) { forceFlag = true; }
    return _reload && _name != null ? loadReloadable(_name) : null;
  }
  
  @Override
  public final long getLoadedVersion() { return loadedVersion; }
  
  @Override
  public final long getLoaderVersion() { return loaderVersion; }
}
