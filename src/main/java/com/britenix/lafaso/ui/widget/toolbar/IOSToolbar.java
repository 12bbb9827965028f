/*
 * Implements a toolbar view with a navigate text, a title area and a menu area, inflated from a
 * layout and configured from XML attributes in init. The setters change each part, and their int
 * and nullable variants treat sNull or null as "leave unchanged". Clicks from the navigate text,
 * the default menu text and any item view built by ToolbarMenu all arrive at onClick, which
 * forwards them to the ToolBarMenuListener by view id. A custom menu is made by setting a
 * ToolbarMenuCreator and then calling build, which lets the creator fill the ToolbarMenu before it
 * lays out its items.
 */
package com.britenix.lafaso.ui.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class IOSToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * Color used when setToolbarBackground receives null: opaque white.
     */
    private static final int sDefaultBackground = 0xFFFFFFFF;
    private static final int sDefaultHeight = 48;
    /**
     * Sentinel meaning "no value": the int setters skip it, and init passes it as the default so
     * an absent color attribute leaves the layout's color in place.
     */
    private static final int sNull = -99999;

    /**
     * Describes one menu item for ToolbarMenu.addMenuItem; a field at -1 or null counts as unset,
     * and only id is required.
     */
    public static class ToolBarItem {

        public int id = -1;
        public int icon = -1;
        public int textColor = -1;
        public int textSize = -1;
        public String text = null;
    }

    /**
     * The navigate text calls onToolBarNavigateClicked; menu clicks call onToolBarMenuSelected
     * with 0 for the default menu text, or with the item's view id otherwise.
     */
    public interface ToolBarMenuListener {
        void onToolBarMenuSelected(int id);
        void onToolBarNavigateClicked();
    }

    /**
     * Called by build with the toolbar's menu container; returning true makes the container lay
     * out the items added to it.
     */
    public interface ToolbarMenuCreator {
        boolean onCreateToolbarMenu(ToolbarMenu menu);
    }

    private RelativeLayout mToolbarContentLayout;
    private View mElevation;

    private TextView mNavigateTextView;

    private FrameLayout mTitleContainer;
    private TextView mTitleTextView;

    private ToolbarMenu mMenuContainer;
    private TextView mMenuTextView;
    /**
     * While true, the single menu text view is used: its text can be set, its clicks report id 0,
     * and color and size are applied to it directly instead of being stored.
     */
    private boolean mDefaultMenu = true;
    private boolean mDefaultTitle = true;
    private ColorStateList mMenuTextColor;
    private int mMenuTextSize;
    private int mMenuStyle;

    private ToolBarMenuListener mSelectedListener;
    private ToolbarMenuCreator mCreator;


    public IOSToolbar(Context context) {
        super(context);
        init(null, 0);
    }

    public IOSToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IOSToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Call after setMenuCreator and add items inside the creator; a null creator or a false return
     * leaves the menu unchanged.
     */
    public void build() {
        if (mCreator != null && mCreator.onCreateToolbarMenu(mMenuContainer)) {
            mMenuContainer.build();
        }
    }

    //////////////////////////////////Title/////////////////////////////////////////////////////////

    public void setTitle(String title) {
        // Null is ignored, so init can pass an absent title attribute without clearing the
        // layout's text.
        if (title != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitle(int titleId) {
        mTitleTextView.setText(titleId);
    }

    public void setTitleTextColor(int color) {
        if (color != sNull) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setTitleTextSize(int size) {
        if (size != sNull) {
            // TextView.setTextSize(float) takes scaled pixels, so the int is treated as sp.
            mTitleTextView.setTextSize(size);
        }
    }
	
	
	/*
	 * Icon位于title的左侧
	 */

    public void setTitleIcon(Drawable drawable) {
        if (drawable != null) {
            setTextViewDrawable(mTitleTextView, drawable, dip2px(getContext(), sDefaultDrawablePadding));
        }
    }

    /**
     * Replaces the title container's children with the given view and marks the title as
     * non-default.
     */
    public void setTitle(View view) {
        if (view == null) {
            throw new IllegalArgumentException("View不能为空");
        }
        mTitleContainer.removeAllViews();
        mDefaultTitle = false;
        mTitleContainer.addView(view);
    }


    //////////////////////////////////Navigate//////////////////////////////////////////////////////

    public void setNavigateText(String title) {
        if (title != null) {
            mNavigateTextView.setText(title);
        }
    }

    public void setNavigateText(int titleId) {
        mNavigateTextView.setText(titleId);
    }

    public void setNavigateTextColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            mNavigateTextView.setTextColor(colorStateList);
        }
    }

    public void setNavigateTextColor(int color) {
        if (color != sNull) {
            mNavigateTextView.setTextColor(color);
        }
    }

    public void setNavigateTextSize(int size) {
        if (size != sNull) {
            mNavigateTextView.setTextSize(size);
        }
    }

    public void setNavigateIcon(Drawable drawable) {
        if (drawable != null) {
            setTextViewDrawable(mNavigateTextView, drawable, dip2px(getContext(), sDefaultDrawablePadding));
        }
    }


    //////////////////////////////////Menu//////////////////////////////////////////////////////

    /*
     * 仅在默认情况下可调用
	 */

    public void setMenuText(String title) {
        // A non-default menu is built from items, so there is no single text view to rename.
        if (!mDefaultMenu) {
            throw new UnsupportedOperationException("非默认menu不能设置名称");
        }
        if (title != null) {
            mMenuTextView.setText(title);
            // Clearing the compound drawables lets the text replace any icon on the menu view; the
            // resource-id variant below does not clear them.
            mMenuTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setMenuText(int titleId) {
        if (!mDefaultMenu) {
            throw new UnsupportedOperationException("非默认menu不能设置名称");
        }
        mMenuTextView.setText(titleId);
    }

    public void setMenuTextColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // For the default menu the color is applied at once; otherwise it is only kept in
            // mMenuTextColor and applied to no view here.
            if (mDefaultMenu) {
                mMenuTextView.setTextColor(colorStateList);
            } else {
                mMenuTextColor = colorStateList;
            }
        }
    }

    public void setMenuTextColor(int color) {
        if (color != sNull) {
            if (mDefaultMenu) {
                mMenuTextView.setTextColor(color);
            } else {
                mMenuTextColor = ColorStateList.valueOf(color);
            }
        }
    }

    public void setMenuTextSize(int size) {
        if (size != sNull) {
            if (mDefaultMenu) {
                mMenuTextView.setTextSize(size);
            } else {
                mMenuTextSize = size;
            }
        }
    }

    public void setMenuIcon(Drawable drawable) {
    }

    //////////////////////////////////配置//////////////////////////////////////////////////////

    public void setToolbarBackground(Drawable drawable) {
        if (drawable != null) {
            // API levels above 16 use setBackground, lower ones the older setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > 16) {
                mToolbarContentLayout.setBackground(drawable);
            } else {
                mToolbarContentLayout.setBackgroundDrawable(drawable);
            }
        } else {
            mToolbarContentLayout.setBackgroundColor(sDefaultBackground);
        }
    }

    public void setMenuCreator(ToolbarMenuCreator creator) {
        mCreator = creator;
    }

    public void setMenuSelectedListener(ToolBarMenuListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the two text views comes from an item view that ToolbarMenu.build
        // wired to this listener, and it is reported unchanged.
        switch (id) {
            case R.id.toolbar_navigate_tv:
                if (mSelectedListener != null) {
                    mSelectedListener.onToolBarNavigateClicked();
                }
                break;
            case R.id.toolbar_menu_tv:
                // When the menu is not default, a click on the menu text is dropped; item views
                // reach the default branch instead.
                if (mDefaultMenu) {
                    dispatchItemSelected(0);
                }
                break;

            default:
                dispatchItemSelected(id);
                break;
        }
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout's views, so the findViewById calls below
        // resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_layout, this);

        mToolbarContentLayout = (RelativeLayout) findViewById(R.id.toolbar_content_layout);
        mElevation = findViewById(R.id.toolbar_elevation);

        mNavigateTextView = (TextView) findViewById(R.id.toolbar_navigate_tv);

        mTitleTextView = (TextView) findViewById(R.id.toolbar_title_tv);
        mTitleContainer = (FrameLayout) findViewById(R.id.toolbar_title_container);

        mMenuContainer = (ToolbarMenu) findViewById(R.id.toolbar_menu_container);
        mMenuTextView = (TextView) findViewById(R.id.toolbar_menu_tv);

        mNavigateTextView.setOnClickListener(this);
        mMenuTextView.setOnClickListener(this);

        // Gives the menu container this toolbar so build can set it as each item's click listener.
        mMenuContainer.setToolBar(this);

        // The indices below are positions in R.styleable.IOSToolbar; an absent attribute yields
        // null or the sNull default, which the setters ignore.
        TypedArray xmlAttr = getContext().obtainStyledAttributes(attrs, R.styleable.IOSToolbar);

        Drawable background = xmlAttr.getDrawable(0);
        setToolbarBackground(background);

        setTitleTextColor(xmlAttr.getColor(6, sNull));
        setTitle(xmlAttr.getString(5));

        setNavigateTextColor(xmlAttr.getColorStateList(3));
        setNavigateText(xmlAttr.getString(2));
        setNavigateIcon(xmlAttr.getDrawable(1));

        setMenuTextColor(xmlAttr.getColorStateList(9));
        // This does not throw, because mDefaultMenu starts true and nothing above changes it.
        setMenuText(xmlAttr.getString(8));
        setMenuIcon(xmlAttr.getDrawable(7));

        // Recycling returns the TypedArray for reuse, so no attribute may be read after this.
        xmlAttr.recycle();
    }

    private void dispatchItemSelected(int id) {
        if (mSelectedListener != null) {
            mSelectedListener.onToolBarMenuSelected(id);
        }
    }

    public final static float sDefaultDrawablePadding = 5.0f;

    private static enum ShowType{
    	ICON,
    	TEXT,
    	ALL;
    }
    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
     * intrinsic size first; the drawable goes on the left with padding pixels between it and the
     * text.
     */
    public static void setTextViewDrawable(TextView view, Drawable drawable, int padding) {
        if (view != null && drawable != null) {
            view.setCompoundDrawablePadding(padding);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5dp gives 5*1.5+0.5 = 8.0, so 8 px; at density
     * 2 it gives 10.5, so 10 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Overloads View.setElevation(float) with a boolean that shows or hides the elevation view,
     * then requests a redraw.
     */
    public void setElevation(boolean isElevation){
    	if(!isElevation){
    		mElevation.setVisibility(View.GONE);
    		this.invalidate();
    	}else{
    		mElevation.setVisibility(View.VISIBLE);
    		this.invalidate();
    	}
    }
}
