package com.fentedex.ezlocker.base.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.fentedex.ezlocker.base.view.LionImageView.LionLockView.SHAPETYPE;

/**
 * One of the LionLockView.SHAPETYPE outlines, picked by its ordinal, each a plain figure built
 * from ovals, polygons and curves. Overlapping parts fill as one.
 */
public class SvgShader extends ShaderHelper {
    private int shapeIndex;
    private float shapeWidth = 1f;
    private float shapeHeight = 1f;
    /**
     * The bounds createPath is filling; x() and y() map the unit square onto it.
     */
    private RectF area;

    public SvgShader(int shapeIndex, boolean square) {
        this.shapeIndex = shapeIndex;
        this.square = square;
    }

    @Override
    public void UpdateSvgShader(Context context, int shapeIndex) {
        UpdateSvgShader(context, shapeIndex, 1f, 1f);
    }

    @Override
    public void UpdateSvgShader(Context context, int shapeIndex, float width, float height) {
        this.shapeIndex = shapeIndex;
        shapeWidth = width;
        shapeHeight = height;
        reset();
    }

    @Override
    protected float getShapeRatio() {
        return shapeWidth / shapeHeight;
    }

    /**
     * An index outside SHAPETYPE gives a circle.
     */
    @Override
    protected Path createPath(RectF bounds) {
        area = bounds;
        Path p = new Path();
        p.setFillType(Path.FillType.WINDING);
        SHAPETYPE[] types = SHAPETYPE.values();
        SHAPETYPE type = shapeIndex >= 0 && shapeIndex < types.length ? types[shapeIndex] : SHAPETYPE.CIRCLE;
        switch (type) {
            case LOVE:
                p.moveTo(x(0.5f), y(0.3f));
                p.cubicTo(x(0.5f), y(0f), x(0f), y(0f), x(0f), y(0.35f));
                p.cubicTo(x(0f), y(0.65f), x(0.35f), y(0.8f), x(0.5f), y(1f));
                p.cubicTo(x(0.65f), y(0.8f), x(1f), y(0.65f), x(1f), y(0.35f));
                p.cubicTo(x(1f), y(0f), x(0.5f), y(0f), x(0.5f), y(0.3f));
                p.close();
                break;
            case TRIANGLE:
                polygon(p, 0.5f, 0f, 1f, 1f, 0f, 1f);
                break;
            case PRISM:
                polygon(p, 0.5f, 0f, 1f, 0.5f, 0.5f, 1f, 0f, 0.5f);
                break;
            case RECT01:
                roundRect(p, 0f, 0f, 1f, 1f, 0f);
                break;
            case RECT02:
                roundRect(p, 0f, 0f, 1f, 1f, 0.2f);
                break;
            case HEXAGON:
                star(p, 6, 1f);
                break;
            case START:
                star(p, 5, 0.4f);
                break;
            case FLOWER:
                for (int i = 0; i < 5; i++) {
                    double a = Math.PI * 2 * i / 5 - Math.PI / 2;
                    float cx = 0.5f + 0.25f * (float) Math.cos(a);
                    float cy = 0.5f + 0.25f * (float) Math.sin(a);
                    oval(p, cx - 0.25f, cy - 0.25f, cx + 0.25f, cy + 0.25f);
                }
                oval(p, 0.25f, 0.25f, 0.75f, 0.75f);
                break;
            case APPLE:
                oval(p, 0.05f, 0.2f, 0.95f, 1f);
                oval(p, 0.45f, 0f, 0.7f, 0.2f);
                break;
            case PEAR:
                oval(p, 0.3f, 0f, 0.7f, 0.45f);
                oval(p, 0.1f, 0.3f, 0.9f, 1f);
                break;
            case STRAWBERRY01:
            case STRAWBERRY02:
                p.moveTo(x(0.5f), y(1f));
                p.cubicTo(x(0.1f), y(0.75f), x(0f), y(0.4f), x(0.1f), y(0.2f));
                p.cubicTo(x(0.3f), y(0f), x(0.7f), y(0f), x(0.9f), y(0.2f));
                p.cubicTo(x(1f), y(0.4f), x(0.9f), y(0.75f), x(0.5f), y(1f));
                p.close();
                if (type == SHAPETYPE.STRAWBERRY02) {
                    polygon(p, 0.3f, 0f, 0.5f, 0.15f, 0.7f, 0f, 0.6f, 0.25f, 0.4f, 0.25f);
                }
                break;
            case MEDIA:
                polygon(p, 0.1f, 0f, 1f, 0.5f, 0.1f, 1f);
                break;
            case CLOCK:
                oval(p, 0f, 0f, 0.3f, 0.3f);
                oval(p, 0.7f, 0f, 1f, 0.3f);
                oval(p, 0.05f, 0.1f, 0.95f, 1f);
                break;
            case CROWN:
                polygon(p, 0f, 0.2f, 0.25f, 0.55f, 0.5f, 0.1f, 0.75f, 0.55f, 1f, 0.2f, 0.9f, 0.95f, 0.1f, 0.95f);
                break;
            case MICKEY:
                oval(p, 0f, 0f, 0.4f, 0.4f);
                oval(p, 0.6f, 0f, 1f, 0.4f);
                oval(p, 0.15f, 0.3f, 0.85f, 1f);
                break;
            case DOLAAMENG:
                oval(p, 0f, 0f, 1f, 0.9f);
                oval(p, 0.38f, 0.76f, 0.62f, 1f);
                break;
            case KITTY:
                polygon(p, 0.05f, 0.45f, 0.1f, 0f, 0.4f, 0.25f);
                polygon(p, 0.6f, 0.25f, 0.9f, 0f, 0.95f, 0.45f);
                oval(p, 0f, 0.2f, 1f, 1f);
                break;
            case FISH:
                oval(p, 0f, 0.2f, 0.75f, 0.8f);
                polygon(p, 0.65f, 0.5f, 1f, 0.15f, 1f, 0.85f);
                break;
            case ROBOT:
                oval(p, 0.4f, 0f, 0.6f, 0.2f);
                roundRect(p, 0.45f, 0.1f, 0.55f, 0.3f, 0f);
                roundRect(p, 0.1f, 0.25f, 0.9f, 1f, 0.15f);
                break;
            case CRAB:
                oval(p, 0f, 0f, 0.35f, 0.35f);
                oval(p, 0.65f, 0f, 1f, 0.35f);
                oval(p, 0.1f, 0.3f, 0.9f, 0.9f);
                break;
            case LEAF:
                p.moveTo(x(0f), y(1f));
                p.cubicTo(x(0f), y(0.3f), x(0.3f), y(0f), x(1f), y(0f));
                p.cubicTo(x(1f), y(0.7f), x(0.7f), y(1f), x(0f), y(1f));
                p.close();
                break;
            case BACKARR:
                polygon(p, 0f, 0.5f, 0.45f, 0.05f, 0.45f, 0.3f, 1f, 0.3f, 1f, 0.7f, 0.45f, 0.7f, 0.45f, 0.95f);
                break;
            case MBACKARR:
                polygon(p, 0f, 0.5f, 0.3f, 0.15f, 1f, 0.15f, 1f, 0.85f, 0.3f, 0.85f);
                break;
            case RECT03:
                roundRect(p, 0f, 0f, 1f, 1f, 0.06f);
                break;
            case RECT04:
                roundRect(p, 0f, 0f, 1f, 1f, 0.12f);
                break;
            default:
                // CIRCLE and CIRCLE2
                oval(p, 0f, 0f, 1f, 1f);
                break;
        }
        return p;
    }

    private float x(float u) {
        return area.left + u * area.width();
    }

    private float y(float v) {
        return area.top + v * area.height();
    }

    private void oval(Path p, float l, float t, float r, float b) {
        p.addOval(new RectF(x(l), y(t), x(r), y(b)), Path.Direction.CW);
    }

    /**
     * radius is a share of the shorter side of the area.
     */
    private void roundRect(Path p, float l, float t, float r, float b, float radius) {
        float rad = radius * Math.min(area.width(), area.height());
        p.addRoundRect(new RectF(x(l), y(t), x(r), y(b)), rad, rad, Path.Direction.CW);
    }

    /**
     * Points given as unit x, y pairs, joined clockwise.
     */
    private void polygon(Path p, float... points) {
        p.moveTo(x(points[0]), y(points[1]));
        for (int i = 2; i < points.length; i += 2) {
            p.lineTo(x(points[i]), y(points[i + 1]));
        }
        p.close();
    }

    /**
     * A star with the given number of points, one pointing up, its inner corners at inner times
     * the outer radius; with inner 1 it is the regular polygon with that many corners.
     */
    private void star(Path p, int points, float inner) {
        int corners = inner >= 1f ? points : points * 2;
        float[] xy = new float[corners * 2];
        for (int i = 0; i < corners; i++) {
            double a = Math.PI * 2 * i / corners - Math.PI / 2;
            float r = (inner < 1f && i % 2 == 1) ? 0.5f * inner : 0.5f;
            xy[2 * i] = 0.5f + r * (float) Math.cos(a);
            xy[2 * i + 1] = 0.5f + r * (float) Math.sin(a);
        }
        polygon(p, xy);
    }
}
