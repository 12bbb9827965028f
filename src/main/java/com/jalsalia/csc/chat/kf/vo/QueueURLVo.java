/*
 * Holds the three endpoint URLs GetQueueTask calls: queue check, visitor dequeue and visitor
 * details. The setters do no validation, so all three must be set before the polling task starts.
 */
package com.jalsalia.csc.chat.kf.vo;

public class QueueURLVo {
	// 检查队列列表
	private String checkQueueURL;
	// 访客出队列
	private String fkOutQueueURL;
	// 访客信息
	private String fkInfoUrl;

	public String getCheckQueueURL() {
		return checkQueueURL;
	}

	public void setCheckQueueURL(String checkQueueURL) {
		this.checkQueueURL = checkQueueURL;
	}

	public String getFkOutQueueURL() {
		return fkOutQueueURL;
	}

	public void setFkOutQueueURL(String fkOutQueueURL) {
		this.fkOutQueueURL = fkOutQueueURL;
	}

	public String getFkInfoUrl() {
		return fkInfoUrl;
	}

	public void setFkInfoUrl(String fkInfoUrl) {
		this.fkInfoUrl = fkInfoUrl;
	}
}
