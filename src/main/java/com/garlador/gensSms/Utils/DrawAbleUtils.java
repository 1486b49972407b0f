/*
 * Greys out or recolours drawables by applying a saturation colour-matrix filter to them.
 */
package com.garlador.gensSms.Utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawAbleUtils {
	
	public static Drawable setSaturation(Context context,int drawableId) {
		Drawable mDrawable = context.getResources().getDrawable(drawableId);
		// mutate() gives this drawable its own state, so the filter does not spread to other
		// drawables loaded from the same resource.
		mDrawable.mutate();
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0f);
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cMatrix);
		mDrawable.setColorFilter(cmcf);
		return mDrawable;
	}

	public static void setSaturation(Drawable mDrawable, float d) {
		mDrawable.mutate();
		ColorMatrix cMatrix = new ColorMatrix();
		// A saturation of 0 gives greyscale and 1 leaves colours unchanged.
		cMatrix.setSaturation(d);
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cMatrix);
		mDrawable.setColorFilter(cmcf);
	}

}
