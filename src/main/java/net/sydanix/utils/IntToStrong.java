/*
 * Maps stored settings to list indices; any unknown size falls to small, and any gprs other than 1
 * maps to off.
 */
package net.sydanix.utils;

/**
 * The checked rows of MDJmain's settings dialogs for the stored values.
 */
public class IntToStrong {
	// 字体大小 24、20、16 对应 大、中、小
	public int text_size_to_order(int text_size) {
		return text_size == 24 ? 0 : text_size == 20 ? 1 : 2;
	}

	// 节省流量 1 打开，0 关闭
	public int gprsorder(int gprs) {
		return gprs == 1 ? 0 : 1;
	}
}
