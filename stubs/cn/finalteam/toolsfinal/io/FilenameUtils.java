/*
 * Stand-in for ToolsFinal's io.FilenameUtils (cn.finalteam.toolsfinal.io), not the library: no
 * registry here serves it. Only the member the image picker calls, handed on to commons-io.
 */
package cn.finalteam.toolsfinal.io;

public class FilenameUtils {

    /** "png" for "/x/a.png", "" when the name has no extension. */
    public static String getExtension(String filename) {
        return org.apache.commons.io.FilenameUtils.getExtension(filename);
    }
}
