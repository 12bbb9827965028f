/*
 * Builds one titled card from sale_ad_layout that holds a single TodayupItemView and an optional
 * view-more link that opens NativeSpecSellActivity. refresh hides the whole card when the item is
 * null. Otherwise it toggles the link, shows or hides the title, and forwards the item and server
 * time to the item view it finds as the tag of the container's first child. dispose does nothing.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.i.IDispose;
import com.pelneria.mobile.sale.bean.Areas;
import com.britenix.lafaso.R;

public class TodayupView implements IDispose{
	/**
	 * Gap below the item view in dp, converted to pixels when the view is added.
	 */
	private final int    MARGIN_BOTTOM = 6;
	private Context        context        = null;
	private View           rootView       = null;
	private View           titleLayout    = null;
	private TextView       titleTv        = null;
	
	private LinearLayout   groupLayout    = null;
    private LinearLayout   viewMoreLayout = null;
    private TextView       viewMoreTv     = null;
	private ITodayUp       todayUp        = null;
	public TodayupView(Context context, ITodayUp todayUp) {
		this.context     = context;
		this.todayUp     = todayUp;
		initUI();
	}
	
	private void initUI() {
		rootView       = LayoutInflater.from(context).inflate(R.layout.sale_ad_layout,null);
        rootView.setTag(this);        
		titleLayout    = rootView.findViewById(R.id.salead_titlelayout); 
		titleTv        = (TextView) rootView.findViewById(R.id.salead_title);
		groupLayout    = (LinearLayout) rootView.findViewById(R.id.salead_container);
        viewMoreLayout = (LinearLayout) rootView.findViewById(R.id.salead_viewmore_layout);
        viewMoreTv     = (TextView) rootView.findViewById(R.id.salead_viewmore);
        // The link starts hidden and is shown only when refresh is called with isShowViewMore set
        // to true.
        viewMoreLayout.setVisibility(View.GONE);
        viewMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs a BasicActivity; with any other context the click does nothing.
                if(v == viewMoreTv && context instanceof BasicActivity){
                    Intent intent = new Intent(context, NativeSpecSellActivity.class);
                    ((BasicActivity)context).gotoActivity(intent);
                }               
            }
        });
		// Exactly one item view is created here, and refresh only ever binds the container's first
		// child.
		TodayupItemView  view1 = new TodayupItemView(context, todayUp);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
		         LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		lp1.bottomMargin= DPUtil.dip2px(context,MARGIN_BOTTOM);
		groupLayout.addView(view1.getItemView(),lp1);
		setVisibile(true);
	}
	
	public void setVisibile(boolean isVisOrInvis){
		if(isVisOrInvis)    rootView.setVisibility(View.VISIBLE);
		else                rootView.setVisibility(View.GONE);
	}
	
	public View getRootView(){
		return rootView;		
	}

	public void refresh(String title, int titleColor, long servTimeMillis, Areas item, boolean isShowViewMore){
		if(null == item){
			setVisibile(false);
		}else{
			setVisibile(true);
		    if(isShowViewMore){
		        viewMoreLayout.setVisibility(View.VISIBLE);
	        } else{
	            viewMoreLayout.setVisibility(View.GONE);
	        }
			
			if(StringUtil.isEmpty(title)){
				titleLayout.setVisibility(View.GONE);
			}else{
				titleLayout.setVisibility(View.VISIBLE);
				titleTv.setText(StringUtil.filterString(title));
				// A titleColor of -1 keeps the text view's current colour; any other value is
				// applied.
				if (titleColor != -1) {
					titleTv.setTextColor(titleColor);
				}
			}
			TodayupItemView itemView = null;
			if(groupLayout.getChildCount()>0){
				View view = groupLayout.getChildAt(0);
				// If the first child is not tagged with a TodayupItemView, the item is not bound.
				if(view.getTag() instanceof TodayupItemView){
					itemView = (TodayupItemView) view.getTag();
				}
			}
			if(null!= itemView){
				itemView.refresh(item, servTimeMillis);
			}
			groupLayout.invalidate();
		}		
	}
	@Override
	public void dispose() {
	}

}
