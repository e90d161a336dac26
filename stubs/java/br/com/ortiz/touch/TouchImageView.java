/*
 * Stand-in for the TouchImageView library view, which no registry serves. It is a plain
 * ImageView with the members the app calls: the layout constructors, and the mapping of a point
 * on the view to the pixel of the drawable shown there.
 */
package br.com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Maps (x, y) on the view through the inverse of the image matrix. With clipToBitmap the
	 * result is held inside the drawable.
	 */
	public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		float[] ponto = {x - getPaddingLeft(), y - getPaddingTop()};
		inverse.mapPoints(ponto);
		Drawable drawable = getDrawable();
		if (clipToBitmap && drawable != null) {
			ponto[0] = Math.min(Math.max(ponto[0], 0), drawable.getIntrinsicWidth());
			ponto[1] = Math.min(Math.max(ponto[1], 0), drawable.getIntrinsicHeight());
		}
		return new PointF(ponto[0], ponto[1]);
	}
}
