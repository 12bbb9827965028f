package com.synerel.sdk.customui.activity;

/**
 * Asked by LifeCycleHandledActivity before (true) and after (false) each lifecycle callback; a true
 * answer to the "before" call skips the callback.
 */
public interface IBaseActivityLifeCycleEventHandler {

    boolean onCreate(boolean before);

    boolean onStart(boolean before);

    boolean onRestart(boolean before);

    boolean onResume(boolean before);

    boolean onPause(boolean before);

    boolean onStop(boolean before);

    boolean onDestroy(boolean before);
}
