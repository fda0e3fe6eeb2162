/*
 * Turns an upload reply held in a byte stream into an UploadResponse by running UploadResultParser
 * over it and copying the needed fields across under the names the upload code uses.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.entity.ItemDetailResponse;
import com.iflytek.http.request.xml.UploadResultParser;

import java.io.ByteArrayOutputStream;

/**
 * Reads an upload reply through UploadResultParser: filealreadysize gives the uploaded size and
 * coverid the work id.
 */
public class UploadResponseParser {
	private final ByteArrayOutputStream stream;

	public UploadResponseParser(ByteArrayOutputStream stream) {
		this.stream = stream;
	}

	/**
	 * Each call parses the stream again; fileAlreadySize becomes uploadedSize, coverId becomes
	 * workId and id becomes resourceId, alongside the return code and description.
	 */
	public UploadResponse parse() {
		ItemDetailResponse result = new UploadResultParser(stream).getResult();
		UploadResponse response = new UploadResponse();
		response.mReturnCode = result.mReturnCode;
		response.mDescription = result.mDescription;
		response.uploadedSize = result.fileAlreadySize;
		response.workId = result.coverId;
		response.resourceId = result.id;
		return response;
	}
}
