/*
 * Server base address, a message address built on it, and a version tag.
 */
package com.calnonex.tourism.tool;

public class Constants {
	public interface URL {
		String BASE_URL = "http://tourism.example";
		String SYSTEM_MSG_URL = BASE_URL + "/article/system_message";
		String VERSION = "20150307"; // 版本
	}
}
