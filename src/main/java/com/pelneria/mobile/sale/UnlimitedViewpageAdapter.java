/*
 * Feeds a ViewPager a banner carousel that appears endless. When the image list is non-empty the
 * page count is Integer.MAX_VALUE, and each position maps to image position % length. Pages are
 * BannerItemView wrappers kept in a set and reused whenever their root view has no parent, so
 * pages removed by destroyItem are recycled for new positions. The first banner laid out measures
 * the image view width and stores it for the whole adapter. Through resetImgView, that banner then
 * sets the HeaderBannerView height once, from the first image with positive dimensions, using a
 * flag kept on the parent view. changeList swaps the list, and because getItemPosition always
 * returns POSITION_NONE, every page is rebuilt.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.sale.bean.Foucs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britenix.lafaso.R;

import java.util.HashSet;

public class UnlimitedViewpageAdapter extends PagerAdapter {
    /**
     * Never null after initData: a null or empty list becomes an empty array.
     */
    private IImageBean[]         imgList  = null; 
    private Context              context  = null;
    private HeaderBannerView  parentView  = null;
    private HashSet<BannerItemView> viewSet = null;
    /**
     * Measured width of a banner image view, shared by all banners; -1 until the first layout pass
     * supplies it.
     */
    private int imgViewWidth  = -1;
    
    public UnlimitedViewpageAdapter(Context context ,HeaderBannerView parentView, IImageBean... imgList) {
        this.context = context;
        this.parentView = parentView;
        initData(imgList);
    }
    
    private void initData(IImageBean... imgList){
        this.imgList     = imgList;
        if (CListUtil.isEmpty(imgList)) {
            this.imgList = new IImageBean[0];
        }
        // The existing view set is kept across list changes, so cached banners survive changeList.
        if (viewSet == null) {
            viewSet = new HashSet<BannerItemView>();
        }
    }
    
    public void changeList(IImageBean... imgList){
        initData(imgList);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Zero pages for an empty list; otherwise the huge count lets the user keep swiping. For
        // example, position 7 with 3 images shows image 1.
        return CListUtil.isEmpty(imgList) ? 0 : Integer.MAX_VALUE;
    }
    @Override
    public int getItemPosition(Object object) {
        // Pages shown are rebuilt on notifyDataSetChanged so they bind images from the current list.
        return POSITION_NONE;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View)object;
        ((ViewPager)container).removeView(view);
        // Releases the page's background bitmap when it leaves. The wrapper stays in viewSet and
        // is reused once it is detached.
        if (view.getTag() instanceof BannerItemView) {
            BannerItemView biv = (BannerItemView) view.getTag();
            biv.destoryBitmap();
        }
    }
    @Override
    public Object instantiateItem(View container, int position) {
        int index = position;
        // The length check avoids a modulo by zero; getCount already reports 0 pages for an empty
        // list.
        if (imgList.length>0) {
            index = position%imgList.length;
        }
        View view = createImageView(imgList[index]);
        ((ViewPager)container).addView(view,0);
        return view;
    }
    
    /**
     * Reuses a free banner item view or creates a new one, and binds the image to it
     * @param imgInfo image to show
     * @return  <code>View</code> root view of the banner item
     */
    private View createImageView(IImageBean imgInfo) {
        BannerItemView iv = getAvailableItemView();
        
        // Null means every cached banner is still attached, so a new one is inflated and added to
        // the cache.
        if (iv == null) {
            iv = new BannerItemView();
            if (viewSet != null) {
                viewSet.add(iv);
            }
        }
        // Binding happens on every call, so a reused banner drops its previous image.
        iv.setImgInfo(imgInfo);
        iv.refresh();
        return iv.getBannerItemView();
    }
    /**
     * @Description: 获取一个可用的ItemView
     * @return  BannerItemView 返回null 表示viewSet为空, 没有可用view
     */
    private BannerItemView getAvailableItemView(){
        if (!CListUtil.isEmpty(viewSet)) {
            View view = null;
            for (BannerItemView itemView :viewSet) {
                view = itemView.getBannerItemView();
                if(view.getParent() == null){//未被任何父view使用
                    return itemView;
                }
            }
        }
        return null;
    }
    /**
     * @Description: 清空所有缓存的view
     * @return  void 
     */
    private void clearAllItemViews(){
        if (!CListUtil.isEmpty(viewSet)) {
            for (BannerItemView itemView :viewSet) {
                itemView.destoryBitmap();
            }
        }
        CListUtil.clear(viewSet);
    }
    
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
    class BannerItemView implements View.OnClickListener{
        private View        itemRootView  = null;
        private ImageView          iv         = null;
        private IImageBean   imgInfo      = null;
       
        public BannerItemView() {
            itemRootView = LayoutInflater.from(context).inflate(R.layout.salebanner_item, null);
            itemRootView.setTag(this);
            itemRootView.setOnClickListener(this);
            iv = (ImageView) itemRootView.findViewById(R.id.banneritem_iv);
            
            // Only banners created before the width is known register a listener, and the listener
            // removes itself after the first pass that reports a positive width.
            if(UnlimitedViewpageAdapter.this.imgViewWidth<=0){
                iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (iv.getWidth()>0) {
							iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							UnlimitedViewpageAdapter.this.imgViewWidth = iv.getWidth();
							resetImgView();
						}
					}
				});
            }
        }
        
        public void setImgInfo(IImageBean imgInfo){
            this.imgInfo = imgInfo;
        }
        
        public void refresh() {
            if(null!=imgInfo){
                ImageLoader.getInstance().displayImage(imgInfo.getImageUrl(), iv, DisplayImageOptionsUtils.getOptions(context));
                
                // Before the width is known, sizing waits for the layout listener.
                if(UnlimitedViewpageAdapter.this.imgViewWidth>0){
                    resetImgView();
                }
            }
        }
        
        private void resetImgView() {
            // 重新设置下banner图片初始高度
            if (!parentView.isResettedParentHeight&&imgInfo.getImgHeight()>0&&imgInfo.getImgWidth()>0) {
                parentView.isResettedParentHeight = true;
                // For example, a 720 px view showing a 360 × 150 image gives a rate of 2 and a
                // height of 300.
                float rate = UnlimitedViewpageAdapter.this.imgViewWidth / imgInfo.getImgWidth();
                int height = (int) (imgInfo.getImgHeight() * rate);
                parentView.setBannerViewHeight(height);
            }

            // Runs on every call, not only the first, and sizes this image view from the shared
            // width and the image's dimensions.
            ViewHelper.resetViewLayoutParam(iv, imgViewWidth, imgInfo);
        }
        
        @Override
        public void onClick(View v) {
            // Only Foucs entries carry H5 click data; clicks on other image beans do nothing.
            if(null!=imgInfo && imgInfo instanceof Foucs){
                NativeHtml5.getInstance((BasicActivity)context, null).h5_2_androidx(((Foucs)imgInfo).getH5AndroidXParamJson());
            }
        }
        public View getBannerItemView() {
            return itemRootView;
        }
        
        private void destoryBitmap(){
            // Only a bitmap drawn as the background is recycled, after the image has been switched
            // to the placeholder.
            if(null!=iv&&iv.getBackground() instanceof BitmapDrawable){
                BitmapDrawable bd = (BitmapDrawable) iv.getBackground();
                Bitmap bm         = bd.getBitmap();
                iv.setImageResource(R.drawable.img_saleproduct_background);
                if(null!=bm&&!bm.isRecycled()){
                    bm.recycle();
                }
            }
        }
    }
}
