/*
 * Draws images loaded through Glide and paints a nine-patch chat bubble, taken from the
 * chatBackground attribute, over them. The constructor decodes the bubble once; onDraw renders it
 * into a bitmap the size of the image and draws that on top.
 */
package com.jalsalia.vchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.utils.DensityUtils;

/**
 * 自定义ImageView
 *
 */
public class MyImageView  extends ImageView{

	Bitmap chatBackground;
	NinePatchDrawable ninePatchDrawable;
	private Paint paint;
	private NinePatch np;

	public MyImageView(Context context) {
		this(context, null, 0);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int resource = 0;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MyImageView, defStyleAttr, 0);
		// With no chatBackground attribute the id is 0, decodeResource yields null, and np stays
		// null, so no bubble is ever drawn.
		resource = typedArray.getResourceId(R.styleable.MyImageView_chatBackground, 0);
		chatBackground = BitmapFactory.decodeResource(getResources(), resource);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (chatBackground != null) {
			np = new NinePatch(chatBackground,chatBackground.getNinePatchChunk(),null);
			ninePatchDrawable = new NinePatchDrawable(getContext().getResources(), chatBackground, chatBackground.getNinePatchChunk(), new Rect(), null);
		}
		typedArray.recycle();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){    
		    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);    
		}    
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable=getDrawable();
		// Only Glide drawables are drawn at all; any other drawable, or none, leaves the view
		// blank.
		if(drawable!=null&&drawable instanceof GlideDrawable){
			super.onDraw(canvas);
			// 小尺寸GIF(表情)不绘制气泡背景
			if (np != null && (!(drawable instanceof GifDrawable)||(DensityUtils.px2Dp(getContext(), drawable.getIntrinsicWidth())>40||DensityUtils.px2Dp(getContext(), drawable.getIntrinsicHeight())>40))) {
				// A new ARGB_8888 bitmap sized to the drawable's intrinsic pixels is made on each
				// draw and placed at the view's top-left corner.
				Bitmap mSrcBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(mSrcBitmap);
				Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				np.draw(mCanvas, rect, paint);
				canvas.drawBitmap(mSrcBitmap, 0, 0f, paint);
			}
		}
	}
}
