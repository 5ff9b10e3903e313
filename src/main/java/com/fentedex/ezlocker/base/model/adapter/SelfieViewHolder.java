/*
 * Keeps a selfie row's image view in the row's tag for reuse.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.widget.ImageView;

class SelfieViewHolder {
    ImageView imageView;
}
