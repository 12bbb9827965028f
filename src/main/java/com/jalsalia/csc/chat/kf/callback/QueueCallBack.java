package com.jalsalia.csc.chat.kf.callback;

import com.jalsalia.csc.chat.kf.vo.FangKeInfoVo;
import com.jalsalia.csc.chat.kf.vo.QueueData;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.util.List;

/**
 * 客服排队回调: the agent's queue poll reports the waiting visitors, and a visitor taken from the
 * queue.
 */
public interface QueueCallBack {

    void checkQueue(List<QueueData> queueDatas);

    void getFKFromQueue(MessageVo msg, FangKeInfoVo fangke);
}
