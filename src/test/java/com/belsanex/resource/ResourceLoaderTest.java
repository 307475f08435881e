/*
 * Checks ResourceLoader under Robolectric. Setup writes a small archive into the test class path
 * under assets/Sonnenblume, resets the loader's singleton by reflection and reads back the file
 * the loader copied. The classes it loads are this test's nested classes, which the archive's
 * class loader finds through the app class loader it delegates to.
 */
package com.belsanex.resource;

import static org.junit.Assert.*;

import android.content.Context;

import com.belsanex.sdk.loader.api.ILoader;
import com.belsanex.sdk.loader.api.IReloadable;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
  /**
   * Hands out its own token from onUnload and keeps what onReload receives, so a reload can be
   * traced from one instance to the next.
   */
  public static class Keeper implements IReloadable {
    final Object token = new Object();
    Object received;
    public Keeper(ILoader _loader, Context _context) {}
    public boolean isReloadable() { return true; }
    public Object onUnload() { return token; }
    public void onReload(Context _context, Object _state) { received = _state; }
  }

  /**
   * Refuses reloads, to check that a forced reload keeps the held instance.
   */
  public static class Pinned extends Keeper {
    public Pinned(ILoader _loader, Context _context) { super(_loader, _context); }
    public boolean isReloadable() { return false; }
  }

  /**
   * Has only a no-argument constructor, to check that the loader falls back to it.
   */
  public static class Plain extends Keeper {
    public Plain() { super(null, null); }
  }

  private static final String KEEPER = Keeper.class.getName();
  private ResourceLoader loader;
  private File copy;

  private static Field field(String _name) throws Exception {
    Field f = ResourceLoader.class.getDeclaredField(_name);
    f.setAccessible(true);
    return f;
  }

  @Before
  public void start() throws Exception {
    File classes = new File(getClass().getResource("/robolectric.properties").toURI()).getParentFile();
    // The archive name comes from ResourceLoader's private static sourceName, so the test follows
    // any rename.
    File archive = new File(classes, "assets/Sonnenblume/" + field("sourceName").get(null));
    archive.getParentFile().mkdirs();
    Files.write(archive.toPath(), new byte[] {80, 75, 5, 6});
    // Clearing the static instance makes getInstance build a new loader for each test.
    field("instance").set(null, null);
    loader = ResourceLoader.getInstance(RuntimeEnvironment.getApplication());
    copy = (File)field("file").get(loader);
  }

  @Test
  public void reloadablesStayUntilTheArchiveChangesOrAReloadIsForced() {
    // The copy is expected inside the app's data directory.
    assertTrue(copy.getPath().startsWith(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir));
    assertEquals(copy.lastModified(), loader.getLoadedVersion());
    Keeper first = (Keeper)loader.loadReloadable(KEEPER);
    // A second load with nothing changed returns the held instance.
    assertSame(first, loader.loadReloadable(KEEPER));
    long era = loader.getLoaderVersion();
    // A forced reload passes the first instance's onUnload token to the new instance and raises
    // the loader version by one.
    Keeper second = (Keeper)loader.forceReload(KEEPER, true);
    assertSame(first.token, second.received);
    assertEquals(era + 1, loader.getLoaderVersion());
    // Moving the copy's time forward by 2 s changes its version, which is enough even on
    // whole-second file systems, so the next load makes a new instance.
    assertTrue(copy.setLastModified(copy.lastModified() + 2000));
    assertNotSame(second, loader.loadReloadable(KEEPER));
  }

  @Test
  public void loadClassCopiesAMissingArchiveBack() throws Exception {
    assertSame(Keeper.class, loader.loadClass(KEEPER));
    // Deleting the copy makes loadClass copy it back before loading.
    assertTrue(copy.delete());
    assertSame(Keeper.class, loader.loadClass(KEEPER));
    assertTrue(copy.exists());
  }

  @Test
  public void aKeptNonReloadableInstanceOutlastsAForcedReload() {
    IReloadable pinned = loader.loadReloadable(Pinned.class.getName());
    // Because Pinned refuses reloads, the forced reload returns the same object.
    assertSame(pinned, loader.forceReload(Pinned.class.getName(), true));
  }

  @Test
  public void constructorsFallBackToNoArgumentAndAnUnknownNameGivesNull() {
    // Plain has only a no-argument constructor and still loads; a class that can't be found gives
    // null instead of throwing.
    assertTrue(loader.loadReloadable(Plain.class.getName()) instanceof Plain);
    assertNull(loader.loadReloadable("com.belsanex.resource.Missing"));
  }
}
