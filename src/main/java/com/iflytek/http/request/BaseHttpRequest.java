/*
 * Base for HTTP POST requests that run on a worker thread and report to a listener through a
 * Handler. The constructor opens and configures an HttpURLConnection. startRequest posts a start
 * message and runs the subclass's perform on a new thread, which posts complete or error messages
 * back. The handler then closes the connection and calls the listener, and on error it may start
 * again while retries remain. Fields such as connection, responseBuffer and the flags are shared
 * between the worker thread and the handler.
 */
package com.iflytek.http.request;

import android.os.Message;

import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseHttpRequest implements Runnable {
	/**
	 * <pre>
	 * 1 定义网络请求事件标记
	 *   startRequest          请求网络开始
	 *   completeRequest     请求网络结束，并且返回目标
	 *   cancelRequest        请求网络取消
	 *   requestError            请求网络失败
	 * </pre>
	 */
	protected final int	MSG_START		= 0;
	/**
	 * Together with MSG_START these must equal the case numbers 0 to 3 in RequestHandler, which
	 * switches on the raw values.
	 */
	protected final int	MSG_COMPLETE	= 1;
	protected final int	MSG_CANCEL		= 2;
	protected final int	MSG_ERROR		= 3;

	/**
	 * Created while the object is built, so messages are handled on the Looper of the constructing
	 * thread, which must have one.
	 */
	protected RequestHandler	handler	= new RequestHandler(this);

	/**
	 * <pre>
	 * 1 定义网络请求必须的变量: 另外：
	 *   URL                      网络请求的地址
	 *   OutputStream  		  请求的数据写入该口
	 *   HttpURLConnection    网络链接，可以随时设置发送需要
	 *                        与反馈的网络相关信息
	 *   InputStream			  网络返回的数据源
	 * </pre>
	 */
	private URL							url;
	/**
	 * Package-visible so RequestHandler can hand it to the listener.
	 */
	String								urlString;
	protected OutputStream				outputStream;
	protected HttpURLConnection			connection;
	protected InputStream				inputStream;
	protected ByteArrayOutputStream		responseBuffer;
	protected ByteArrayOutputStream		requestBody;
	protected boolean					gzipBody;

	/**
	 * <pre>
	 * 2 若网络请求过程中出现问题，则将该值设置为重试次数，设置为0，则不再请求
	 * </pre>
	 */
	int									retryCount				= 1;

	/**
	 * 3 设置该次请求是否接受json返回
	 */
	private boolean jsonAccept = false;

	/**
	 * <pre>
	 * 4 经过网络请求，返回内容是否正确，以确定信息是否返回。一般用于用户显示信息
	 * </pre>
	 */
	protected boolean					requestFailed;

	/**
	 * <pre>
	 * 5 设置网络是否取消本次请求
	 * </pre>
	 */
	protected boolean					cancelled;

	/**
	 * <pre>
	 * 6 网络请求返回数据保存，由当前工程需要也可以选择不保存
	 * </pre>
	 */
	protected boolean					saveToFile;

	/**
	 * <pre>
	 * 7 当前网络请求监听器
	 * </pre>
	 */
	protected HttpRequestListener		listener;

	// 构造函数

	public BaseHttpRequest(String urlString, final ByteArrayOutputStream requestBody, boolean isGZIP, 
			boolean isRingToneText) {
		this.urlString = urlString;
		this.requestBody = requestBody;
		this.gzipBody = isGZIP;
		this.jsonAccept = isRingToneText;
		// Opens the connection now, so setConnectTimeout and setReadTimeout can be called right
		// after construction.
		setupConnection();
	}

	final void setupConnection()
	{
		// Drops any earlier connection and streams first, so each call starts from a fresh
		// connection.
		closeConnection();

		try
		{
			url = new URL(urlString);

			MusicLog.printLog("BaseHttpRequest", urlString);

			// openConnection doesn't connect yet; the socket is opened later in perform.
			connection = (HttpURLConnection)url.openConnection();

			connection.setRequestMethod("POST");

			// Read timeout is 12 s and connect timeout 7 s, in milliseconds; the setters below can
			// change them before connect.
			connection.setReadTimeout(12000);
			connection.setConnectTimeout(7000);

			if (gzipBody)
			{
				connection.setRequestProperty("Content-type", "application/x-zip-compressed");
			}

			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Connection", "Keep-Alive");

			// 这段代码主要是针对登录的进行cookie的存储和获取
			if (App.mSessionId != null)
			{
				// App.mSessionId holds the cookie that PostRequest takes from the last Set-Cookie
				// header, so each new request carries it.
				connection.setRequestProperty("Cookie", App.mSessionId);
			}

			// isRingToneText from the constructor chooses between a JSON and an XML response.
			if (jsonAccept) 
			{
				connection.setRequestProperty("accept", "text/json");
			} 
			else 
			{
				connection.setRequestProperty("accept", "text/xml");
			}
			
			connection.setRequestProperty("Authorization", "Basic");
			if (connection.getDoInput())
			{
				connection.setDoInput(true);
			}
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept-Encoding", "identity");
		}
		catch (SocketTimeoutException e)
		{
			// e.getMessage() + "" turns a null message into the text "null", which RequestHandler
			// replaces with a generic text.
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
		catch (ConnectTimeoutException e)
		{
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
		catch (SocketException e)
		{
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
		catch (MalformedURLException e)
		{
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
		catch (IOException e)
		{
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
		catch (Exception e)
		{
			handler.sendMessage(createMessage(MSG_ERROR, e.getMessage() + ""));

			MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	public Message createMessage(int what, String str)
	{
		Message message = new Message();

		message.what = what;
		message.obj = str;

		return message;
	}

	public String getUrlString()
	{
		return this.urlString;
	}

	public void setConnectTimeout(int connectTimeout)
	{
		// Needs the connection from setupConnection; after closeConnection it is null until the
		// next start message rebuilds it.
		connection.setConnectTimeout(connectTimeout);
	}

	public void setListener(HttpRequestListener listener)
	{
		this.listener = listener;
	}

	public void setSaveToFile(boolean saveToFile)
	{
		this.saveToFile = saveToFile;
	}

	public void startRequest()
	{
		// The start message is queued before the thread starts, so the listener's start callback
		// may run after perform has begun.
		handler.sendEmptyMessage(MSG_START);
		Thread t = new Thread(this);
		t.start();
	}

	public abstract void perform();

	public void setReadTimeout(int readTimeout)
	{
		connection.setReadTimeout(readTimeout);
	}

	public void closeConnection()
	{
		// Each resource is released and nulled, so a second call does nothing and RequestHandler
		// can tell that a new connection is needed.
		if (connection != null)
		{
			connection.disconnect();

			connection = null;
		}

		if (inputStream != null)
		{
			try
			{
				inputStream.close();

			}
			catch (IOException e)
			{
				MusicLog.printLog("iHouPkClient", e);
			}

			inputStream = null;
		}

		if (outputStream != null)
		{
			try
			{
				outputStream.close();
			}
			catch (IOException e)
			{
				MusicLog.printLog("iHouPkClient", e);
			}

			outputStream = null;
		}
	}

	public void cancelRequest()
	{
		// PostRequest checks this flag in its final step and then posts neither complete nor
		// error; the transfer itself is not interrupted.
		cancelled = true;

		handler.sendEmptyMessage(MSG_CANCEL);
	}

	@Override
	public void run()
	{
		try
		{
			// Exceptions escaping perform are dropped, so the listener hears nothing unless
			// perform posted a message itself.
			perform();
		}
		catch (Exception e)
		{

		}
	}

}
