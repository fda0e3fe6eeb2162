/*
 * Sends a POST body and collects the reply on the worker thread that BaseHttpRequest starts.
 * perform writes the body, gzipped if asked, stores any session cookie and reads the response into
 * responseBuffer. It unpacks the response when the server marks it as zip, and its finally block
 * then posts a complete or error message unless the request was cancelled.
 */
package com.iflytek.http.request;

import com.iflytek.ihou.app.App;
import com.iflytek.util.GZipManager;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PostRequest extends BaseHttpRequest
{

	
	public PostRequest(String url, final ByteArrayOutputStream requestBody, boolean isGZIP)
	{
		super(url, requestBody, isGZIP, false); //添加默认小参数
	}
	
	public PostRequest(String url, final ByteArrayOutputStream requestBody,boolean isGZIP, boolean isRingToneText)
	{
		super(url, requestBody, isGZIP, isRingToneText);
	}

	@Override
	public void perform()
	{

		try
		{
			responseBuffer = new ByteArrayOutputStream();
			if (connection == null)
			{
				// With no connection the finally block reports an error, because responseBuffer
				// already exists.
				requestFailed = true;
				return;
			}

			connection.connect();

			if (connection == null)
			{
				handler.sendEmptyMessage(MSG_ERROR);
				return;
			}

			/*
			 * 传输数据给服务端
			 */
			outputStream = connection.getOutputStream();

			if ((requestBody != null))
			{
				if (gzipBody)
				{
					// Compression replaces requestBody, so the gzipped stream is what gets written
					// and later closed.
					requestBody = GZipManager.GZipManagerApp().compressData(requestBody);
				}

				if (outputStream != null)
				{
					outputStream.write(requestBody.toByteArray());
				}
			}

			/*
			 * 接收服务端的数据
			 */

			if (connection == null)
			{
				return;
			}

			// getInputStream waits for the response and throws IOException on failure, which marks
			// the request failed.
			inputStream = connection.getInputStream();

			// getHeaderField matches the name regardless of case, as a device does.
			String cookie = connection.getHeaderField("Set-Cookie");

			// Only the part before the first semicolon is kept, so "SID=ab12; Path=/" becomes
			// "SID=ab12".
			if (cookie != null)
			{
				// 获得本次 cookie
				App.mSessionId = cookie.split(";")[0];
			}

			// Reads in 5 KB chunks until the end of the stream.
			byte	buffer[]	= new byte[5 * 1024];
			int		len;

			while ((inputStream != null) && ((len = inputStream.read(buffer)) != -1))
			{
				responseBuffer.write(buffer, 0, len);
			}

			if (connection == null)
			{
				return;
			}

			String type = connection.getContentType();

			// Only an exact zip content type triggers unpacking; other replies stay as read.
			if (type != null && type.trim().length() > 0
					&& type.trim().equals("application/x-zip-compressed"))
			{

				// 释放解压数据
				if (!saveToFile)
				{
					// In memory, the buffer is swapped for its unpacked content.
					responseBuffer = GZipManager.GZipManagerApp().unCompressData(responseBuffer);
				}
				else
				{
					/*
					 * 解压文件
					 */

					if (GZipManager.GZipManagerApp().unCompressDataFile(responseBuffer) == null)
					{
						// A failed unpack to file marks the request failed, and in either case the
						// listener gets an empty buffer.
						requestFailed = true;
					}
					responseBuffer = new ByteArrayOutputStream();
				}
			}

			if (requestBody != null)
			{
				requestBody.close();
				requestBody = null;
			}

		}
		catch (IOException e)
		{
			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			requestFailed = true;
			MusicLog.printLog("iHouPkClient", e);
		}
		finally
		{

			if (responseBuffer != null)
			{
				// A cancelled request sends nothing here, so the listener's last callback is the
				// cancel one.
				if (!cancelled)
				{
					if (!requestFailed)
					{
						handler.sendEmptyMessage(MSG_COMPLETE);
					}
					else
					{
						handler.sendMessage(createMessage(MSG_ERROR, "请求网络失败,请稍后再试!!"));
					}
				}
			}
			else
			{
				handler.sendMessage(createMessage(MSG_ERROR, "请求网络失败,请稍后再试!"));
			}
		}
	}
}
