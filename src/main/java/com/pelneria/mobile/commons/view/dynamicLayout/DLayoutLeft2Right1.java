/*
 * Builds a two-column image block with two stacked image views on the left and one on the right,
 * inside the inflated dynamiclayout_root container. One divider splits the left stack and another
 * separates the columns. createView assembles and tags the views, and refreshData then hands beans
 * to the inherited loadingImageView, so the views must exist before the first refresh.
 */
package com.pelneria.mobile.commons.view.dynamicLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.britenix.lafaso.R;

import java.util.Arrays;
import java.util.List;

public class DLayoutLeft2Right1 extends BasicModelView {

    private ImageView iv_left1,iv_left2, iv_right;

    private LinearLayout leftLayout, rightLayout;




    public DLayoutLeft2Right1(Context context) {
        super(context);
    }

    public DLayoutLeft2Right1(Context context, IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public void refreshData(IImageBean... iImageBeans) {
        // Loads up to three beans. Slots without a bean are left untouched.
        if (iImageBeans != null && iImageBeans.length > 0) {
            List<IImageBean> beans = Arrays.asList(iImageBeans);


            // Beans map in reading order here: index 0 goes to the upper left view, 1 to the lower
            // left and 2 to the right one, so a single bean fills only iv_left1.
            IImageBean left1Bean = beans.get(0);
            loadingImageView(left1Bean, iv_left1);

            if (beans.size() > 1) {
                IImageBean left2Bean = beans.get(1);
                loadingImageView(left2Bean, iv_left2);
            }

            if (beans.size() > 2) {
                IImageBean rightBean = beans.get(2);
                loadingImageView(rightBean, iv_right);
            }
        }
    }

    @Override
    public View getView() {
        return super.getView();
    }


    @Override
    protected void createView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
        LinearLayout dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);

        leftLayout = getVLayoutByWeight(1);
        iv_left1 = getViewByWeight();
        iv_left2 = getViewByWeight();
        leftLayout.addView(iv_left1);
        leftLayout.addView(getDivideView(true, dividePadding));
        leftLayout.addView(iv_left2);

        rightLayout = getVLayoutByWeight(1);
        iv_right = getViewByWeight();
        rightLayout.addView(iv_right);

        dlayout_root.addView(leftLayout);
        dlayout_root.addView(getDivideView());
        dlayout_root.addView(rightLayout);

        // Tagging happens after the views are attached and starts with iv_right. With the counter
        // at n, the right view gets n, iv_left1 gets n+1 and iv_left2 gets n+2, an order that
        // differs from the bean indexes.
        iv_right.setTag(lastImgViewIndex++);
        iv_left1.setTag(lastImgViewIndex++);
        iv_left2.setTag(lastImgViewIndex++);


        super.createView();
    }
}
