/*
 * Names five upload task kinds as plain enum constants, without fields.
 */
package com.iflytek.upload;

public enum UploadTaskType {
	UploadCover, UploadPhoto, UpdateUserPhoto, UploadScore, UploadPitch
}
