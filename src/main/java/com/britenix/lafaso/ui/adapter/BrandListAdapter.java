/*
 * Backs an alphabetically grouped brand list with sticky letter headers and a fast-scroll index.
 * The constructor copies each brand's first spell into mFirstSpells once. It then derives section
 * start positions and their uppercase letters from the points where the first character changes.
 * The header, divider and section lookups all read those arrays. Rows of type 0 are recycled brand
 * rows with a round logo. Any other type gets a freshly built ad grid of hot brands.
 */
package com.britenix.lafaso.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.synerel.sdk.advertise.ui.AdGridView;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.SortBrandModel;
import com.britenix.lafaso.ui.widget.stickyheaderlist.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表adapter
 *
 */
public class BrandListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Held by reference and read by getCount, getItem and getView, while the section data below is
     * built from it only once in the constructor.
     */
    private java.util.List<SortBrandModel> mBrandList;
    private LayoutInflater mInflater;
	private FragmentActivity context;
    /**
     * One entry per brand in the same order as mBrandList, so a list position indexes both; each
     * entry must be non-empty because its first character is read.
     */
    private java.util.List<String> mFirstSpells = new ArrayList<String>();//保存传来的各个品牌的拼音

    /**
     * Parallel to mSectionLetters: entry i is the first list position of section i, and
     * mSectionLetters[i] is its letter.
     */
    private int[] mSectionIndex;// 标题出现的位置
    private String[] mSectionLetters; // 对应的标题

    public BrandListAdapter(FragmentActivity context, java.util.List<SortBrandModel> brands) {
    	this.context = context;
        mInflater = LayoutInflater.from(context);
        mBrandList = brands;//放到本类
        for(SortBrandModel sortBrandModel : brands) {//放到mFirstSpells集合
        	mFirstSpells.add(sortBrandModel.getFirstSpell());
        }
        // Order matters: getSectionLetters reads mSectionIndex, so that field must be assigned
        // first.
        mSectionIndex = getSectionIndex();//返回一个  int[] 数组  ，mFirstSpells中不相同的数据出现的位置数组；
        mSectionLetters = getSectionLetters();//返回 标题 集合
    }

    /**
     * Walks the spells once and records every index whose first character differs from the
     * previous run; for spells "an","ao","bi","ca","cb" the result is [0,2,3].
     */
    public int[] getSectionIndex() {//返回一个  int[] 数组  ，mFirstSpells中不相同的数据出现的位置数组；
        int[] sectionIndex = null;
        if (mFirstSpells == null || mFirstSpells.isEmpty()) { //首字母信息为空时返回0数组
            sectionIndex = new int[0];
        } else {                    //不为空时，获取字母的种类，生成集合
            java.util.List<Integer> sectionIndexer = new ArrayList<Integer>();
            // Index 0 always opens the first section.
            char lastFirstChar = mFirstSpells.get(0).charAt(0);//获取集合中的第一个元素的首字母
            sectionIndexer.add(0);                      //先把0加入集合中
            for (int i = 1; i < mFirstSpells.size(); i++) {//循环集合，获取和第一个字母不一样的 位置集合
                // Compares only with the previous run, so a letter that reappears after another
                // letter starts a new section; input sorted by first spell gives one section per
                // letter.
                if (mFirstSpells.get(i).charAt(0) != lastFirstChar) {
                    lastFirstChar = mFirstSpells.get(i).charAt(0);
                    sectionIndexer.add(i);
                }
            }
            sectionIndex = new int[sectionIndexer.size()];//集合转为数组
            for (int i = 0; i < sectionIndexer.size(); i++) {
                sectionIndex[i] = sectionIndexer.get(i);
            }
        }
        return sectionIndex;
    }

    /**
     * 根据 位置集合 寻找出 首字符数组
     */
    public String[] getSectionLetters() {
        // With the section index [0,2,3] from the example above, this yields ["A","B","C"].
        String[] letters = new String[mSectionIndex.length];
        for (int i = 0; i < mSectionIndex.length; i++) {
            letters[i] = mFirstSpells.get(mSectionIndex[i]).substring(0, 1).toUpperCase();
        }
        return letters;
    }

    @Override
    public int getCount() {
        return mBrandList != null ? mBrandList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields the boxed Integer 0 rather than a brand.
        return mBrandList != null ? mBrandList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final SortBrandModel brandModel = mBrandList.get(position);
        // Type 0 is a plain brand row; every other type returns a new ad grid built below.
        if(brandModel.getType() == 0){
	        // Only a recycled row that carries a holder tag is reused; the ViewHolder constructor
	        // sets that tag on each newly inflated row.
	        if (convertView != null && convertView.getTag() != null) {
	            holder = (ViewHolder) convertView.getTag();
	        } else {
	            convertView = mInflater.inflate(R.layout.list_item_brandtitle, parent, false);
	            holder = new ViewHolder(convertView);
	        }
	
	
	        holder.getBrandName().setText(brandModel.getName());
	        GlideUtils.loadCircleImage(context,brandModel.getBrandStoreLogo(),R.drawable.icon_brand_image_default,holder.getBrandIcon());
	
	        // The divider is hidden on the first row of every header group: if position 2 has
	        // header 'B' and position 1 has 'A', the ids differ and the line stays invisible.
	        if (position == 0) {
	            holder.getLine().setVisibility(View.INVISIBLE);
	        } else {
	            if (getHeaderId(position -1) != getHeaderId(position)) {
	                holder.getLine().setVisibility(View.INVISIBLE);
	            } else {
	                holder.getLine().setVisibility(View.VISIBLE);
	            }
	        }
        }else{
        	// Built anew on every call, so convertView is not reused for ad rows.
        	AdGridView adgridView = new AdGridView(context);
        	adgridView.setShowDefaultTitle(false);
        	adgridView.setType(19);
        	adgridView.setAdList(brandModel.getHotBrands());
        	adgridView.setVisibility(View.VISIBLE);
        	return adgridView;
        }

        return convertView;
    }

    /**
     * 根据 要显示的headerview（每个首字母）的item position
     * 获取首字母，显示到分组标题中并返回该view
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        //界面为空创建view
        if (convertView == null) {
            // GroupHolder tags the inflated view, which the else branch relies on when reading the
            // tag back.
            convertView = mInflater.inflate(R.layout.list_item_brandgroup, parent, false);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        //获取tittle中的 首字母  ，并显示到holder中，并返回
        if (position < mFirstSpells.size()) {
            String groupTittle = mFirstSpells.get(position);
            if (groupTittle != null) {
                CharSequence headerChar = "";
                // Spells containing "热" show in full as the header; all others show their first
                // character in upper case, while getHeaderId still groups by that first character.
                if(groupTittle.contains("热")){
                	headerChar = mFirstSpells.get(position);
                }else{
                	headerChar = groupTittle.subSequence(0, 1).toString().toUpperCase();
                }
                holder.getGroupName().setText(headerChar);
            }
        }
        return convertView;
    }

    //获取 tittle中的 首字母
    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the first character, so rows share a header exactly when
        // their first characters are equal; 'a' (97) and 'A' (65) form different groups.
        return mFirstSpells.get(position).subSequence(0, 1).charAt(0);
    }

    //根据 sections（每个页面显示的首字母）位置  返回索引（选中项首字母）的位置
    @Override
    public int getPositionForSection(int section) {
        // No sections means every section maps to position 0.
        if (mSectionIndex.length == 0) {
            return 0;
        }
        // Out-of-range sections are clamped: with [0,2,3], section 5 becomes 2 and returns
        // position 3.
        if (section >= mSectionIndex.length) {
            section = mSectionIndex.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndex[section];
    }

    //根据 位置  反向  获取 section（每个页面显示的首字母）位置，
    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first one that starts after position: with [0,2,3],
        // position 1 stops at i=1 and gives 0, and position 4 matches none and gives 2.
        for (int i = 0; i < mSectionIndex.length; i++) {
            if (position < mSectionIndex[i]) {
                return i - 1;//上一个
            }
        }
        return mSectionIndex.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Caches the brand row's child views, looking each one up on first access; the constructor
     * tags the row and looks up the name and divider at once.
     */
    public class ViewHolder {
        private View v;
        private TextView mBrandName;
        private RatioImageView mBrandIcon;
        private View mLine;

        private ViewHolder(View convertView) {
            v = convertView;
            v.setTag(this);
            getBrandName();
            getLine();
        }

        public TextView getBrandName() {
            if (mBrandName == null) {
                mBrandName = (TextView) v.findViewById(R.id.brand_title_show);
            }
            return mBrandName;
        }

        public View getLine() {
            if (mLine == null) {
                mLine = v.findViewById(R.id.brand_line_show);
            }
            return mLine;
        }

        public RatioImageView getBrandIcon() {
            if (mBrandIcon == null) {
                mBrandIcon = (RatioImageView) v.findViewById(R.id.brand_icon_show);
            }
            return mBrandIcon;
        }

    }

    /**
     * Header counterpart of ViewHolder, tagging the header view and caching its title view.
     */
    public class GroupHolder {
        private TextView mGroupName;
        private View v;

        private GroupHolder(View convertView) {
            v = convertView;
            v.setTag(this);
            getGroupName();
        }

        public TextView getGroupName() {
            if (mGroupName == null) {
                mGroupName = (TextView) v.findViewById(R.id.brand_group_show);
            }
            return mGroupName;
        }
    }

}
