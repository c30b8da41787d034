/*
 * Runs HttpClient and two background tasks against an in-process HTTPS server that is started
 * fresh for each test on a free port. The handler records every request as an echo string in
 * lastEcho and answers with that echo or with a preset reply, using the status field as the
 * response code. Tests set status and reply before the call and read the response or lastEcho
 * afterwards. request() builds the common call, whose session id and coordinates reach the server
 * as the Authorization and Location headers.
 */
package app.document.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.geo.model2.GeoCoordinates;
import app.net.request.DeviceHttpRequest;
import app.net.request.RegistrationRequest;
import app.net.response.AppSettingsResponse;
import app.net.response.LoginResponse;
import app.network.task.LoginTask;
import app.network.task.ServiceRequestTask;
import app.net.request.HttpRequestBase;
import app.net.request.UrlConfig;
import app.net.response.HttpResponse;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpClient against a local HTTPS server that echoes what it received: "verb|auth|location|type|body".
 * The test JVM trusts stubs/keystore.jks (surefire argLine).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpsServer server;
    /**
     * The response code the handler sends; tests change it before the call to check how non-200
     * codes are handled.
     */
    private int status = 200;
    /**
     * Volatile because the server thread writes it and the test thread reads it after the call
     * returns.
     */
    private volatile String lastEcho;
    /**
     * When null the handler replies with the echo itself; otherwise it replies with this fixed
     * body.
     */
    private String reply = null;

    @Before
    public void start() throws Exception {
        // Loads the server's key and certificate so that it presents the certificate the test JVM
        // is set to trust.
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/keystore.jks")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // The null trust managers and random source fall back to the JDK defaults; for a server
        // only the key managers matter.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getFirst returns null for an absent header, and that shows up as the text "null" in
            // the echo, as the session-less assertions expect.
            String echo = ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Authorization") + "|"
                    + ex.getRequestHeaders().getFirst("Location") + "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|" + body;
            lastEcho = echo;
            byte[] out = (reply != null ? reply : echo).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count rather than the char count, so multibyte characters
            // such as "ü" are sent in full.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops with zero delay, so the next test's server does not wait on this one.
        server.stop(0);
    }

    private HttpRequestBase request(String sid) {
        HttpRequestBase r = new HttpRequestBase(new UrlConfig("https://localhost:" + server.getAddress().getPort() + "/vosAPI/site/jobs", 5000, 5000));
        r.setSessionId(sid);
        // These coordinates reach the server as the Location header "41.5,-93.25".
        r.setCoordinates(new GeoCoordinates(41.5, -93.25));
        return r;
    }

    @Test
    public void readsAreGetsWithoutBody() {
        // A GET carries no body, so the echo ends with an empty field after the content type.
        HttpResponse get = HttpClient.executeRequest(request("sid-1"), true);
        assertEquals(200, get.getResponseCode());
        assertEquals("GET|sid-1|41.5,-93.25|application/json|", get.getResponseData());
        // A request built from another request's payload, with no session id or coordinates set,
        // sends neither header, and both echo as null.
        assertEquals("GET|null|null|application/json|", HttpClient.fetch(new HttpRequestBase(request("").getPayload())).getResponseData());
    }

    @Test
    public void postAndPutSendTheirBody() {
        // The "ü" in the body must come back unchanged, which shows the body is written and read
        // as UTF-8.
        HttpResponse post = HttpClient.executeWithBody(request("sid-2"), "{\"UserName\":\"ü\"}");
        assertEquals("POST|sid-2|41.5,-93.25|application/json|{\"UserName\":\"ü\"}", post.getResponseData());
        HttpRequestBase put = request("sid-3");
        // sendPut takes its body from the request's tag rather than from an argument; the PUT's
        // response data is not checked, so lastEcho is used instead.
        put.setTag("{\"SalaryRange\":\"05\"}");
        assertEquals(200, HttpClient.sendPut(put).getResponseCode());
        assertEquals("PUT|sid-3|41.5,-93.25|application/json|{\"SalaryRange\":\"05\"}", lastEcho);
    }

    @Test
    public void bodyIsOnlyReadOn200Or503() {
        // For a 401 the response code is still reported, but the data stays null.
        status = 401;
        HttpResponse r = HttpClient.sendPost(request("sid-4"), "");
        assertEquals(401, r.getResponseCode());
        assertNull(r.getResponseData());
    }

    @Test
    public void signInPostsCredentialsAndReadsTheRefusal() {
        // The reply is a refusal JSON; the task still returns a LoginResponse with auth id 1, the
        // value given to LoginTask, and the registered flag from the request.
        reply = "{\"Status\":false,\"Messages\":[\"Password does not match.\"]}";
        RegistrationRequest req = new RegistrationRequest();
        req.setConfig(new UrlConfig("https://localhost:" + server.getAddress().getPort() + "/vosAPI/site/authentication", 5000, 5000));
        req.setUserName("joe");
        req.setPassword("wrong");
        req.setRegisteredUser(true);
        // The anonymous subclass calls doInBackground directly, so the task's work runs on the
        // test thread and its result can be checked straight away.
        var task = new LoginTask(1, null) {
            LoginResponse run(RegistrationRequest r) {
                return doInBackground(r);
            }
        };
        LoginResponse response = task.run(req);
        // startsWith is used because the serialized request may carry more fields after the
        // credentials.
        assertTrue(lastEcho.startsWith("POST|null|null|application/json|{\"UserName\":\"joe\",\"Password\":\"wrong\""));
        assertEquals(1, response.getAuthId());
        assertTrue(response.isRegisteredUser());
    }

    @Test
    public void remoteConfigurationIsPostedAndExpiryIsFlagged() {
        // Each key in the reply maps to a getter checked below; the "kSmessage" text is what makes
        // the base response report the app as expired.
        reply = "{\"CLIENTCOLOR1\":\"336699\",\"REMEMBERME\":false,\"SHOWRESUME\":true,\"kSmessage\":\"APPLICATION EXPIRED\"}";
        DeviceHttpRequest req = new DeviceHttpRequest();
        req.setConfig(new UrlConfig("https://localhost:" + server.getAddress().getPort() + "/vosAPI/site/configuration", 5000, 5000));
        req.setDeviceType("Pixel");
        req.setDeviceId("droid_1");
        req.setDebugData("1.0 (1)");
        var task = new ServiceRequestTask(null) {
            AppSettingsResponse run(DeviceHttpRequest r) {
                return doInBackground(r);
            }
        };
        AppSettingsResponse config = task.run(req);
        // The exact body shows the request's device type, id and debug data serialized under these
        // key names, in this order.
        assertEquals("POST|null|null|application/json|{\"DeviceType\":\"Pixel\",\"DeviceID\":\"droid_1\",\"DebugData\":\"1.0 (1)\"}", lastEcho);
        assertEquals("336699", config.getUiColor1());
        assertFalse(config.isRememberMe());
        assertTrue(config.isShowResume());
        assertTrue(config.getBaseHttpResponse().isAppExpired());
    }

    @Test
    public void aMaintenance503BodyIsReadByGetAndPost() {
        // A 503 carries a body too: sendGet, executeRequest and sendPost must each return the
        // reply.
        status = 503;
        reply = "{\"Message\":\"Down for maintenance\"}";
        assertEquals(reply, HttpClient.sendGet(request("sid-5")).getResponseData());
        assertEquals(reply, HttpClient.executeRequest(request("sid-5"), true).getResponseData());
        assertEquals(reply, HttpClient.sendPost(request("sid-5"), "").getResponseData());
    }
}
