/*
 * Sends MTNet requests to a local HttpServer that answers each one with the current body field.
 * The tests check how an answer is cleaned, parsed, stored or turned into an error. ask() blocks
 * until the callback sets answer. The fields written by the server and callback threads are
 * volatile so the waiting test thread sees their new values. A successful answer gives result 0,
 * and each failure gives the request's action id, 1001.
 */
package cn.bd.magicbox.app.net;

import static org.junit.Assert.assertEquals;

import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.ArticleRsp;
import cn.bd.magicbox.db.utils.ArticleDBUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MTNetTest extends AppTestCase {
	/** A server whose every answer is body, as given. */
	private HttpServer site;
	private String url;
	private volatile String body;
	private DataCallback callback;
	private volatile DataRsp answer;
	private volatile int result;

	@Before
	public void startSite() throws Exception {
		// Port 0 lets the system pick a free port, and the url below is built from the port
		// actually bound.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", ex -> {
			// The body is read for each request, so changing it between asks changes the next
			// answer.
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		site.start();
		url = "http://127.0.0.1:" + site.getAddress().getPort() + "/api/statuses/list_timeline.php";
	}

	@After
	public void stopSite() {
		site.stop(0);
	}

	/** Sends an article list request to the url and waits for the answer. */
	private DataRsp ask(final String to) {
		MTDataReq req = new MTDataReq() {
			@Override
			public String getUrl() {
				return to;
			}
		};
		req.setActionId(1001);
		// Cleared first so the wait cannot be satisfied by the previous answer.
		answer = null;
		callback = (actionId, result, cache, r, rsp) -> {
			this.result = result;
			answer = rsp;
		};
		MTNet.G().request(req, callback);
		waitFor("the answer", () -> answer != null);
		return answer;
	}

	@Test
	public void aBodyLosesTextBeforeItsFirstBraceAndATrailingCommaAndANonZeroRetFails() {
		launch();
		// Text before the first brace and a comma before the closing brace must not stop the
		// parse.
		body = "<b>Notice</b>: debug output\n{\"ret\":0,\"msg\":\"\",\"data\":[{\"arcid\":\"901\",\"typeid\":\"77\",\"title\":\"整理\"}],}";
		ArticleRsp rsp = (ArticleRsp) ask(url);
		assertEquals(0, result);
		assertEquals("901", rsp.getList().get(0).getArcid());
		// Parsed articles are also saved to the local database.
		assertEquals("整理", ArticleDBUtils.readArticle("901").getTitle());

		body = "{\"ret\":1,\"msg\":\"accesstoken错误\"}";
		assertEquals("accesstoken错误", ask(url).getResultDes());
		assertEquals(1001, result);
	}

	@Test
	public void badJsonOtherFailuresAndNoConnectionAnswerTheirOwnErrors() {
		body = "<html>Service Unavailable</html>";
		assertEquals("解析出错...", ask(url).getResultDes());
		assertEquals(1001, result);
		// not an HTTP connection
		assertEquals("系统出错...", ask("file:///").getResultDes());
		assertEquals(1001, result);
		// Stopping the server makes the next request's connection fail.
		site.stop(0);
		assertEquals("网络异常...", ask(url).getResultDes());
		assertEquals(1001, result);
	}
}
