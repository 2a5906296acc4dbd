/*
 * Posts form data to a server URL and wraps the outcome in a SimpleMessage. getContent refuses to
 * send until ResRawManager has loaded its config. It then builds a fresh client with fixed
 * timeouts, adds SDK version fields and the cached auth token to the caller's pairs, and sends the
 * saved JSESSIONID as a cookie. After the response it copies any JSESSIONID cookie back into
 * ConstantsPrv, so the next call carries the same session.
 */
package com.veltafen.app.paysdk.service;

import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.dalvivia.libcore.util.StrKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpKit {

	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_HEAD = "HEAD";
	public static final String REQUEST_POST = "POST";


	/**
	 * Matched case-insensitively against the names of response cookies.
	 */
	public static final String	KEY_JSESSIONID			= "JSESSIONID";
	/**
	 * 连接超时时间（毫秒）
	 */
	public static final int	CONNECT_TIMEOUT			= 1000 * 10;
	/**
	 * 数据读取超时时间（毫秒）
	 */
	public static final int	READ_TIMEOUT			= 1000 * 20;

	public static final int	SOCKET_BUFFER_SIZE		= 8192;

	/**
	 * Map再装载的结果字串的key
	 */
	public static final String	MAP_KEY_RESULT		= "result";

	/**
	 * Map再装载的子串key
	 */
	public static final String	MAP_KEY_CONTENT		= "content";

	/**
	 * 向某个指定的服务器发送http post请求，取得返回值
	 * @param url
	 * 所对应的服务器接口地址
	 * @param nvps
	 * 要传输的数据
	 * @return 请求结果：respStatus 表示本次请求是否成功，respMsg 为返回的字符串消息或状态行
	 */
	public static SimpleMessage getContent(String url, List nvps) throws IOException {
	        String jsessionid;
		SimpleMessage result = new SimpleMessage();

		// Without loaded config no request is sent, and the caller gets a new, untouched
		// SimpleMessage.
		if (!ResRawManager.getInstance().isHasInit()) {
			return result;
		}
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, SOCKET_BUFFER_SIZE);
		HttpClientParams.setRedirecting(httpParams, true);
		// A new client per call shares no connections or cookie store with earlier calls, so the
		// session travels only through ConstantsPrv.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost post = new HttpPost(url);
		post.setHeader("Connection", "close");
		if (!StrKit.isNullOrEmpty(ConstantsPrv.jsessionid)) {
			post.setHeader("Cookie", "JSESSIONID=" + ConstantsPrv.jsessionid);
		}
		
		if(nvps == null) {
			nvps = new ArrayList();
		}
		// These pairs are added to the caller's list itself, so reusing one list across calls adds
		// them again each time.
		nvps.add(new BasicNameValuePair("paySdkVersionCode",String.valueOf(1)));
		nvps.add(new BasicNameValuePair("paySdkVersionName","1.0.0"));
		if (!StrKit.isNullOrBlank(ConstantsPrv.cachedString)) {
			nvps.add(new BasicNameValuePair("authtoken", ConstantsPrv.cachedString));
		}
		
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
			post.setEntity(httpEntity);
			HttpResponse response = httpClient.execute(post);
			// Only status 200 counts as success, and redirects are followed first. Any other final
			// status leaves the status line, for example "HTTP/1.1 404 Not Found", as the message.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result.setRespStatus(true);
				result.setRespMsg(EntityUtils.toString(response.getEntity(), "UTF-8"));
			} else {
				result.setRespStatus(false);
				result.setRespMsg(response.getStatusLine().toString());
			}
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			for (Cookie cookie : cookies) {
				if (KEY_JSESSIONID.equalsIgnoreCase(cookie.getName())) {
					jsessionid = cookie.getValue();
					ConstantsPrv.setJsessionid(jsessionid);
					ConstantsPrv.jsessionCookie = cookie;
					break;
				}
			}
		} catch (IOException e1) {
			// 原样抛出，不做包装
			throw rethrow(e1);
		} finally {
			// Runs on success and on exception, so the connection is released before the result
			// returns or the error propagates.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
