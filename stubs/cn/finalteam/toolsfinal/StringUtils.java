/*
 * Stand-in for ToolsFinal's StringUtils (cn.finalteam.toolsfinal), not the library: no registry
 * here serves it. Only the member the image picker calls.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
