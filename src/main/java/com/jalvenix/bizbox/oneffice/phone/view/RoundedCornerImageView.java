/*
 * An ImageView whose corners are cut to a rounded rectangle after the image is drawn, with an
 * optional stroked border on top. onDraw lets ImageView paint the image, composites a mask layer
 * over it, then strokes the border, reading the radius and border paint on every draw.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView{
	
    /**
     * Corner radius in pixels, used as both the x and y radius of the mask and the border.
     */
    private int radius = 100;
    private final Paint restorePaint = new Paint();
    private final Paint maskXferPaint = new Paint();
    private final Paint canvasPaint = new Paint();
    private final Rect bounds = new Rect();
    private final RectF boundsf = new RectF();
    
	private Paint mBorderPaint;                     // Border Color and Width
	private RectF mBorderRect = new RectF(); 
    
    public RoundedCornerImageView(final Context context) {
        super(context);
 
        init();
    }
 
    public RoundedCornerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
 
        init();
    }
 
    public RoundedCornerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
 
        init();
    }
 
    public void setRadius(final int radius) {
        this.radius = radius;
 
        invalidate();
    }
 
    private void init() {
        canvasPaint.setAntiAlias(true);
        canvasPaint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        maskXferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
 
        // The view renders into its own hardware layer, composited onto its parent with
        // restorePaint's SRC_ATOP mode.
        setLayerType(View.LAYER_TYPE_HARDWARE, restorePaint);
    }
	
	/**
	 * Takes effect on the next redraw, since no invalidate is issued here.
	 */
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
    protected void onDraw(final Canvas canvas) {
        // Mask and border follow the canvas clip rectangle rather than the view's width and
        // height.
        canvas.getClipBounds(bounds);
        boundsf.set(bounds);
 
        //draw the bitmap
        super.onDraw(canvas);
 
        // draw the mask
        canvas.saveLayer(boundsf, maskXferPaint, Canvas.ALL_SAVE_FLAG);
        // The layer starts fully transparent and gets an opaque white rounded rectangle; on
        // restore, MULTIPLY leaves the image unchanged under the white shape and zeroes colour and
        // alpha where the layer is transparent, clearing the corners.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(boundsf, radius, radius, canvasPaint);
        canvas.restore();
        
        if (mBorderPaint != null){
        	// The cast applies before the division, so a width of 5 gives an inset of 2; a width
        	// of 6 on bounds 0..100 insets 3, so the centred stroke spans 0..6.
        	int borderBoxSize = (int) mBorderPaint.getStrokeWidth() / 2;
        	mBorderRect.set(bounds.left + borderBoxSize, bounds.top + borderBoxSize, bounds.right - borderBoxSize, bounds.bottom - borderBoxSize);
            canvas.drawRoundRect(mBorderRect, radius, radius, mBorderPaint);
        }
    }
}
