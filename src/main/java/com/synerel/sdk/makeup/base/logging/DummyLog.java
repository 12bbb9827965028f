/*
 * Discards every message and ignores setLevel, so installing it in VSLogger turns logging off.
 */
package com.synerel.sdk.makeup.base.logging;

/**
 * DummyLog 文件
 */
public class DummyLog implements VSLog{
	@Override
	public void debug(String msg) {
		
	}

	@Override
	public void error(String msg) {
		
	}

	@Override
	public void error(String msg, Throwable e) {
		
	}

	@Override
	public int getLevel() {
		// 0 matches what VSLogger.getLevel reports when no logger is set.
		return 0;
	}

	@Override
	public void info(String msg) {
		
	}

	@Override
	public void setLevel(int level) {
		
	}

	@Override
	public void warning(String msg) {
		
	}

	@Override
	public void warning(String msg, Throwable e) {
		
	}
}
