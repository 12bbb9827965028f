/*
 * Holds shared Universal Image Loader setup: one lazily built global ImageLoaderConfiguration and
 * several cached DisplayImageOptions presets. The presets differ in placeholder drawable and
 * memory caching. Each preset starts from getSimpleOptionBuilder. That builder resets the view
 * before loading, enables disk caching, uses exact scaling, honours EXIF data, picks a bitmap
 * config by screen density and fades images in over 300 ms. getImageLoader initializes the
 * singleton loader through initImageLoader on first use. Cached presets are built once from the
 * first Context passed and reused after that.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.britenix.lafaso.R;

/**
 * 显示图片的配置项
 * 
 */
public class DisplayImageOptionsUtils {

    /**
     * Each cached preset is filled on the first call of its getter and returned unchanged
     * afterwards.
     */
    private static DisplayImageOptions options;
    private static DisplayImageOptions optionsForSale;
	private static DisplayImageOptions optionsForModeView;
	private static DisplayImageOptions optionsForSingleModeView;

    private DisplayImageOptionsUtils(){}

	private static ImageLoaderConfiguration config;

	/**
	 * When the loader is not yet initialized, it is set up with the application context rather
	 * than the context passed in.
	 */
	public static ImageLoader getImageLoader(Context con){
		ImageLoader imageloader = ImageLoader.getInstance();
		if(imageloader.isInited()){
			imageloader = ImageLoader.getInstance();
		}else{
			initImageLoader(con.getApplicationContext());
			imageloader = ImageLoader.getInstance();
		}
		return imageloader;
	}
	
    @Deprecated
	public static synchronized DisplayImageOptions getInstance(Context context){
		if(options == null ){
            DisplayImageOptions.Builder builder = getSimpleOption(context);
			// All three placeholder states (loading, empty URI, failure) use the same drawable.
			builder = builder.showImageOnLoading(context.getResources().getDrawable(R.drawable.img_productlist_background));
			builder = builder.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_productlist_background));
			builder = builder.showImageOnFail(context.getResources().getDrawable(R.drawable.img_productlist_background));
			options = builder.build();
		}
		return options;
	}
	
	/**
	 * 
	 * @param context
	 * @param onLoadingImage 加载中图片
	 * @param emptyUrlImage 空url图片
	 * @param onFailImage 失败图片
	 * @param isShowImage 是否显示以上占位图片
	 */
	public static synchronized DisplayImageOptions getInstance(Context context,int onLoadingImage,int emptyUrlImage,int onFailImage,boolean isShowImage){
		// Unlike the other getters, this builds a fresh options object on each call and stores
		// nothing.
		DisplayImageOptions option = null;
		if(option == null ){
            DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context,true);
            // When isShowImage is false, no placeholders are set and the three drawable ids are
            // ignored.
            if(isShowImage){
	            builder = builder.showImageOnLoading(context.getResources().getDrawable(onLoadingImage));
	            builder = builder.showImageForEmptyUri(context.getResources().getDrawable(emptyUrlImage));
	            builder = builder.showImageOnFail(context.getResources().getDrawable(onFailImage));
            }
            option = builder.build();
		}
		return option;
	}
	
    public static synchronized DisplayImageOptions getInstanceForSale(Context context){
		if(optionsForSale == null ){
            DisplayImageOptions.Builder builder = getSimpleOption(context);
			builder = builder.showImageOnLoading(context.getResources().getDrawable(R.drawable.img_saleproduct_background));
			builder = builder.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_saleproduct_background));
			builder = builder.showImageOnFail(context.getResources().getDrawable(R.drawable.img_saleproduct_background));
			optionsForSale = builder.build();
		}
		return optionsForSale;
	}

    public static DisplayImageOptions getOptions(Context context) {
        return getOptions(context, true);
    }
	
	public static DisplayImageOptions getOptions(Context context, boolean isOpenMemory){
		// isOpenMemory only matters on the first build. For example, getOptions(ctx) followed by
		// getOptions(ctx, false) returns the memory-caching preset both times.
		if (optionsForModeView == null) {
            Drawable imgDrawable = context.getResources().getDrawable(R.drawable.img_saleproduct_background);
            DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context, isOpenMemory);
            optionsForModeView = builder.showImageOnLoading(imgDrawable)
                    .showImageForEmptyUri(imgDrawable).showImageOnFail(imgDrawable).build();
		}
		return optionsForModeView;
	}
    

	public static DisplayImageOptions getSingleModeViewOptions(Context context) {
		if (optionsForSingleModeView == null) {
		    // Same base builder as the other presets, but with the rectangular loading drawable
		    // for all three states.
		    DisplayImageOptions.Builder builder = getSimpleOption(context);
			Drawable imgDrawable = context.getResources().getDrawable(R.drawable.default_img_loading_rectangle);
			optionsForSingleModeView = builder.showImageOnLoading(imgDrawable).showImageForEmptyUri(imgDrawable).showImageOnFail(imgDrawable).build();
		}
		return optionsForSingleModeView;
	}

    private static DisplayImageOptions.Builder getSimpleOption(Context context) {
        return getSimpleOptionBuilder(context, true);
    }

    private static DisplayImageOptions.Builder getSimpleOptionBuilder(Context context, boolean isOpenMemory) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder = builder.resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(getPhotoConfig())
                .displayer(new FadeInBitmapDisplayer(300));
        // Memory caching is set explicitly either way, so the flag alone decides it.
        if(isOpenMemory){
        	builder = builder.cacheInMemory(true);
        }else{
        	builder = builder.cacheInMemory(false);
        }
        return builder;
    }
    
    /**
     * Density 240 dpi or more uses ARGB_8888 (4 bytes per pixel); lower densities use RGB_565 (2
     * bytes per pixel). For example, 160 dpi gives RGB_565.
     */
    private static Bitmap.Config getPhotoConfig(){
		float density = DeviceUtils.getDensityDpi();
		if(density >= 240){
			return Bitmap.Config.ARGB_8888;
		}else{
			return Bitmap.Config.RGB_565;
		}
	}

	public static void initImageLoader(Context context) {
		if (config == null) {
			// Built once with thread priority NORM_PRIORITY - 2 (that is 3), MD5 disk cache names,
			// LIFO task order and a weak-reference memory cache.
			config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
					.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
		}
		ImageLoader.getInstance().init(config);
	}
}
