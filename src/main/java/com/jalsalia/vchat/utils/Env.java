package com.jalsalia.vchat.utils;

/**
 * Run environments: BaseConfig starts at PRODUCT, and initTest switches it to TEST.
 */
public enum Env {
	TEST,
	PRODUCT;
}
