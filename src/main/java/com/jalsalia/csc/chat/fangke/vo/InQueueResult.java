package com.jalsalia.csc.chat.fangke.vo;

/**
 * 入队结果: the visitor's place in the queue (1 = next to be served, below 0 = no agent online).
 */
public class InQueueResult {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
