/*
 * Contract for a cart animation run by a host view: set its path and host, start it, then let the
 * host's drawing call isDrawingAnimation each frame.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

import android.graphics.Canvas;
import android.view.View;

public interface ICartAnimation {

    public abstract void start();

    public abstract void stopAllShow();

    public void setCoordDelta(float xFrom, float yFrom, float xTo, float yTo);

    public abstract void close();

    public abstract void setAnimationLayout(View v);

    public abstract boolean isDrawingAnimation(Canvas canvas);

}
