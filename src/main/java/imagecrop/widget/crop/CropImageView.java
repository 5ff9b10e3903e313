/*
 * Zoomable image view that also holds crop areas and lets the user move or resize them by touch.
 * Zoom and layout copy the view's unrotated matrix into each area, and pan adds the same
 * translation, so area rectangles track the image. On touch down the first area hit is selected,
 * moves drag it, and release zooms and shifts the view to fit it, then recenters. Touch is ignored
 * while the host activity is locked.
 */
package imagecrop.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView {
    /**
     * Pointer that started the current drag; moves reported for other pointers are ignored.
     */
    private int pointerId;
    /**
     * Handle code returned by hitTest for the selected area, passed to drag on each move.
     */
    private int activeHandle;
    private float lastX;
    private float lastY;
    /**
     * Raw list of CropArea; setCropArea replaces its contents with a single area.
     */
    ArrayList cropAreas = new ArrayList();
    CropArea selectedArea;
    /**
     * Must hold a BaseCropActivity before touch events arrive, since onTouchEvent casts it.
     */
    Context hostContext;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public CropImageView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Areas are only realigned once the shared holder has a bitmap.
        if(CropBitmapHolder.getBitmap() != null){
	        for (CropArea area : (ArrayList<CropArea>) cropAreas) {
	            area.matrix.set(getUnrotatedMatrix());
	            area.updateRect();
	            //make sure crop area is within image
	            if(area.isOutOfBounds())
	            	zoomToFit(area);
	        }
        }
    }

    @Override
    protected void onZoom(float factor, float x, float y) {
        super.onZoom(factor, x, y);
        for (CropArea area : (ArrayList<CropArea>) cropAreas) {
            area.matrix.set(getUnrotatedMatrix());
            area.updateRect();
        }
    }

    @Override
    protected void onPan(float dx, float dy) {
        super.onPan(dx, dy);
        for (CropArea area : (ArrayList<CropArea>) cropAreas) {
            area.matrix.postTranslate(dx, dy);
            area.updateRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	BaseCropActivity act = (BaseCropActivity)this.hostContext;
    	if(act.isLocked()){
    		return false;
    	}
    	
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            for (CropArea crop : (ArrayList<CropArea>) cropAreas) {
                int hit = crop.hitTest(event.getX(), event.getY());
                // 1 means the touch missed this area
                if (hit != 1) {
                	activeHandle = hit;
                	selectedArea = crop;
                    lastX = event.getX();
                    lastY = event.getY();
                    pointerId = event.getPointerId(event.getActionIndex());
                    // 32 means the touch is inside the area
                    selectedArea.setMode(hit == 32 ? CropMode.Move : CropMode.Grow);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The delta since the last recorded position is applied, then the last position
            // advances, so each move drags by the increment only.
            if (selectedArea != null && event.getPointerId(event.getActionIndex()) == pointerId){
            	selectedArea.drag(activeHandle, event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            }
            
            // At scale 1 the image is kept centered while dragging.
            if(getScale() == 1.0f){
            	this.centerImage();
            }
            	
            break;

        case MotionEvent.ACTION_UP:
            if (selectedArea != null) {
                // On release the view zooms or shifts so the edited area stays in view.
                zoomToFit(selectedArea);
                selectedArea.setMode(CropMode.None);
            }
            selectedArea = null;

            this.centerImage();
            break;
        }
        return true;
    }

    private void keepInBounds(CropArea area) {
        Rect cropRect = area.bounds;
        // Shifts are positive when the area sticks out past the left or top, negative past the
        // right or bottom; left and top win when both overflow. Example: bounds 20 to 1100 in a
        // view 0 to 1080 give hShift 0 then -20.
        int hShift = Math.max(0, getLeft() - cropRect.left);
        int hShiftRight = Math.min(0, getRight() - cropRect.right);

        int vShift = Math.max(0, getTop() - cropRect.top);
        int vShiftBottom = Math.min(0, getBottom() - cropRect.bottom);
        if (hShift == 0)
            hShift = hShiftRight;
        if (vShift == 0)
            vShift = vShiftBottom;
        if (hShift != 0 || vShift != 0) {
            translateBy(hShift, vShift);
        }
    }
    
    private void zoomToFit(CropArea crop) {
        Rect cropRect = crop.bounds;
        float rectWidth = cropRect.width();
        float rectHeight = cropRect.height();
        float minRatio = 0.6f;
        // Target scale makes the area fill 60% of the tighter view dimension, never below 1.
        // Example: a 400x200 area in a 1000x800 view at scale 1 gives min(1.5, 2.4) = 1.5.
        float toScale = Math.max(1.0f, Math.min(getWidth() / rectWidth * minRatio, getHeight() / rectHeight * minRatio) * getScale());

        // Zooms only when the change exceeds 10% of the target, around the area's centre mapped to
        // view coordinates.
        if (Math.abs(toScale - getScale()) / toScale > .1) {
            float[] center = new float[] { crop.rect.centerX(), crop.rect.centerY() };
            Matrix matrix = getUnrotatedMatrix();
            matrix.mapPoints(center);
            zoomTo(toScale, center[0], center[1], 300);
        }
        keepInBounds(crop);
    }
    
    @Override
    protected void onDraw(Canvas canvas){
    	
    	// Drawing errors are printed and swallowed rather than propagated out of onDraw.
    	try{
            super.onDraw(canvas);
            for (CropArea crop : (ArrayList<CropArea>) cropAreas) {
                crop.draw(canvas);
            }
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }

	public void setCropArea(CropArea area) {
		this.cropAreas.clear();
		this.cropAreas.add(area);
		invalidate();
	}
	
	@Override
	public void clearCropAreas(){
		this.cropAreas.clear();
		invalidate();
	}

}
