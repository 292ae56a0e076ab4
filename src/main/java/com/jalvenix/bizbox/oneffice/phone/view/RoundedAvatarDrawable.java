/*
 * Paints a bitmap clipped to an oval by filling the oval with a paint whose shader samples the
 * bitmap, then stroking an optional border over the same oval. onBoundsChange sizes the oval and
 * draw only paints it, so setBorder must be called before the bounds are set for the border inset
 * to apply; a later call changes stroke color and width but not the oval.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the bitmap inside an oval filling the bounds, with an optional border.
 */
public class RoundedAvatarDrawable extends BitmapDrawable {

	private int mBitmapWidth;
	private int mBitmapHeight;

	private RectF mRectF;

	private Paint mPaint;
	private Paint mBorderPaint;
	
	private Bitmap mBitmap;

	public RoundedAvatarDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		mBitmap = bitmap;
		mRectF = new RectF();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// No shader matrix is set, so the bitmap is sampled at its own pixel size from the canvas
		// origin, and CLAMP repeats its edge pixels wherever the oval reaches past it.
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();
	}
	
	public void setBorder(int color, int borderWidth){
		if(mBorderPaint == null){
			mBorderPaint = new Paint();
			mBorderPaint.setAntiAlias(true);
			mBorderPaint.setDither(true);
			mBorderPaint.setStyle(Paint.Style.STROKE);
		}
		
		mBorderPaint.setColor(color);
		mBorderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(mRectF, mPaint);
		if (mBorderPaint != null) {
			canvas.drawOval(mRectF, mBorderPaint);
		}
	}

	@Override
	protected void onBoundsChange(Rect $bounds) {
		super.onBoundsChange($bounds);
		
		if(mBorderPaint == null){
			mRectF.set($bounds);
		}
		else{
			// Insets by the whole stroke width, truncated to int: a 4-pixel border on bounds
			// 0,0,100,100 gives an oval of 4,4,96,96, and the stroke centred on that outline
			// covers 2 to 6 pixels in from each edge.
			int borderWidth = (int) mBorderPaint.getStrokeWidth();
			mRectF.set($bounds.left + borderWidth, $bounds.top + borderWidth, $bounds.right - borderWidth, $bounds.bottom - borderWidth);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Redraws only when the alpha actually changes.
		if (mPaint.getAlpha() != alpha) {
			mPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Always reported as translucent, so nothing assumes the corners outside the oval are
		// covered.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Intrinsic size is the bitmap's pixel size, read once in the constructor.
	 */
	@Override
	public int getIntrinsicWidth() {
		return mBitmapWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmapHeight;
	}

	@Override
	public void setAntiAlias(boolean aa) {
		mPaint.setAntiAlias(aa);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean $dither) {
		mPaint.setDither($dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean $filter) {
		mPaint.setFilterBitmap($filter);
		invalidateSelf();
	}
}
