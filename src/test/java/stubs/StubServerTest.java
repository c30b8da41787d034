/*
 * Checks the stub server's behaviour through the app's own HttpClient and request and response
 * classes, so the tests run the same parsing the app uses. One server is started before all tests
 * and stopped after them. The port it reports fixes the shared base URL that each helper builds
 * its endpoint from. signIn and search wrap the POST-and-parse steps, and the tests assert on the
 * auth ids, session ids, job ids and status codes these give back.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.fetch.HttpClient;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;
import app.net.request.HttpRequestBase;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.net.response.HttpResponse;
import app.net.response.LoginResponse;
import app.search.response.JobSearchResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stub server's rules the app's jobs rest on, through the app's own HttpClient and its
 * request and response classes.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    /**
     * Shared by all tests and set once in startServer, so the helpers must only run after it.
     */
    private static StubServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Built from getPort rather than the 0 passed to start, so requests go to whichever port
        // the server reports.
        base = "https://localhost:" + server.getPort() + "/vosAPI/jobsapp/";
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, matching the single start.
        server.stop();
    }

    private static LoginResponse signIn(String user, String password) {
        RegistrationRequest request = new RegistrationRequest();
        request.setConfig(new UrlConfig(base + "authentication", 30000, 25000));
        request.setUserName(user);
        request.setPassword(password);
        LoginResponse response = LoginResponse.parseResponse(HttpClient.sendPost(request, request.toJson()));
        // determineAuthId runs before the response is returned, so callers read getAuthId only
        // after it has run.
        response.determineAuthId();
        return response;
    }

    private static List<String> search(String keywords, String zip, int radius) {
        SearchRequest request = new SearchRequest();
        request.setConfig(new UrlConfig(base + "jobs", 30000, 15000));
        request.setKeywords(keywords);
        request.setAndOrExact("O");
        request.setZip(zip);
        request.setRadius(radius);
        HttpResponse http = HttpClient.sendPost(request, SearchRequest.toJsonRequest(request, false, false));
        List<String> ids = new ArrayList<>();
        // Ids keep the order of getResults, so the search assertions compare ordered lists.
        for (JobPosting job : JobSearchResponse.fromResponse(http, request).getResults()) {
            ids.add(job.getId());
        }
        return ids;
    }

    @Test
    public void searchFiltersByKeywordAndRadius() {
        // Software Developer is in Austin; Java Developer is in San Antonio, about 75 miles away.
        assertEquals(List.of("1001"), search("developer", "78701", 25));
        assertEquals(List.of("1001", "1006"), search("developer", "78701", 100));
        assertTrue(search("nurse", "78205", 25).isEmpty());
    }

    @Test
    public void wrongPasswordAndUnknownUserGiveTheirAuthIds() {
        LoginResponse wrong = signIn("jobseeker", "not-the-password");
        assertEquals(1, wrong.getAuthId());
        assertEquals("", wrong.getSid());
        assertEquals(0, signIn("nobody", "x").getAuthId());
    }

    @Test
    public void favouritesNeedASession() {
        HttpRequestBase request = new HttpRequestBase();
        request.setConfig(new UrlConfig(base + "jobs/favorites", 30000, 25000));
        assertEquals(401, HttpClient.sendPostWithContentType(request, true).getResponseCode());

        // The same request object is reused and only the session id changes, so the switch from
        // 401 to 200 comes from the session alone.
        request.setSessionId(signIn("jobseeker", "Passw0rd!").getSid());
        HttpResponse signedIn = HttpClient.sendPostWithContentType(request, true);
        assertEquals(200, signedIn.getResponseCode());
        assertEquals("[]", signedIn.getResponseData());
    }
}
