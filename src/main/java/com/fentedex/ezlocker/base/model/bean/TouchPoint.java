/*
 * Public mutable holder for one touch position and the id of the pointer that produced it.
 */
package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

public class TouchPoint implements Serializable {

	public float x, y;
	public int pointerId;

}
