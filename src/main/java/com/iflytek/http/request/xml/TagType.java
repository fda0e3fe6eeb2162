package com.iflytek.http.request.xml;

/**
 * Section of the image list response currently being parsed.
 */
enum TagType {

	/**
	 * IMG_TYPE and RETURN_TYPE tell ImageListXml which object a description fills.
	 */
	IMG_TYPE, RETURN_TYPE, OTHER_TYPE

}
