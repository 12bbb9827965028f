package com.britenix.lafaso.search.ui.widget.xlist;

/**
 * Callback contract for pushing a title bar out and pulling it back in.
 */
public interface ITitleAnimListener {
    /**
     * 推出标题栏动画*/
    public void startPushOutAnim();

    /**
     * 推入标题栏动画 */
    public void startPullInAnim();

}
