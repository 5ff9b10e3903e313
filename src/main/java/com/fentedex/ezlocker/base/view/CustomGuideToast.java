/*
 * Builds a toast from the guide layout, puts the given text in its guide text view, and wires its
 * delete image to hide the toast. The custom toast window animation is set in init after the base
 * setup.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

public class CustomGuideToast extends AbsCustomToast{

	public CustomGuideToast(Context context) {
		super(context);
	}

	@Override
	protected void init(final Context context) {
	    super.init(context);
		mParams.windowAnimations = R.style.custom_toast_anim_view;
	}
	
	public static CustomGuideToast makeText(Context context, CharSequence text, int duration){
		final CustomGuideToast toast = new CustomGuideToast(context);
		View nextView = LayoutInflater.from(context).inflate(R.layout.layout_custom_guide_toast, null);
		// The text argument fills this view; it must exist in the guide layout, as the result is
		// used directly.
		TextView guideText = (TextView) nextView.findViewById(R.id.custiom_guide_text);
		guideText.setText(text);
		((ImageView)nextView.findViewById(R.id.img_delete)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Exceptions from hide are swallowed so they do not escape the click handler.
				try{
					if(toast!=null)
						toast.hide();
				}catch(Exception e){
					
				}
			}
		});
		
		// Only the view and duration are stored; showing the toast is left to the caller.
		toast.mNextView = nextView;
		toast.mDuration = duration;
		return toast;
	}
}
