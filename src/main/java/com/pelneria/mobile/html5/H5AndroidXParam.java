package com.pelneria.mobile.html5;

/**
 * The arguments of an H5 page's call into the app (command, page address and title, sale end time
 * and limit text, BI order and sequence, whether the bottom bar shows), as the JSON that
 * NativeIntentData.jsonParse reads.
 */
public class H5AndroidXParam {
	private String command;
	private String url;
	private String title;
	private Long time;
	private String promDesc;
	private String order;
	private String sequence;
	private Boolean showNav;

	public void setCommand(String command) {
		this.command = command;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setPromDesc(String promDesc) {
		this.promDesc = promDesc;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setShowNav(boolean showNav) {
		this.showNav = showNav;
	}
}
