/*
 * Accepts file names that begin with the prefix plus a hyphen and end in ".apk", e.g. prefix "app"
 * accepts "app-2.apk".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFileFilter implements FilenameFilter {
    public final String prefix;

    public ApkFileFilter(String string) {
        this.prefix = string;
    }

    @Override
    public final boolean accept(File file, String str) {
        return str.startsWith(String.valueOf(this.prefix).concat("-")) && str.endsWith(".apk");
    }
}
