/*
 * Signs in against a stub server over HTTPS, loads the inbox through MessageListTask, and checks
 * both the parsed messages and the recipient list built from the reply's mailboxes. One server is
 * shared by every test in the class: it is started before all of them and stopped after all of
 * them.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import app.document.fetch.HttpClient;
import app.mailbox.Mailbox;
import app.message.Message;
import app.message.Recipient;
import app.net.request.HttpRequestBase;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.net.response.LoginResponse;
import app.response.MailboxMessagesResponse;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * Message center rules: a box listing from the stub server is parsed into messages and the
 * mailboxes grouped for the composer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTaskTest {

    private static StubServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // The base URL uses whatever port the server reports, so every request follows it.
        base = "https://localhost:" + server.getPort() + "/vosAPI/jobsapp/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String signIn() {
        RegistrationRequest request = new RegistrationRequest();
        request.setConfig(new UrlConfig(base + "authentication", 30000, 25000));
        request.setUserName("jobseeker");
        request.setPassword("Passw0rd!");
        // The reply is parsed and its auth id worked out before the session id is taken from it.
        LoginResponse response = LoginResponse.parseResponse(HttpClient.sendPost(request, request.toJson()));
        response.determineAuthId();
        return response.getSid();
    }

    private static HttpRequestBase request(String sid, String path, int source) {
        HttpRequestBase request = new HttpRequestBase(new UrlConfig(base + "communications/messages/" + path, 30000, 25000));
        request.setSessionId(sid);
        request.setRequestSource(source);
        return request;
    }

    private static MailboxMessagesResponse load(String sid, String path, int source) {
        // Calls doInBackground directly, so the request runs on the test thread and its response
        // is returned straight to the caller.
        return new MessageListTask("", null).doInBackground(request(sid, path, source));
    }

    private static Message find(ArrayList<Message> messages, String subject) {
        for (Message m : messages) {
            // Comparing from the wanted subject means a message with a null subject does not
            // throw.
            if (subject.equals(m.getSubject())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void inboxListsMessagesAndTheMailboxesToWriteTo() {
        MailboxMessagesResponse inbox = load(signIn(), "inbox", 0);

        assertEquals(200, inbox.getBaseHttpResponse().getResponseCode());
        assertEquals(0, inbox.getMessageType());
        assertNotNull(find(inbox.getMessages(), "Welcome"));
        assertNotNull(find(inbox.getMessages(), "Workshop schedule"));

        // the composer's recipient list: job mailboxes come under a disabled "ID# id - title" header
        ArrayList<String> json = new ArrayList<>();
        for (Recipient r : inbox.getMailboxes()) {
            // Each recipient is turned back into JSON text because findMailboxes takes strings.
            json.add(r.toJson());
        }
        ArrayList<Mailbox> list = Mailbox.findMailboxes(json);
        assertEquals("System", list.get(0).getTitle());
        // Job mailboxes come last, so the header and its single mailbox are the final two entries.
        Mailbox header = list.get(list.size() - 2);
        assertFalse(header.isEnabled());
        assertEquals("ID# 1001 - Software Developer", header.getTitle());
        assertTrue(list.get(list.size() - 1).isEnabled());
        assertEquals("mb2", list.get(list.size() - 1).getBox().getRecipientId());
    }
}
