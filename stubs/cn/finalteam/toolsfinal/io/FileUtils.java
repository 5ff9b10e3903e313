/*
 * Stand-in for ToolsFinal's io.FileUtils (cn.finalteam.toolsfinal.io), not the library: no registry
 * here serves it. Only the member the crop screen calls, handed on to commons-io.
 */
package cn.finalteam.toolsfinal.io;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Makes the directory that will hold the file, with its missing parents. */
    public static void forceMkdirParent(File file) throws IOException {
        org.apache.commons.io.FileUtils.forceMkdirParent(file);
    }
}
