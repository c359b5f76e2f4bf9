/*
 * Holds the base URLs for the API, the web pages and picture uploads as string constants.
 */
package com.solvetra.travelbaby.utils;

public class ProtocolUtil {

	/** 接口根地址 */
	public static final String SERVER = "https://api.app-server.example/v1/";

	/** 网页根地址 */
	public static final String SERVER_WEB = "http://m.app-server.example/App/";

	/** 图片上传地址 */
	public static final String UPLOAD_PIC_SERVER = "http://img.upload-host.example/upload/picture";
}
