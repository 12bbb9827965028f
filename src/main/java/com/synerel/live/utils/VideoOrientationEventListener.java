/*
 * Maps device orientation readings to a video rotation of 0, 90, 180 or 270 degrees and pushes it
 * to QavsdkControl. A reading of -1 (orientation unknown) only records itself. Any other reading
 * first raises the stored value to at least 0, and a rotation is set only when the reading differs
 * from that value by at least 20 degrees.
 */
package com.synerel.live.utils;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tencent.av.utils.PhoneStatusTools;
import com.synerel.live.avcontrollers.QavsdkControl;

/**
 * 根据设备方向设置视频的旋转角度
 **/
public class VideoOrientationEventListener extends OrientationEventListener {
    private boolean mbIsTablet = true;
    /**
     * Only ever set to -1 or 0 in this class, so after the first real reading the 20-degree check
     * compares against 0.
     */
    private int mLastOrientation = -25;

    public VideoOrientationEventListener(Context context, int rate) {
        super(context, rate);
        mbIsTablet = PhoneStatusTools.isTablet(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == -1) {
            mLastOrientation = orientation;
        } else {
            if (mLastOrientation < 0) {
                mLastOrientation = 0;
            }

            // Example: 90 sets 90 and 355 sets 0. A reading of 45 passes this check but matches no
            // band, so the rotation stays as it was. A reading of 5 fails this check and sets
            // nothing.
            if ((orientation - mLastOrientation >= 20 || orientation - mLastOrientation <= -20)
                    && QavsdkControl.getInstance() != null) {
                //10~350度之间按接近的90/180/270度旋转，其他角度都转化为0度。
                if (orientation <= 350 && orientation >= 10) {
                    //90度旋转
                    if (orientation > 80 && orientation < 100) {
                        QavsdkControl.getInstance().setRotation(90);
                    }
                    //180度旋转
                    else if (orientation > 170 && orientation < 190) {
                        QavsdkControl.getInstance().setRotation(180);
                    }
                    //270度旋转
                    else if (orientation > 260 && orientation < 280) {
                        QavsdkControl.getInstance().setRotation(270);
                    }
                }
                //其他角度都转为0
                else {
                    QavsdkControl.getInstance().setRotation(0);
                }
            }
        }
    }
}
