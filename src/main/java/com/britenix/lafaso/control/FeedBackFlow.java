package com.britenix.lafaso.control;

/**
 * Has no members. It exists so that FeedBackCreator has a flow type to create.
 */
public class FeedBackFlow {
}
