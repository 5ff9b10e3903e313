/*
 * Builds and caches a preview Drawable for one unlock style, chosen by a type string. The
 * constructor first looks for a PNG named after the type in AppImageUtils.getAllStylesDir. If that
 * file is missing, it renders a preview with AppImageUtils for style id 17 or 1, using
 * loadNormalBitmap, loadPressedBitmap and resolveLineColor to pick per-type cell bitmaps and the
 * line color. It then writes that PNG so later instances decode it instead of rendering again. The
 * private loaders read the context field, so that field must be set before they run.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockView;
import com.fentedex.ezlocker.base.view.LionImageView.shader.ShaderHelper;
import com.fentedex.ezlocker.base.view.LionImageView.shader.SvgShader;

import java.io.File;

public class IconImageBean {
    private Context context;
    private String type;
    /**
     * Stored as given and only returned by getters and toString; the preview takes its line color
     * from resolveLineColor instead.
     */
    private int commonLineColor;
    private int errorLineColor;
    /**
     * Stays null when construction throws, or when there is no cached file and either the style id
     * is not 17 or 1 or rendering returns null.
     */
    private Drawable icon;
    /**
     * Changed only through setSelected; the constructor leaves it false.
     */
    private boolean selected;
    private int styleId;

    /**
     * Leaves every field at its default, so getIcon and getType return null and getStyleId returns
     * 0.
     */
    public IconImageBean() {
        super();
    }

    public IconImageBean(Context context, String type, int commonLineColor, int errorLineColor, int style) {
        // Assigned before the try block because loadNormalBitmap, loadPressedBitmap and
        // resolveLineColor all read this field.
        this.context = context;
        this.type = type;
        this.commonLineColor = commonLineColor;
        this.errorLineColor = errorLineColor;
        styleId = style;

        // Any exception from file access, decoding, rendering or saving is caught below, so the
        // object is still built with whatever icon was set by then.
        try {
            // The cache name comes from type, e.g. "fentedex.ezlocker.unlock_type_pattern1" gives
            // "styleitem_fentedex.ezlocker.unlock_type_pattern1.png".
            File iconFile = new File(AppImageUtils.getAllStylesDir(context) + "/styleitem_" + type + ".png");

            // A cached file is used whatever styleId is, so changes to the rendering code take
            // effect only once that PNG is gone.
            if (iconFile.exists() && iconFile.isFile()) {
                // decodeFile returns null for an unreadable image, and that result is wrapped as
                // is.
                icon = new BitmapDrawable(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
            } else {

                Bitmap bitmap = null;
                // pattern style preview
                if (17 == styleId) {
                    // Split into four entries and passed to createPatternImage with 400, both cell
                    // bitmaps and the resolved line color.
                    String testStates = "0,1,4,7";
                    bitmap = AppImageUtils.createPatternImage(testStates.split(","), 400, loadNormalBitmap(type),
                            loadPressedBitmap(type), resolveLineColor(type));
                // number style preview
                } else if (1 == styleId) {
                    // Twelve entries, 0 through 11, and only the normal bitmap is used;
                    // R.color.whitesmoke is passed as a resource id, not resolved through
                    // getResources.
                    String testStates = "0,1,2,3,4,5,6,7,8,9,10,11";
                    bitmap = AppImageUtils.createNumberedGrid(testStates.split(","), 400, loadNormalBitmap(type),
                            R.color.whitesmoke);
                }

                // Any other style id leaves bitmap null, so nothing is cached and the next
                // instance with this type tries again.
                if (bitmap != null) {
                    icon = new BitmapDrawable(bitmap);
                    // Saved after icon is assigned, so a failure while writing still leaves the
                    // in-memory preview set.
                    AppImageUtils.saveBitmapPng(bitmap, iconFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a type string to the unselected cell bitmap. Built-in pattern and number types decode a
     * drawable resource, and the two "_normal" types render a LionLockView. Any other type is
     * treated as a folder under /sdcard/shapeRoot that holds normal.png. Returns null when nothing
     * matches or decoding yields nothing.
     */
    private Bitmap loadNormalBitmap(String type) {

        Bitmap bitmap = null;

        // pattern_default and pattern1 decode the same resource.
        if ("fentedex.ezlocker.unlock_type_pattern_default".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern1_common);
        } else if ("fentedex.ezlocker.unlock_type_pattern_normal".equals(type)) {
            // The anonymous subclass overrides createImageViewHelper so the view draws a CIRCLE2
            // shape with a white border of width 24 and a white fill, and viewToBitmap captures
            // that drawing.
            bitmap = AppImageUtils.viewToBitmap(new LionLockView(context) {

                @Override
                protected ShaderHelper createImageViewHelper() {
                    // valueOf throws IllegalArgumentException if SHAPETYPE has no such name, and
                    // the constructor's catch absorbs it.
                    SvgShader s = new SvgShader(SHAPETYPE.valueOf("CIRCLE2").ordinal(), false);
                    s.setBorderColor(Color.parseColor("#ffffff"));
                    s.setBorderWidth(24);
                    s.setFullColor(Color.parseColor("#ffffff"));

                    return s;
                }
            });
        } else if ("fentedex.ezlocker.unlock_type_pattern1".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern1_common);
        } else if ("fentedex.ezlocker.unlock_type_pattern2".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern2_common);
        } else if ("fentedex.ezlocker.unlock_type_pattern3".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern3_common);
        } else if ("fentedex.ezlocker.unlock_type_pattern4".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern4_common);
        } else if ("fentedex.ezlocker.unlock_type_number_normal".equals(type)) {
            bitmap = AppImageUtils.viewToBitmap(new LionLockView(context) {
                @Override
                protected ShaderHelper createImageViewHelper() {
                    SvgShader s = new SvgShader(SHAPETYPE.valueOf("CIRCLE").ordinal(), false);
                    s.setBorderColor(Color.parseColor("#ffffff"));
                    s.setBorderWidth(4);
                    // Fully transparent fill, so only the white border of width 4 shows.
                    s.setFullColor(Color.parseColor("#00000000"));

                    return s;
                }
            });
        } else if ("fentedex.ezlocker.unlock_type_number1".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number1_common);
        } else if ("fentedex.ezlocker.unlock_type_number2".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number2_common);
        } else if ("fentedex.ezlocker.unlock_type_number3".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number3_common);
        } else if ("fentedex.ezlocker.unlock_type_number4".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number4_common);
        } else {
            // skin folder pck
            File folder = new File("/sdcard/shapeRoot/" + type);
            // scan skin from folder path
            if (folder.exists() && folder.isDirectory()) {
                bitmap = BitmapFactory.decodeFile(folder.getAbsoluteFile() + File.separator + "normal.png");
            }
        }

        return bitmap;
    }

    /**
     * Same branches as loadNormalBitmap, but picking the select or press resources. The two
     * "_normal" types render the same shaders as their unselected forms, and the folder fallback
     * reads the same normal.png.
     */
    private Bitmap loadPressedBitmap(String type) {
        Bitmap bitmap = null;
        if ("fentedex.ezlocker.unlock_type_pattern_default".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern1_select);
        } else if ("fentedex.ezlocker.unlock_type_pattern_normal".equals(type)) {
            bitmap = AppImageUtils.viewToBitmap(new LionLockView(context) {

                @Override
                protected ShaderHelper createImageViewHelper() {
                    SvgShader s = new SvgShader(SHAPETYPE.valueOf("CIRCLE2").ordinal(), false);
                    s.setBorderColor(Color.parseColor("#ffffff"));
                    s.setBorderWidth(24);
                    s.setFullColor(Color.parseColor("#ffffff"));

                    return s;
                }
            });

        } else if ("fentedex.ezlocker.unlock_type_pattern1".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern1_select);
        } else if ("fentedex.ezlocker.unlock_type_pattern2".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern2_select);
        } else if ("fentedex.ezlocker.unlock_type_pattern3".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern3_select);
        } else if ("fentedex.ezlocker.unlock_type_pattern4".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern4_select);
        } else if ("fentedex.ezlocker.unlock_type_number_normal".equals(type)) {
            bitmap = AppImageUtils.viewToBitmap(new LionLockView(context) {
                @Override
                protected ShaderHelper createImageViewHelper() {
                    SvgShader s = new SvgShader(SHAPETYPE.valueOf("CIRCLE").ordinal(), false);
                    s.setBorderColor(Color.parseColor("#ffffff"));
                    s.setBorderWidth(4);
                    s.setFullColor(Color.parseColor("#00000000"));

                    return s;
                }
            });
        } else if ("fentedex.ezlocker.unlock_type_number1".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number1_press);
        } else if ("fentedex.ezlocker.unlock_type_number2".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number2_press);
        } else if ("fentedex.ezlocker.unlock_type_number3".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number3_press);
        } else if ("fentedex.ezlocker.unlock_type_number4".equals(type)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.number4_press);
        } else {
            // skin folder pck
            File folder = new File("/sdcard/shapeRoot/" + type);
            // scan skin from folder path
            if (folder.exists() && folder.isDirectory()) {
                bitmap = BitmapFactory.decodeFile(folder.getAbsoluteFile() + File.separator + "normal.png");
            }
        }

        return bitmap;
    }

    /**
     * Returns a resolved color for pattern1 to pattern4; every other type, including
     * pattern_default and pattern_normal, falls back to unlock_btn_number_normal_backdel_color.
     */
    private int resolveLineColor(String type) {

        int lineColor = R.color.unlock_btn_number_normal_backdel_color;

        if ("fentedex.ezlocker.unlock_type_pattern1".equals(type)) {
            lineColor = R.color.unlock_btn_pattern1_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern2".equals(type)) {
            lineColor = R.color.unlock_btn_pattern2_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern3".equals(type)) {
            lineColor = R.color.unlock_btn_pattern3_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern4".equals(type)) {
            lineColor = R.color.unlock_btn_pattern4_common_line;
        }

        // Turns the resource id into an ARGB int; an unknown id throws
        // Resources.NotFoundException, which the constructor catches.
        return context.getResources().getColor(lineColor);
    }

    @Override
    public String toString() {
        // Leaves out icon, selected and styleId.
        return "IconImageBean{" +
                "mContext=" + context +
                ", type='" + type + '\'' +
                ", commoneLineColor=" + commonLineColor +
                ", errorLineColor=" + errorLineColor +
                '}';
    }

    public String getType() {
        return type;
    }

    public int getCommonLineColor() {
        return commonLineColor;
    }

    public int getErrorLineColor() {
        return errorLineColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getStyleId() {
        return styleId;
    }
}
