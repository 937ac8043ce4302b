/*
 * Adds files to a Context's AssetManager one at a time by calling its addAssetPath method through
 * reflection, and logs the value each call returns.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.util.Set;

/**
 * Loads the assets provided by split installed packages.
 */
public final class SplitAssetLoader {

  public final SplitInstaller installer;

  public SplitAssetLoader(SplitInstaller installer) {
    this.installer = installer;
  }

  public static final int addAssetPath(AssetManager obj, File file) {
    int invoked = (Integer) ReflectionUtils.invokeMethod(obj,
      "addAssetPath",
      Integer.class,
      String.class,
      file.getPath());

    Log.d("SplitCompat", "addAssetPath completed with " + invoked);

    return invoked;
  }

  /**
   * Synchronized, so concurrent calls on one loader do not interleave their additions.
   */
  public final synchronized void addAssetPaths(Context context, Set<File> assetFileSet) {
    AssetManager assets = context.getAssets();

    for (File splitFile : assetFileSet) {
      addAssetPath(assets, splitFile);
    }
  }
}
