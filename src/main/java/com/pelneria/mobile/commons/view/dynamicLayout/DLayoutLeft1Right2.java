/*
 * Builds a two-column image block with one image view on the left and two stacked image views on
 * the right. The views sit inside the inflated dynamiclayout_root container, with a divider
 * between the columns and another between the two right images. createView builds and tags the
 * views, and refreshData later pushes image beans into them through the inherited
 * loadingImageView, so createView has to run before any refresh.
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

public class DLayoutLeft1Right2 extends BasicModelView {

    private ImageView iv_left, iv_right1, iv_right2;

    private LinearLayout leftLayout, rightLayout;



    public DLayoutLeft1Right2(Context context) {
        super(context);
    }

    public DLayoutLeft1Right2(Context context, IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public void refreshData(IImageBean... iImageBeans) {
        // Fills as many image views as there are beans, up to three; missing beans are skipped.
        if (iImageBeans != null && iImageBeans.length > 0) {
            List<IImageBean> beans = Arrays.asList(iImageBeans);

            IImageBean leftBean = beans.get(0);
            loadingImageView(leftBean, iv_left);

            // Bean index 2 goes to the upper right view and index 1 to the lower one, so with
            // exactly two beans only iv_right2 gets an image and iv_right1 keeps what it showed
            // before.
            if (beans.size() > 2) {
                IImageBean right1Bean = beans.get(2);
                loadingImageView(right1Bean, iv_right1);
            }

            if (beans.size() > 1) {
                IImageBean right2Bean = beans.get(1);
                loadingImageView(right2Bean, iv_right2);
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
        iv_left = getViewByWeight();
        leftLayout.addView(iv_left);

        rightLayout = getVLayoutByWeight(1);
        iv_right1 = getViewByWeight();
        iv_right2 = getViewByWeight();

        // Each view takes the next value of the inherited counter, so with the counter at n the
        // left, upper right and lower right views get n, n+1 and n+2, while refreshData maps beans
        // 1 and 2 the other way round on the right.
        iv_left.setTag(lastImgViewIndex++);
        iv_right1.setTag(lastImgViewIndex++);
        iv_right2.setTag(lastImgViewIndex++);

        rightLayout.addView(iv_right1);
        rightLayout.addView(getDivideView(true, dividePadding));
        rightLayout.addView(iv_right2);

        dlayout_root.addView(leftLayout);
        dlayout_root.addView(getDivideView());
        dlayout_root.addView(rightLayout);

        // The inherited setup runs only after all three views exist, are attached and carry their
        // tags.
        super.createView();
    }

}
