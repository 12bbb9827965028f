/*
 * Lets an injected handler wrap or replace each of seven lifecycle callbacks. For each callback
 * the handler is first asked with BEFORE; a true result skips both the superclass call and the
 * AFTER notification, otherwise super runs and the handler is then told AFTER. With no handler
 * set, every callback behaves as plain AppCompatActivity.
 */
package com.synerel.sdk.customui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class LifeCycleHandledActivity extends AppCompatActivity {

    /**
     * Flag passed to the handler for the call made before super runs; AFTER marks the call made
     * after it.
     */
    private static final boolean BEFORE = true;

    private static final boolean AFTER = false;

    /**
     * Read at every callback; null means no interception.
     */
    protected IBaseActivityLifeCycleEventHandler mLifeCycleHandler;

    /**
     * Takes effect from the next lifecycle callback, so it must be set before onCreate runs to
     * affect creation.
     */
    protected void setLifeCycleEventHandler(IBaseActivityLifeCycleEventHandler injector) {
        this.mLifeCycleHandler = injector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no handler super runs directly; a true result from the BEFORE call means the
        // handler takes over and nothing else here runs.
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onCreate(BEFORE)) {
            super.onCreate(savedInstanceState);
            if (mLifeCycleHandler != null) {
                // The result of the AFTER call is ignored.
                mLifeCycleHandler.onCreate(AFTER);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Same before/after pattern as onCreate.
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onDestroy(BEFORE)) {
            super.onDestroy();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onDestroy(AFTER);
            }
        }
    }

    @Override
    protected void onStart() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onStart(BEFORE)) {
            super.onStart();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onStart(AFTER);
            }
        }
    }

    @Override
    protected void onStop() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onStop(BEFORE)) {
            super.onStop();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onStop(AFTER);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onPause(BEFORE)) {
            super.onPause();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onPause(AFTER);
            }
        }
    }

    @Override
    protected void onResume() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onResume(BEFORE)) {
            super.onResume();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onResume(AFTER);
            }
        }
    }

    @Override
    protected void onRestart() {
        if (mLifeCycleHandler == null || !mLifeCycleHandler.onRestart(BEFORE)) {
            super.onRestart();
            if (mLifeCycleHandler != null) {
                mLifeCycleHandler.onRestart(AFTER);
            }
        }
    }
}
