/*
 * Wraps a LionLockView whose shader is an SvgShader built from a mutable shape index; setindex
 * stores a new index and rebuilds the shader through UpdateShaderHelper.
 */
package com.fentedex.ezlocker.base.view.LionImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.fentedex.ezlocker.base.view.LionImageView.shader.ShaderHelper;
import com.fentedex.ezlocker.base.view.LionImageView.shader.SvgShader;

public class LionPrPwView extends LionLockView {

	/**
	 * Defaults to shape index 21 until setindex changes it.
	 */
	private int index = 21;

	public LionPrPwView(Context context) {
		super(context);
	}

	public LionPrPwView(Context context, int index) {
		super(context, index);
	}

	public LionPrPwView(Context context, boolean isInEditMode) {
		super(context, isInEditMode);
	}

	public LionPrPwView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LionPrPwView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ShaderHelper createImageViewHelper() {
		return new  SvgShader(index,false);
	}

	public void setindex(Context context,int i){
		index = i;
		UpdateShaderHelper(context,  index);
	}

}
