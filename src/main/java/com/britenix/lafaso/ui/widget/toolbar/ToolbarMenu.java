/*
 * Collects menu item views in mMenus and, on build, shows them as its children with the toolbar as
 * their click listener, so each click reaches IOSToolbar.onClick carrying the item's id. Items can
 * be made from a ToolBarItem or added as ready views.
 */
package com.britenix.lafaso.ui.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolbarMenu extends LinearLayout{
	
	IOSToolbar mIOSToolbar;
	List<View> mMenus = new ArrayList<View>();
	
	public ToolbarMenu(Context context) {
		this(context, null);
	}

	public ToolbarMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setToolBar(IOSToolbar toolBar){
		mIOSToolbar=toolBar;
	}
	
	
	public void addMenuItem(IOSToolbar.ToolBarItem item){
		// An id of -1, which is also View.NO_ID, is rejected because clicks are reported by view
		// id.
		if(item.id==-1){
			throw new IllegalArgumentException("item id 不能为空");
		}
		TextView view=new TextView(getContext());
	
		view.setText(item.text);
		if(item.textSize!=-1){
			view.setTextSize(item.textSize);
		}
		if(item.textColor!=-1){
			view.setTextColor(item.textColor);
		}
		if(item.icon!=-1){
			Drawable drawable=getContext().getResources().getDrawable(item.icon);
			IOSToolbar.setTextViewDrawable(view, drawable, IOSToolbar.dip2px(getContext(), 5));
		}
		view.setId(item.id);
		// Items only wait in mMenus; nothing appears until build runs.
		mMenus.add(view);
	}
	
	public void addMenuItem(View v){
		if(v.getId()==-1){
			throw new IllegalArgumentException("view id 不能为空");
		}
		mMenus.add(v);
	}
	
	public void build(){
		// mMenus is not cleared, so a later build shows the same items again plus any added since.
		removeAllViews();
		// A reversed copy of the list is shown, so items added as A,B,C show
		// as C,B,A on every build.
		List<View> menus = new ArrayList<View>(mMenus);
		Collections.reverse(menus);
		for(View v:menus){	
			if(mIOSToolbar!=null){
				v.setOnClickListener(mIOSToolbar);
			}
			addView(v );
		}
	}
}
