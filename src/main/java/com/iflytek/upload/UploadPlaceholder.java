/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.iflytek.upload;

class UploadPlaceholder {
	/*
	 * 没有任何数据的占位类
	 */
}
