/*
 * ImageView that draws a linked PhotoCanvasView shifted by a set translation, then outlines its
 * own clip bounds. setTranslation stores the offset and requests a redraw. onDraw always uses the
 * border paint that setPhotoCanvas creates.
 */
package com.brimedex.aperuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipCanvasView extends ImageView{
	private float translateX;
	private float translateY;
	private PhotoCanvasView photoCanvas;
	private Paint borderPaint;
	
	public ClipCanvasView(Context context) {
		super(context);
	}
	public ClipCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTranslation(float moveX, float moveY) {
		translateX = moveX;
		translateY = moveY;
		postInvalidate();
	}
	public void setPhotoCanvas(PhotoCanvasView canvas) {
		photoCanvas = canvas;
		
		// Scaling by density keeps the stroke at 2 dp, e.g. 6 px at density 3.
		float scale = getResources().getDisplayMetrics().density;
		
		borderPaint = new Paint();
		borderPaint.setColor(getResources().getColor(R.color.mainColor));
		borderPaint.setStrokeWidth(2 * scale);
		borderPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(photoCanvas != null){
			// Save and restore keep the translation from shifting the border drawn afterwards.
			canvas.save();
			canvas.translate(translateX, translateY);
			photoCanvas.draw(canvas);
			canvas.restore();
		}
		
		canvas.drawRect(canvas.getClipBounds(), borderPaint);
	}
}
