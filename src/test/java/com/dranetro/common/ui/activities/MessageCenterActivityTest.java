package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.attachment.AttachmentRegistry;
import app.config.FileStore;
import app.core.util.IntentLauncher;
import app.message.Attachment;
import app.ui.dialog.RenameDialog;
import app.core.util.ResourceHelper;
import app.document.fetch.HttpClient;
import app.message.Message;
import app.net.request.HttpRequestBase;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.net.response.LoginResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * The message center against the stub server on the app's service URL: the inbox loads into the
 * list under its box title, the search text filters it, a message opens with its body filled in,
 * is deleted and shows up in the deleted box; a new message is sent to a mailbox; a picked or
 * photographed file is attached.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        RegistrationRequest request = new RegistrationRequest();
        request.setConfig(new UrlConfig("https://localhost:" + StubServer.DEFAULT_PORT + "/vosAPI/jobsapp/authentication", 30000, 25000));
        request.setUserName("jobseeker");
        request.setPassword("Passw0rd!");
        LoginResponse login = LoginResponse.parseResponse(HttpClient.sendPost(request, request.toJson()));
        login.determineAuthId();
        ResourceHelper.SessionPrefs.saveUserDetails(ctx, login, System.currentTimeMillis(), 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void inboxListsFiltersOpensAndDeletesUnderTheBoxName() throws Exception {
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity activity = controller.get();
        ListView list = activity.findViewById(ViewIds.messageList);

        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Inbox", ((TextView) activity.findViewById(ViewIds.tvModuleTitle)).getText().toString());

        ((EditText) activity.findViewById(ViewIds.editSearch)).setText(" workSHOP ");
        assertEquals(1, list.getAdapter().getCount());
        Message listed = (Message) list.getAdapter().getItem(0);
        assertEquals("Workshop schedule", listed.getSubject());

        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> activity.hasModule("MessageDetailFG"));
        shadowOf(Looper.getMainLooper()).idle();
        View detail = activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView();
        assertEquals("Workshop schedule\n", ((TextView) detail.findViewById(ViewIds.subjectText)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(ViewIds.attachmentButton).getVisibility());

        detail.findViewById(ViewIds.confirmButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !activity.hasModule("MessageDetailFG"));

        // the server moved it to the deleted box, which its button lists under its own title
        activity.findViewById(ViewIds.imgDeleted).performClick();
        TextView title = activity.findViewById(ViewIds.tvModuleTitle);
        await(() -> "Deleted".equals(title.getText().toString()) && list.getAdapter().getCount() == 1);
        assertEquals(listed.getMessageId(), ((Message) list.getAdapter().getItem(0)).getMessageId());
        assertEquals(0.5f, activity.findViewById(ViewIds.imgDeleted).getAlpha(), 0f);
        controller.pause().stop().destroy();
    }

    @Test
    public void composerSendsANewMessageToAMailbox() throws Exception {
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity activity = controller.get();
        ListView list = activity.findViewById(ViewIds.messageList);
        await(() -> list.getAdapter().getCount() > 0);

        activity.findViewById(ViewIds.composeButton).performClick();
        await(() -> activity.hasModule("MessageComposerFG"));
        shadowOf(Looper.getMainLooper()).idle();
        View composer = activity.getSupportFragmentManager().findFragmentByTag("MessageComposerFG").getView();

        // the recipient list opens from its row and hardware back closes it again
        composer.findViewById(ViewIds.rlRecipientBlock).performClick();
        await(() -> activity.hasModule("MessageRecipientListFG"));
        activity.onBackPressed();
        await(() -> !activity.hasModule("MessageRecipientListFG"));

        assertEquals("Workforce Center", ((TextView) composer.findViewById(ViewIds.tvRecipient)).getText().toString());
        ((EditText) composer.findViewById(ViewIds.etSubject)).setText("Interview times");
        ((EditText) composer.findViewById(ViewIds.etBody)).setText("Is Tuesday possible?");
        assertTrue(composer.findViewById(ViewIds.tvSend).isEnabled());
        composer.findViewById(ViewIds.tvSend).performClick();
        await(() -> !activity.hasModule("MessageComposerFG"));

        HttpRequestBase sent = new HttpRequestBase(new UrlConfig("https://localhost:" + StubServer.DEFAULT_PORT + "/vosAPI/jobsapp/communications/messages/sent", 30000, 25000));
        sent.setSessionId(ResourceHelper.SessionPrefs.getUserInfo(activity).getSid());
        String box = HttpClient.sendGet(sent).getEncoding();
        assertTrue(box.contains("\"Subject\":\"Interview times\""));
        assertTrue(box.contains("\"RecipientID\":\"mb1\""));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPickedOrPhotographedFileIsAttachedUnderTheNameGiven() throws Exception {
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity activity = controller.get();
        ListView list = activity.findViewById(ViewIds.messageList);
        await(() -> list.getAdapter().getCount() > 0);

        File page = new File(new FileStore(activity).getFilesDirectory(true), "1700000000001.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("not really a jpeg".getBytes(StandardCharsets.UTF_8));
        }
        activity.onActivityResult(IntentLauncher.REQUEST_CAMERA, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));
        await(() -> ShadowDialog.getLatestDialog() instanceof RenameDialog);

        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ViewIds.rename_field)).setText("Pay stub");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<Attachment> records = AttachmentRegistry.getInstance().getRecords();
        assertEquals(1, records.size());
        assertEquals("Pay stub", records.get(0).getDisplayName());
        assertEquals(".jpg", records.get(0).getExtension());
        assertEquals("not really a jpeg", new String(records.get(0).decodeContent(), StandardCharsets.UTF_8));
        controller.pause().stop().destroy();
    }
}
