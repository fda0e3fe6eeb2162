package cn.weldabex.framework.net;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;
import com.iflytek.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * HttpTask's requests go out as the com.iflytek.http ones do: DES body (key + t), gzipped, POSTed to
 * the URL that carries t; the JSON reply and the HTTP status come back in the HttpResult.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

	@Test
	public void postsEncryptedBodyAndMapsStatus() throws Exception {
		StandIn server = StandIn.running();
		// The DES key must be set before the body is encrypted.
		App.setDesKey(server.settings().getProperty("des.key"));
		String t = Util.getTimePreFix();
		RequestParams request = new RequestParams();
		request.setMethod(HttpMethod.POST);
		request.setBody(DesManager.DesManagerApp().desEncrypt(
				("<request><base><timestamp>" + System.currentTimeMillis() + "</timestamp></base></request>").getBytes("UTF-8"), t));
		// The same t keys the encryption and goes in the URL.
		request.setUrl(server.url("http.port") + "/v10/common/config/get?t=" + t);
		HttpResult result = HttpExecutor.execute(request);
		assertEquals(ResultCode.Succeed, result.getStatus());
		assertEquals("0000", JSON.parseObject(result.getResponse()).getJSONObject("Returns").getString("ReturnCode"));

		// Nothing is expected to listen on port 1, so the refused connect maps to NetworkError,
		// not an HTTP status.
		request.setUrl("http://127.0.0.1:1/v10/common/config/get?t=" + t);
		assertEquals(ResultCode.NetworkError, HttpExecutor.execute(request).getStatus());
		// 503 maps to InternalError, not only 500.
		assertEquals(ResultCode.NotFound, HttpExecutor.toStatus(404));
		assertEquals(ResultCode.InternalError, HttpExecutor.toStatus(503));
	}
}
