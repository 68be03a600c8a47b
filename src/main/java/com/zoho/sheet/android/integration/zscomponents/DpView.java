/*
 * Draws a bitmap clipped to a circle. init fixes the drawing box from layout_width and
 * layout_height or from the avatar dimension. One of the two image setters scales the bitmap to
 * that box and installs it as a shader on the shared paint. onDraw then fills a circle with that
 * paint, and nothing is drawn until an image is set, which isImageSet reports. Changing the width
 * or height after an image is set does not rescale the bitmap already held by the shader.
 */
package com.zoho.sheet.android.integration.zscomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class DpView extends View {

	public static final String TAG = "DpView";

	/**
	 * The drawing box in pixels. Both image setters truncate it to whole pixels when scaling.
	 * Assigning these public fields directly skips the invalidate that setWidth and setHeight
	 * perform.
	 */
	public float width = 0, height = 0;
	float radius ;
	BitmapShader shader;
	Context context;
	Paint paint;

	public DpView(Context context) {
		super(context);
		init(context, null);
	}
	public DpView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public DpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	public DpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
					android.R.attr.layout_width,
					android.R.attr.layout_height
			});
			// The avatar dimension is used when the attribute is absent or is match_parent or wrap_content. Both values are
			// whole pixels here, but fractional in the no-attributes branch.
			width = layoutDimensionOrDefault(a, 0 /* layout_width */, (int) context.getResources().getDimension(R.dimen.user_avatar_dimension));
			height = layoutDimensionOrDefault(a, 1 /* layout_height */, (int) context.getResources().getDimension(R.dimen.user_avatar_dimension));
			ZSLoggerPreview.LOGD(TAG, "init "+width+" "+height);
			a.recycle();
		}else {
			width = context.getResources().getDimension(R.dimen.user_avatar_dimension);
			height = context.getResources().getDimension(R.dimen.user_avatar_dimension);
		}
		paint = new Paint();
	}

	/**
	 * A fixed size such as 40dp arrives already converted to pixels. match_parent and wrap_content
	 * come back as negative constants and are replaced by defValue.
	 */
	private static int layoutDimensionOrDefault(TypedArray a, int index, int defValue) {
		int value = a.getLayoutDimension(index, defValue);
		return value < 0 ? defValue : value;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(shader != null) {
			// The radius is half the larger side and the centre is the middle of the box. For a 40
			// x 60 box the circle has radius 30 at (20, 30), so it reaches 10 px past the left and
			// right edges of the 40 px width.
			radius = Math.max(width, height)/2;
			canvas.drawCircle(width / 2, height / 2, radius, paint);
		}
	}

	public void setWidth(float width){
		this.width = width;
		invalidate();
	}

	public void setHeight(float height){
		this.height = height;
		invalidate();
	}

	public void setImageResource(Bitmap bitmap){
		// extractThumbnail keeps the aspect ratio and centre-crops to width x height. With
		// OPTIONS_RECYCLE_INPUT, the bitmap passed in may be recycled, so the caller should not
		// draw it afterwards.
		Bitmap b = ThumbnailUtils.extractThumbnail(bitmap,(int)width, (int)height,  ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		invalidate();
	}

	public void setBitmapImage(Bitmap bitmap){
		// Unlike setImageResource, the image is stretched to the exact box without cropping, with
		// filtering off, and the input bitmap is left as it was.
		Bitmap b = Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, false);
		shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		invalidate();
	}

	public boolean isImageSet() {
		return shader != null;
	}
}
