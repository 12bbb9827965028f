/*
 * Backs a brand picker list with sticky letter headers, a section index for fast scrolling and a
 * checkbox per brand. The constructor copies each brand's first spell, then derives section start
 * positions and section letters from those spells. Brands should therefore arrive grouped by first
 * character. Header ids are that first character, and getView hides a row's divider when the row
 * starts a group. Check state lives on the SearchBrandModel objects: onBrandItemClick toggles it,
 * getBrandChecked reads it and clearBrand resets it.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.ui.widget.stickyheaderlist.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{
    private FragmentActivity context;
    private List<SearchBrandModel> mBrandList;
    private List<String> mFirstSpells = new ArrayList<String>();
    private LayoutInflater mInflater;
    private int[] mSectionIndex;
    private String[] mSectionLetters;

    /**
     * Records index 0 and every index whose first character differs from the entry before it.
     * Example: spells "a", "ab", "b", "c", "ca" give [0, 2, 3]. Each spell must be non-empty, and
     * equal first characters that are not adjacent start separate sections.
     */
    public int[] getSectionIndex() {
        if (mFirstSpells == null || mFirstSpells.isEmpty()) {
            return new int[0];
        }

        ArrayList<Integer> sectionIndex = new ArrayList<Integer>();
        char lastFirstChar = mFirstSpells.get(0).charAt(0);

        sectionIndex.add(0);

        for (int i = 1; i < mFirstSpells.size(); i++) {
            if (mFirstSpells.get(i).charAt(0) != lastFirstChar) {
                lastFirstChar = mFirstSpells.get(i).charAt(0);
                sectionIndex.add(i);
            }
        }

        int[] sections = new int[sectionIndex.size()];

        for (int i = 0; i < sectionIndex.size(); i++) {
            sections[i] = sectionIndex.get(i);
        }

        return sections;
    }

    /**
     * Must run after mSectionIndex is set. Takes each section's first spell, first character,
     * upper-cased; the example above gives A, B, C.
     */
    public String[] getSectionLetters() {
        String[] letters = new String[mSectionIndex.length];

        for (int i = 0; i < mSectionIndex.length; i++) {
            letters[i] = mFirstSpells.get(mSectionIndex[i]).substring(0,1).toUpperCase();
        }

        return letters;
    }

    /**
     * brands must be non-null here because it is iterated. It is stored by reference, while the
     * spell and section arrays are computed only once, here.
     */
    public SearchBrandListAdapter(FragmentActivity context,List<SearchBrandModel> brands){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mBrandList = brands;
        for (SearchBrandModel model :brands) {
            mFirstSpells.add(model.getFirstSpell());
        }
        // Order matters: getSectionLetters reads mSectionIndex.
        mSectionIndex = getSectionIndex();
        mSectionLetters = getSectionLetters();

    }
    @Override
    public int getCount() {
        return mBrandList==null?0:mBrandList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrandList==null?0:mBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchBrandModel brandModel = mBrandList.get(position);
        ViewHolder holder;
        // A view without a ViewHolder tag is inflated anew rather than reused.
        if(convertView==null || convertView.getTag()==null){
            convertView = mInflater.inflate(R.layout.list_item_mutilchoose_brandtitle, parent, false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.getBrandName().setText(brandModel.getBrandStoreName());
        GlideUtils.loadCircleImage(context,brandModel.getLogoUrlFull(), R.drawable.icon_brand_image_default, holder.getBrandIcon());
        //判断是不是第一项，是的话line不显示
        //判断是不是与上一项同属一组，不是的话line不显示，本项为组长
        if(position==0){
            holder.getLine().setVisibility(View.INVISIBLE);
        }else if(getHeaderId(position-1) != getHeaderId(position)){
            holder.getLine().setVisibility(View.INVISIBLE);
        }else{
            holder.getLine().setVisibility(View.VISIBLE);
        }
        if(brandModel.isChecked()){
            holder.getCheckBox().setChecked(true);
        }else {
            holder.getCheckBox().setChecked(false);
        }
        return convertView;
    }

    /**
     * The header shows the full spell when it contains 热, otherwise its first character
     * upper-cased. A position past the spell list leaves a recycled header's text unchanged.
     */
    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {

        GroupHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_brandgroup, parent, false);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        
        if (position < mFirstSpells.size()) {
            String groupTittle = mFirstSpells.get(position);
            if (groupTittle != null) {
                CharSequence headerChar;
                if (groupTittle.contains("热")) {
                    headerChar = mFirstSpells.get(position);
                } else {
                    headerChar = groupTittle.subSequence(0, 1).toString().toUpperCase();
                }
                holder.getGroupName().setText(headerChar);
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the first character's code, so consecutive rows sharing that character share
        // one sticky header. Example: "b" gives 98, and upper-case "B" gives a different id.
        CharSequence sub = mFirstSpells.get(position).subSequence(0, 1);
        return sub.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections every request maps to position 0. Otherwise an out-of-range section is
        // clamped to the first or last section.
        if (mSectionIndex.length == 0) {
            return 0;
        }

        if (section >= mSectionIndex.length) {
            section = mSectionIndex.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndex[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start greater than position. Example with [0, 2,
        // 3]: position 1 stops at i=1 and returns 0, and position 4 passes every start and returns
        // 2.
        for (int i = 0; i < mSectionIndex.length; i++) {
            if (position < mSectionIndex[i]) {
                return i - 1;
            }
        }

        return mSectionIndex.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Indexes past the list are ignored. Otherwise the model's check state flips and the list
     * refreshes.
     */
    public void onBrandItemClick(int i){

        if(i < mBrandList.size()){
            final SearchBrandModel brandModel = mBrandList.get(i);
            brandModel.setChecked(brandModel.isChecked() ? false : true);
            notifyDataSetChanged();
        }
    } 

    /**
     * Collects checked brands in list order.
     */
    public ArrayList<SearchBrandModel> getBrandChecked(){

        ArrayList<SearchBrandModel> checkList = new ArrayList<SearchBrandModel>();
        for(SearchBrandModel model :mBrandList){
            if(model.isChecked()){
                checkList.add(model);
            }
        }
        return checkList;
    }

    /**
     * Does not call notifyDataSetChanged, so visible checkboxes change only on the next refresh.
     */
    public void clearBrand(){
        for(SearchBrandModel model :mBrandList){
            model.setChecked(false);
        }
    }
    
    /**
     * Stores itself as its view's tag so getHeaderView can reuse it, and caches the title view
     * after the first lookup.
     */
    public class GroupHolder {
        private View v;
        
        private TextView mGroupName;

        private GroupHolder(View convertView) {
            this.v=convertView;
            v.setTag(this);
            getGroupName();
        }

        public TextView getGroupName() {
            if(mGroupName== null){
                mGroupName = (TextView) v.findViewById(R.id.brand_group_show);
            }
            return mGroupName;
        }

    }

    public class ViewHolder {
        private View v;

        private TextView mBrandName;
        private View mLine;
        private CheckBox mCheckbox;
        private RatioImageView mBrandIcon;

        /**
         * Tags the row view for reuse in getView. Name and line are looked up now; the icon and
         * checkbox are looked up on their first getter call.
         */
        private ViewHolder(View convertView) {
            this.v=convertView;
            v.setTag(this);
            getBrandName();
            getLine();
        }

        public TextView getBrandName() {
            if(mBrandName== null){
                mBrandName = (TextView) v.findViewById(R.id.brand_title_show);
            }
            return mBrandName;
        }

        public View getLine() {
            if(mLine== null){
                mLine = v.findViewById(R.id.brand_line_show);
            }
            return mLine;
        }
        
        public RatioImageView getBrandIcon(){
        	if(mBrandIcon== null){
        		mBrandIcon  = (RatioImageView) v.findViewById(R.id.brand_icon_show);
            }
        	return mBrandIcon;
        }

        public CheckBox getCheckBox() {
            if(mCheckbox== null){
                mCheckbox = (CheckBox) v.findViewById(R.id.brand_check);
            }
            return mCheckbox;
        }

    }

}
