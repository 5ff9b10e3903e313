package imagecrop.widget.crop;

/**
 * What a touch does to a crop area: nothing, moving it, or growing it from an edge.
 */
public enum CropMode {
    None, Move, Grow
}
