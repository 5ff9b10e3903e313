/*
 * Builds the initial crop rectangle for the activity's bitmap and installs it as the crop view's
 * only area. The rectangle is centered, its longer side is four fifths of the bitmap's shorter
 * side, and when the activity has a nonzero target size it takes that aspect ratio.
 * scheduleDefaultArea runs this on the activity's handler, redraws, and selects the area when it
 * is the only one.
 */
package imagecrop.widget.crop;

import android.graphics.Rect;
import android.graphics.RectF;

import com.fentedex.ezlocker.R;

class CropAreaController {
    final BaseCropActivity activity;

    CropAreaController(BaseCropActivity activity) {
        this.activity = activity;
    }

    final void createDefaultArea(){
        // Without a bitmap there is nothing to size against, so no area is created.
        if (activity.bitmapHolder == null){
        	return;
        }
        CropArea crop = new CropArea(activity.cropView, activity.getResources().getColor(R.color.photocrop_ok_bg));
        
        int bitWidth = activity.bitmapHolder.getWidth();
        int bitHeight = activity.bitmapHolder.getHeight();
        Rect brect = new Rect(0, 0, bitWidth, bitHeight);
        
        // Example: a 1000x800 bitmap gives min 640; with a 1600x900 target, height becomes
        // 640*900/1600 = 360, so the area is 640x360 at left 180, top 220.
        int min = 4 * Math.min(bitWidth, bitHeight) / 5;
        
        int width = min;
        int height = min;
        if(activity.imageWidth != 0 && activity.imageHeight != 0){
	    	if(activity.imageWidth > activity.imageHeight){
	    		height = min * activity.imageHeight / activity.imageWidth ;
	    	}else{
	    		width =  min * activity.imageWidth / activity.imageHeight ;
	    	}
        }
        int left = (bitWidth - width) / 2;
        int top = (bitHeight - height) / 2;
        RectF rect = new RectF(left, top, left + width, top + height);
        // The final argument is true only when both target dimensions are nonzero.
        crop.setGeometry(activity.cropView.getUnrotatedMatrix(), brect, rect, (activity.imageWidth == 0 || activity.imageHeight == 0) ? false : true);
        activity.cropView.setCropArea(crop);
    }

    
    public void scheduleDefaultArea() {
    	activity.handler.post(new Runnable() {
    		@Override
    		public void run() {
    			createDefaultArea();
                activity.cropView.invalidate();
                
                //when only one crop rect, select it
                if(activity.cropView.cropAreas.size() == 1){
                	activity.singleArea = (CropArea) activity.cropView.cropAreas.get(0);
                	activity.singleArea.setSelected(true);
                }
    		}
    	});
    }
}
