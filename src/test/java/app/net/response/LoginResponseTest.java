/*
 * Parses canned sign-in bodies and checks which numeric auth id each server message maps to.
 */
package app.net.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseTest {

    private static LoginResponse parse(String body) {
        HttpResponse http = new HttpResponse(200, "https://localhost/vosAPI/site/authentication");
        http.setResponseData(body);
        LoginResponse response = LoginResponse.parseResponse(http);
        // The auth id is worked out from the parsed messages by this separate call, which the
        // helper makes right after parsing.
        response.determineAuthId();
        return response;
    }

    @Test
    public void serverPhrasesMapToAuthIds() {
        assertEquals(0, parse("{\"Status\":false,\"Messages\":[\"Login not found.\"]}").getAuthId());
        // The phrase is found whether the body carries a Messages array or a single Message
        // string.
        assertEquals(1, parse("{\"Status\":false,\"Message\":\"Password does NOT match\"}").getAuthId());
        assertEquals(5, parse("{\"Status\":false,\"Messages\":[\"Locked out user\"]}").getAuthId());
        // the first phrase in the table wins when a body holds two
        assertEquals(2, parse("{\"Messages\":[\"Your password is not valid\",\"Password expired\"]}").getAuthId());
    }
}
