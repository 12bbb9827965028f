package com.britenix.lafaso.control;

/**
 * Has no members. It exists so that FeedBackCreator has a manager type to create.
 */
public class FeedbackManager {
}
