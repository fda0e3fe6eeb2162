/*
 * Runs one blocking HTTP exchange for a RequestParams and returns an HttpResult; network faults
 * become a status instead of an exception. Non-GET bodies are gzip-compressed before sending, and
 * the reply is decompressed when its content type is the zip type. toStatus maps the HTTP code to
 * a ResultCode. App.mSessionId is shared by all calls: it is sent as the Cookie and replaced by
 * any Set-Cookie found in a reply.
 */
package cn.weldabex.framework.net;

import cn.weldabex.framework.log.Logger;

import com.iflytek.ihou.app.App;
import com.iflytek.util.GZipManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 执行HTTP请求。与com.iflytek.http的请求相同：请求地址为RequestParams的url
 * （已带t、timestamp、nonce），请求体为DES加密后的body经gzip压缩，应答为JSON
 */
public class HttpExecutor {

    private static final String TAG = "HttpExecutor";

    private static final String ZIP_TYPE = "application/x-zip-compressed";

    public static HttpResult execute(RequestParams request) {
        HttpResult result = new HttpResult();
        result.setRequest(request);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            connection.setReadTimeout(12000);
            connection.setConnectTimeout(7000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Authorization", "Basic");
            connection.setRequestProperty("accept", "text/json");
            if (App.mSessionId != null) {
                connection.setRequestProperty("Cookie", App.mSessionId);
            }
            connection.setUseCaches(false);
            // Raw bytes take precedence over the string body, which is encoded as UTF-8. With
            // neither, no body is written.
            byte[] body = request.getBody() != null ? request.getBody()
                    : (request.getRequestBody() == null ? null : request.getRequestBody().getBytes("UTF-8"));
            // GET requests never send a body, even when one is set.
            if (body != null && request.getMethod() != HttpMethod.GET) {
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                plain.write(body);
                byte[] zipped = GZipManager.GZipManagerApp().compressData(plain).toByteArray();
                connection.setRequestProperty("Content-type", ZIP_TYPE);
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(zipped);
                out.close();
            }

            int code = connection.getResponseCode();
            result.setStatus(toStatus(code));
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                App.mSessionId = cookie;
            }
            // For codes of 400 and above the error stream is read instead. If that stream is null,
            // the response becomes an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    data.write(buf, 0, len);
                }
                in.close();
            }
            String type = connection.getContentType();
            // Decompression happens only on an exact match after trimming. A content type with a
            // charset suffix is therefore kept as plain bytes.
            if (type != null && type.trim().equals(ZIP_TYPE)) {
                data = GZipManager.GZipManagerApp().unCompressData(data);
            }
            result.setRawBytes(data.toByteArray());
            result.setResponse(new String(data.toByteArray(), "UTF-8"));
        } catch (SocketTimeoutException e) {
            Logger.e(TAG, "execute timeout", e);
            result.setStatus(ResultCode.Timeout);
        } catch (IOException e) {
            Logger.e(TAG, "execute failed", e);
            result.setStatus(ResultCode.NetworkError);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * 2xx is success, the listed 4xx codes map one to one, 500 and above are server errors, and
     * anything else fails. For example, 204 gives Succeed, 302 or 410 give Failed, and 503 gives
     * InternalError.
     */
    static ResultCode toStatus(int code) {
        if (code >= 200 && code < 300) {
            return ResultCode.Succeed;
        }
        switch (code) {
        case 400:
            return ResultCode.BadRequest;
        case 401:
            return ResultCode.UnAuthorized;
        case 403:
            return ResultCode.Forbidden;
        case 404:
            return ResultCode.NotFound;
        case 409:
            return ResultCode.Conflict;
        default:
            return code >= 500 ? ResultCode.InternalError : ResultCode.Failed;
        }
    }
}
