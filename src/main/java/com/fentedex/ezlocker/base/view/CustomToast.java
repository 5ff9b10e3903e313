/*
 * Builds a toast from the plain custom layout whose delete image hides it when tapped, using the
 * custom toast window animation set in init after the base setup.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;

public class CustomToast extends AbsCustomToast{

	public CustomToast(Context context) {
		super(context);
	}

	@Override
	protected void init(final Context context) {
	    super.init(context);
		// Set after super.init, so any value from the base setup is replaced.
		mParams.windowAnimations = R.style.custom_toast_anim_view;
	}
	
	public static CustomToast makeText(Context context, CharSequence text, int duration){
		final CustomToast toast = new CustomToast(context);
		View nextView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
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
		
		// Only the view and duration are stored; showing is left to the caller.
		toast.mNextView = nextView;
		toast.mDuration = duration;
		return toast;
	}
}
