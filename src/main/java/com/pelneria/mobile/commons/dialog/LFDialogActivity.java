/*
 * Shows a pop-up advertisement image whose width is 75% of the screen width. The image comes from
 * an IImageBean passed under the IMAGEBEAN extra. onCreate inflates the layout, sizes the ad
 * container, then calls initPassData, which calls loadingImage to add a DLayout1Average view to
 * that container. Tapping the image records BI values on the activity, sends a jump JSON built
 * from the bean to NativeHtml5, and closes the dialog. The close button only finishes.
 */
package com.pelneria.mobile.commons.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.pelneria.mobile.commons.view.dynamicLayout.DLayout1Average;
import com.pelneria.mobile.html5.NativeHtml5;
import com.britenix.lafaso.R;

public class LFDialogActivity extends BasicActivity 
{
	public static final String IMAGEBEAN  = "imagebean";
	
	private Context mContext;
	
	private LinearLayout layout_adv;
	private ImageView layout_close;
	
	private final static double WIDTHSCALE = 0.75; //图片宽度占屏幕宽度的比例
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lfdialog_activity);
        
      
	        ///首页弹出广告曝光
       MALLBI.getInstance(this).page_shouyetanchuguanggao();
        
        mContext = this;
        
        layout_adv = (LinearLayout)findViewById(R.id.lfdialog_layout_adv);
        layout_close = (ImageView)findViewById(R.id.lfdialog_layout_close);
        layout_close.setOnClickListener(this);

        // The cast truncates: a 1081 px display gives 1081 * 0.75 = 810.75, so the width is 810.
        int screenwidth = (int)(getWindowManager().getDefaultDisplay().getWidth()*WIDTHSCALE);
        
        // The cast only works while the parent of lfdialog_layout_adv in lfdialog_activity is a
        // RelativeLayout; any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout_adv.getLayoutParams();
        
        params.width = screenwidth;
        
        layout_adv.setLayoutParams(params);
        
        // This must run after mContext is set and layout_adv is found, because loadingImage uses
        // both.
        initPassData();
	}
	
	private void initPassData()
	{	
		Bundle bundle = this.getIntent().getExtras();
		
		// With no extras, or no IMAGEBEAN key, nothing is loaded and the dialog stays open with
		// only the close button. Only a present key holding null finishes the activity.
		if(bundle != null && bundle.size() > 0)
		{
		    if (bundle.containsKey(IMAGEBEAN))
		    {
		    	iImageBean = (IImageBean)bundle.getSerializable(IMAGEBEAN);
			    if (iImageBean != null) 
			    {
			    	loadingImage(iImageBean);
				}
			    else
			    {
			    	LFLog.error("loadingImageView bean is null");
			    	finish();
			    	return;
			    }
		    }		     
		}
	
	}
	
	private IImageBean iImageBean;
	
	/**
	 * 加载图片
	 */
	public void loadingImage(IImageBean iImageBean)
	{
		// The callback runs when the displayed image is tapped and receives the tapped bean, not
		// the field.
		DLayout1Average dLayout1Average = new DLayout1Average(mContext, new IImageViewOnclicKCallBack() 
		{
			
			@Override
			public void callBack(IImageBean imageBean) 
			{
				String modelId = imageBean.getModelId();
				String sequence = imageBean.getSequence();				
				// Blank modelId or sequence values are skipped, so earlier BI values on the
				// activity are left in place.
				if (!StringUtil.isBlank(modelId))
				{					
					((BasicActivity)mContext).key_value(LFDialogActivity.class.getName(), modelId);
				}
				if (!StringUtil.isBlank(sequence)) 
				{
					((BasicActivity)mContext).mBiPath.sequence = sequence;
				}
				
			    MALLBI.getInstance(LFDialogActivity.this).page_shouyetanchuguanggao(imageBean.getModelId());
			    // Converts the bean to a jump object, serializes it with UGson, and hands it to
			    // NativeHtml5 with this activity as the context. finish() follows, so the dialog
			    // closes after the jump is dispatched.
			    NativeHtml5.getInstance((BasicActivity)LFDialogActivity.this.mContext, null).h5_2_androidx(UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(imageBean)));	
			    LFDialogActivity.this.finish();
			}
		});
		
		dLayout1Average.refreshData(iImageBean);
		
		layout_adv.addView(dLayout1Average.getView());
	}

	@Override
	public void handleCreate() {
		
	}

	@Override
	public View initContentView() {
		// Content is already set through setContentView in onCreate.
		return null;
	}

	@Override
	protected void customOnClick(View view) {
		
		switch (view.getId()) {
		case R.id.lfdialog_layout_close:
			finish();
			break;

		default:
			break;
		}
	}
}
