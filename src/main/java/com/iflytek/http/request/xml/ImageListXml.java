/*
 * Parses an XML photo-list response into a PhotoAlbum. The constructor only prepares a pull parser
 * over a copy of the response bytes; getResult runs the parse and returns the album. Parsing walks
 * the events once and tracks three things: the last tag, whether its text is still current, and
 * whether it sits under an image or a return element. That lets the one tag name description go
 * either to the album or to the current image. The reader is closed when parsing ends.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.entity.PhotoImage;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageListXml {

	/**
	 * Filled in place by parse. It is public, but stays empty until getResult runs.
	 */
	public PhotoAlbum result;

	protected XmlPullParser parser;
	private InputStreamReader reader;


	public ImageListXml(ByteArrayOutputStream bous)
	{
		result = new PhotoAlbum();
		setupParser(bous);
		// Logs the whole raw response text.
		MusicLog.printLog("UserPhotosResponseXml", bous.toString());
	}

	/**
	 * Description:
	 * create the parser and feed it the response bytes
	 * @param bous response data
	 */
	private void setupParser(ByteArrayOutputStream bous) {

		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			ByteArrayInputStream bis = new ByteArrayInputStream(bous.toByteArray());
			reader = new InputStreamReader(bis);
			parser.setInput(reader);
		}
		catch(XmlPullParserException e)
		{
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * Description :
	 * fill the album and its images from the response, then close the reader
	 */
	private void parse() {

		int eventType;
		// Set by the latest image or return start tag and kept across their children. A
		// description inside return therefore goes to the album, and one inside image goes to the
		// image.
		TagType currentType = TagType.OTHER_TYPE;
		String currentTag=null;
		// Created at each image start tag and added to result.photos at its end tag, so urlsource,
		// id, urlsmall and description text fill the image that is open.
		PhotoImage image = null;
		// True from a start tag until the next end tag. Text after an end tag, such as whitespace
		// between elements, is ignored, because currentTag still names the element that just
		// closed.
		boolean flag = true;

		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) { 

					currentTag = parser.getName();
					if(currentTag.equalsIgnoreCase("image"))
					{
						image = new PhotoImage(result);
						currentType = TagType.IMG_TYPE;
						flag = true;
					}
					else if(	currentTag.equalsIgnoreCase("return")  )
					{
						currentType = TagType.RETURN_TYPE;
						flag = true;
					}
					else
					{
						flag = true;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					currentTag = parser.getName();

					if(currentTag.equalsIgnoreCase("image")){
						result.photos.add(image);
					}

					flag = false;

				} else if (eventType == XmlPullParser.END_DOCUMENT) {

				} else if (eventType == XmlPullParser.TEXT) {

					if(currentTag.equals("returncode")&&flag)
					{
						result.mReturnCode = parser.getText().trim();
					}
					else if(currentType ==TagType.RETURN_TYPE && currentTag.equals("description")&&flag)
					{
						result.mDescription= parser.getText().trim();
					}
					else if(currentTag.equals("urlsource")&&flag)
					{
						image.urlSource = parser.getText().trim();
						// Only the &amp; entity is turned back into an ampersand here.
						image.urlSource = image.urlSource.replace("&amp;", "&");
					}
					else if(currentTag.equals("id")&&flag)
					{
						image.id = parser.getText().trim();
					}
					else if(currentTag.equals("urlsmall")&&flag)
					{
						image.urlSmall = parser.getText().trim();
						image.urlSmall = image.urlSmall.replace("&amp;", "&");
					}
					else if(currentType ==TagType.IMG_TYPE && currentTag.equals("description")&&flag)
					{
						image.description = parser.getText().trim();
					}
					else if(currentTag.equals("total")&&flag)
					{
						result.totalCount= parser.getText().trim();
					}
					else if(currentTag.equals("pagesize")&&flag)
					{
						result.pageSize= parser.getText().trim();
					}
					else if(currentTag.equals("size")&&flag)
					{
						// Both pagesize and size fill result.pageSize, so whichever appears later
						// in the response wins.
						result.pageSize= parser.getText().trim();
					}
					else if(currentTag.equals("filealreadysize")&&flag)
					{
						result.description= parser.getText().trim();
					}
					else if(currentTag.equals("iscomplete")&&flag)
					{
						result.coverUrl= parser.getText().trim();
					}
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
		finally
		{
			// Runs after a finished parse or a logged error alike.
			if(null!=reader)
			{
				try
				{
					reader.close();
				}
				catch(IOException e){
					MusicLog.printLog("iHouPkClient", e);
				}
				reader = null;
			}
		}

	}


	public PhotoAlbum getResult()
	{
		parse();
		return result;
	}

}
