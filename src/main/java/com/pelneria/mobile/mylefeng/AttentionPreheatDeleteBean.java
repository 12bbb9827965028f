package com.pelneria.mobile.mylefeng;

/**
 * A preheat activity the server removed from the user's attention list, in the shape of the list's
 * own items.
 */
public class AttentionPreheatDeleteBean extends AttentionPreheatBean {
}
