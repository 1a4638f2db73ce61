package cn.bd.magicbox.app.net.base;

import cn.bd.magicbox.app.URLs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a DataReq over HTTP and returns the answer body.
 */
public class NetConnect {

	public enum RequestMode {
		/**
		 * name() is passed to setRequestMethod, so each constant must be a valid HTTP method name.
		 */
		POST
	}

	/**
	 * Sends the parameters form-encoded (UTF-8) with the request's headers to req.getUrl() and
	 * returns the body as UTF-8; a failed connection or an HTTP error status throws IOException.
	 */
	public static String request(DataReq req, RequestMode mode) throws IOException {
		StringBuilder body = new StringBuilder();
		// Parameters go in the map's iteration order; an empty map sends an empty body.
		for (Map.Entry<String, String> e : req.getParamMap().entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// A null value is sent empty.
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		// The body is built first, so an encoding error throws before any connection opens.
		HttpURLConnection conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
		try {
			// Both timeouts are in milliseconds; expiry throws SocketTimeoutException, which is an
			// IOException.
			conn.setConnectTimeout(URLs.CONNECT_TIME_OUT);
			conn.setReadTimeout(URLs.READ_TIME_OUT);
			conn.setRequestMethod(mode.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Set after Content-Type, so a request header of that name replaces it.
			for (Map.Entry<String, String> e : req.getHeader().entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for an HTTP error status.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
