/*
 * Keeps the comment module's manager, controller and flow behind static accessors on one shared
 * creator. The createDefault methods supply the stock objects, and the set methods hand custom
 * replacements to the SDKBaseCreator base class, which the getters then read from.
 */
package com.britenix.lafaso.comment.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class CommentCreator extends SDKBaseCreator<CommentManager, CommentController, CommentFlow> {
    /**
     * Built eagerly when the class loads; all six static methods use this one instance.
     */
    private static CommentCreator instance = new CommentCreator();

    @Override
    protected CommentManager createDefaultManager() {
        return new CommentManager();
    }

    @Override
    protected CommentController createDefaultController() {
        return new CommentController();
    }

    @Override
    protected CommentFlow createDefaultFlow() {
        return new CommentFlow();
    }

    public static CommentController getCommentController() {
        return instance.getController();
    }

    public static CommentManager getCommentManager() {
        return instance.getManager();
    }

    public static CommentFlow getCommentFlow() {
        return instance.getFlow();
    }

    public static void setCommentController(CommentController commentController) {
        instance.setCustomController(commentController);
    }

    public static void setCommentManager(CommentManager commentManager) {
        instance.setCustomManager(commentManager);
    }

    public static void setCommentFlow(CommentFlow commentFlow) {
        instance.setCustomFlow(commentFlow);
    }
}
