/*
 * Serializes a request as an XML document into an in-memory byte stream. toXml calls writeRequest,
 * which opens a UTF-8 document and writes a request element. That element holds a base section of
 * client identity fields from the app's config plus the given timestamp and nonce, then whatever
 * writeBody adds. Subclasses either override writeBody or fill the default param element through
 * writeParams, and onRequestWritten runs last. Serialization errors are logged and swallowed, so
 * the caller gets whatever bytes were written.
 */
package com.iflytek.http.request.xml;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class BaseRequestXml {

	/**
	 * Shared with subclasses, which write their elements through it while writeRequest has the
	 * request element open.
	 */
	protected XmlSerializer serializer;
	/**
	 * Never reset, so each instance builds one request; a second toXml call would write onto the
	 * bytes already there.
	 */
	protected ByteArrayOutputStream output;
	
	/**
	 * If the factory fails, the error is only logged and serializer and output stay null.
	 */
	public BaseRequestXml()
	{
		try {
			XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
			fac.setNamespaceAware(true);
			serializer = fac.newSerializer();
			output = new ByteArrayOutputStream();
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	private void beginDocument()
	{
		try {
			// Binds the serializer to output with UTF-8, matching the encoding declared in the
			// prolog; passing true marks the document standalone.
			serializer.setOutput(output, "UTF-8");
			serializer.startDocument("UTF-8", true);
		} 
		catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	/**
	 * Returns the class's own stream object holding the finished document.
	 */
	public ByteArrayOutputStream toXml(long time, String nonce){
		writeRequest(time, nonce);
		return output;
	}
	
	protected void writeBody()
	{
		try{
			serializer.startTag(null, "param");
			writeParams();
			serializer.endTag(null,"param");
		}
		catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	/**
	 * Empty by default; subclasses that keep the default writeBody put their elements here, inside
	 * param.
	 */
	protected void writeParams() throws IOException
	{
		
	}
	
	/**
	 * Returns "" for null so serializer.text gets a string; any other value passes through
	 * unchanged.
	 */
	protected String emptyIfNull(String str)
	{
		if(null!=str)
			return str;
		else
			return "";
	}

	protected void onRequestWritten()
	{
		
	}
	
	protected void writeRequest(long time, String nonce)
	{
		beginDocument();
		
		ConfigEntity configEntity = ChallengeApplication.getApp().getConfigEntity();
		try {
			serializer.startTag(null, "request");

			serializer.startTag(null, "base");

			serializer.startTag(null, "appid");
			serializer.text(configEntity.mAppId);
			serializer.endTag(null, "appid");
			
			serializer.startTag(null, "uid");
			serializer.text(configEntity.mUid);
			serializer.endTag(null, "uid");
			
			serializer.startTag(null, "osid");
			serializer.text(configEntity.mOsid);
			serializer.endTag(null, "osid");
			
			serializer.startTag(null, "version");
			serializer.text(configEntity.mVersion);
			serializer.endTag(null, "version");
			
			serializer.startTag(null, "protocolver");
			serializer.text(configEntity.mProtocolVer);
			serializer.endTag(null, "protocolver");
			
			serializer.startTag(null, "imsi");
			serializer.text(configEntity.mImsi);
			serializer.endTag(null, "imsi");
			
			serializer.startTag(null, "imei");
			serializer.text(configEntity.mImei);
			serializer.endTag(null, "imei");
			
			serializer.startTag(null, "apn");
			serializer.text(configEntity.mApn);
			serializer.endTag(null, "apn");
			
			serializer.startTag(null, "ua");
			serializer.text(configEntity.mUseAgent);
			serializer.endTag(null, "ua");

			serializer.startTag(null, "sid");
			serializer.text(configEntity.mSid);
			serializer.endTag(null, "sid");

			serializer.startTag(null, "userhashid");
			serializer.text(configEntity.mUserHashID);
			serializer.endTag(null, "userhashid");
			
			// The timestamp is written as decimal text, e.g. time 42 becomes "42".
			serializer.startTag(null, "timestamp");
			serializer.text(time+"");
			serializer.endTag(null, "timestamp");
			
			serializer.startTag(null, "nonce");
			serializer.text(nonce);
			serializer.endTag(null, "nonce");

			serializer.endTag(null, "base");

			// Runs inside the open request element; writeBody catches its own exceptions, so the
			// closing tags below are still written.
			writeBody();
			
			serializer.endTag(null, "request");
			
			serializer.endDocument();
			
			// Reached only when the document was ended without an exception.
			onRequestWritten();
		} catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
