/*
 * Drives the message center end to end under Robolectric, against a stub server. Setup signs in
 * through the start screens and builds MessageCenterActivity from the intent the menu row yields.
 * It then waits until the inbox list holds two messages. Tests tap real views and dialogs, using
 * helpers that find a fragment's view by tag, a row by subject and the first adapter-backed
 * ListView inside a dialog, and they poll through StartHost until each screen change lands.
 * Server, controller, activity and list are rebuilt for every test and released in close.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentRegistry;
import app.core.ext.DrawableUtils;
import app.message.Attachment;
import app.message.Message;
import app.ui.dialog.ItemConfirmDialog;
import app.ui.dialog.ItemListDialog;
import app.ui.dialog.ListPickerDialog;
import app.ui.dialog.RenameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartHost;
import stubs.StubServer;

/**
 * The message center from the start: a job seeker signs in, the menu's message center row opens
 * MessageCenterActivity against the stub server; then the buttons, rows and dialogs a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * Started on the default port before each test and stopped in close, so every test sees the
     * stub's initial boxes.
     */
    private StubServer server;
    /**
     * Replaced in the state-restore test, so close always destroys whichever activity is current.
     */
    private ActivityController<MessageCenterActivity> controller;
    /**
     * Reassigned after a restore; the fragment helpers read this field, so they follow the rebuilt
     * activity.
     */
    private MessageCenterActivity activity;
    /**
     * Looked up once in setup and read by every box, row and filter helper, which then count
     * whatever box is currently shown.
     */
    private ListView list;

    /** Signs in from the start and opens the message center from its menu row; the inbox loads. */
    @Before
    public void openFromTheStart() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The registry is a process-wide singleton, so its records are set here before any screen
        // opens rather than left over from an earlier test.
        AttachmentRegistry.getInstance().setRecords(null);
        Intent next = FromStart.menuRow(FromStart.signIn("jobseeker"), 16);
        // Fails here if the menu row leads anywhere else, rather than at a later and less clear
        // step.
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and the first layout, so views have sizes that the
        // pixel tests can read.
        controller = Robolectric.buildActivity(MessageCenterActivity.class, next).setup();
        activity = controller.get();
        list = activity.findViewById(ViewIds.messageList);
        // The inbox arrives asynchronously from the stub; the tests expect its two messages,
        // Welcome and Workshop schedule.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @After
    public void close() {
        // Start screens are finished and the server is stopped before the activity is destroyed;
        // controller is null only if setup failed before building it.
        FromStart.finish();
        server.stop();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test unless the condition turns true before StartHost.idleUntil gives up at
        // 10000, so a screen that never changes cannot hang the run.
        assertTrue(StartHost.idleUntil(done, 10000));
    }

    private String title() {
        return ((TextView) activity.findViewById(ViewIds.tvModuleTitle)).getText().toString();
    }

    /** Taps a box's button, which names its box to a screen reader; waits for its title and its list. */
    private void openBox(int button, String title) throws InterruptedException {
        // The content description names the box, so a button wired to the wrong box fails before
        // it is tapped.
        assertEquals(title, activity.findViewById(button).getContentDescription());
        activity.findViewById(button).performClick();
        // Both the title and the button's alpha of 0.5 must change. A fixed idle follows, so rows,
        // which these conditions don't check, can arrive before callers count them.
        await(() -> title.equals(title()) && activity.findViewById(button).getAlpha() == 0.5f);
        StartHost.idle(300);
    }

    private boolean listed(String subject) {
        // Scans only what the adapter holds, so an active search filter also limits what counts as
        // listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (subject.equals(((Message) list.getAdapter().getItem(i)).getSubject())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of the message with this subject; gives the detail's view once filled in. */
    private View openMessage(String subject) throws InterruptedException {
        boolean found = false;
        // Stops at the first matching subject; the row is clicked with a null view, and its
        // position doubles as the id.
        for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
            found = subject.equals(((Message) list.getAdapter().getItem(i)).getSubject());
            if (found) {
                list.performItemClick(null, i, i);
            }
        }
        // The message carries the box title and row count, so a failure shows which box was
        // searched and how full it was.
        assertTrue(subject + " in " + title() + " (" + list.getAdapter().getCount() + ")", found);
        await(() -> view("MessageDetailFG") != null);
        return view("MessageDetailFG");
    }

    private View view(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null until the fragment is both added and inflated, so callers can poll on it.
        return f != null && f.isAdded() ? f.getView() : null;
    }

    private View compose() throws InterruptedException {
        activity.findViewById(ViewIds.composeButton).performClick();
        await(() -> view("MessageComposerFG") != null);
        return view("MessageComposerFG");
    }

    private static <T> T latestDialog(Class<T> type) throws InterruptedException {
        // Polls until the newest dialog has the wanted type, so an older dialog still on top is
        // never returned by mistake.
        assertTrue(StartHost.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()), 10000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static ListView listIn(View v) {
        // Depth-first; a ListView without an adapter is searched as a ViewGroup instead, and null
        // comes back when none is found.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachBoxIsListedAndFilteredBySenderOrSubject() throws Exception {
        assertEquals("Inbox", title());
        EditText search = activity.findViewById(ViewIds.editSearch);
        // Matching ignores case and surrounding spaces: "workforce " keeps both inbox rows, while
        // " workSHOP " keeps only Workshop schedule.
        search.setText("workforce ");
        assertEquals(2, list.getAdapter().getCount());
        search.setText(" workSHOP ");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Workshop schedule", ((Message) list.getAdapter().getItem(0)).getSubject());
        // Cleared so the box counts below reflect each box's full contents.
        search.setText("");

        openBox(ViewIds.imgDeleted, "Deleted");
        openBox(ViewIds.imgDrafts, "Draft");
        openBox(ViewIds.imgSent, "Sent");
        openBox(ViewIds.imgJunk, "Junk");
        // The stub's junk box is empty; going back to the inbox must restore both messages.
        assertEquals(0, list.getAdapter().getCount());
        openBox(ViewIds.imgInbox, "Inbox");
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Each box button's word is cut out of its tinted shape; row marks are small and differ; recipient names read. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boxWordsRowMarksAndRecipientNamesShow() throws Exception {
        // Each box's rendered art is kept so the next one can be compared with all earlier ones;
        // five buttons give ten pairwise checks.
        List<Bitmap> looks = new ArrayList<>();
        for (int id : new int[] {ViewIds.imgInbox, ViewIds.imgDeleted, ViewIds.imgDrafts, ViewIds.imgSent, ViewIds.imgJunk}) {
            View button = activity.findViewById(id);
            // Sized to the laid-out button, which setup's layout pass makes non-zero.
            Bitmap art = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.getBackground().draw(new Canvas(art));
            int y = art.getHeight() / 2;
            // The left edge at mid-height must be the theme colour, showing that the shape is
            // tinted.
            assertEquals(DrawableUtils.getThemeColor(activity), art.getPixel(0, y));
            boolean cut = false;
            // Edge columns are skipped; any interior pixel with alpha under 128 at that height
            // counts as a cut-out word.
            for (int x = 1; x < art.getWidth() - 1; x++) {
                cut |= Color.alpha(art.getPixel(x, y)) < 128;
            }
            assertTrue(cut);
            for (Bitmap other : looks) {
                assertTrue(!art.sameAs(other));
            }
            looks.add(art);
        }

        // Welcome is unread, Workshop schedule has an attachment: marks at the text's side, a fraction of the row
        View row = list.getChildAt(0);
        View unread = row.findViewById(ViewIds.imv_icon);
        View attached = list.getChildAt(1).findViewById(ViewIds.imv_badge);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(View.VISIBLE, attached.getVisibility());
        // Each mark must be under an eighth of the row width; a 1080-pixel row allows marks up to
        // 134 pixels wide.
        assertTrue(unread.getWidth() * 8 < row.getWidth() && attached.getWidth() * 8 < row.getWidth());
        // The unread mark starts at or right of the text's right edge, so it never overlaps the
        // subject.
        assertTrue(unread.getLeft() >= row.findViewById(ViewIds.tvw_entry_text).getRight());
        assertTrue(unread.getWidth() != attached.getWidth() || unread.getHeight() != attached.getHeight());

        // Tapping the recipient block opens the recipient list; more than one child means names
        // have actually loaded.
        compose().findViewById(ViewIds.rlRecipientBlock).performClick();
        await(() -> view("MessageRecipientListFG") != null && listIn(view("MessageRecipientListFG")).getChildCount() > 1);
        ListView names = listIn(view("MessageRecipientListFG"));
        for (int i = 0; i < names.getChildCount(); i++) {
            int text = ((TextView) names.getChildAt(i).findViewById(ViewIds.tvw_entry_text)).getCurrentTextColor();
            // Each name's text colour must reach a contrast ratio of at least 4.5 against its
            // row's background, which is assumed to be a plain ColorDrawable.
            assertTrue(ColorUtils.calculateContrast(text, ((ColorDrawable) names.getChildAt(i).getBackground()).getColor()) >= 4.5);
        }
    }

    /** Compose, and a message's Delete, Reply and Attachment, show their words, cut out of their tinted tiles, on their bars. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void composeDeleteReplyAndAttachmentShowTheirWords() throws Exception {
        View compose = activity.findViewById(ViewIds.composeButton);
        assertEquals("New Message", compose.getContentDescription());
        // The compose word is measured against the header background it sits on, not against its
        // own tile.
        assertTrue(FromStart.wordContrast(compose, ((ColorDrawable) activity.findViewById(ViewIds.headerLayout).getBackground()).getColor()) >= 4.5);
        View workshop = openMessage("Workshop schedule");
        int footer = ((ColorDrawable) workshop.findViewById(ViewIds.detailFooter).getBackground()).getColor();
        assertTrue(FromStart.wordContrast(workshop.findViewById(ViewIds.confirmButton), footer) >= 4.5);
        assertTrue(FromStart.wordContrast(workshop.findViewById(ViewIds.replyButton), footer) >= 4.5);
        // The attachment button shows only after the message's attachments load, so it is awaited
        // before its header contrast is measured.
        await(() -> workshop.findViewById(ViewIds.attachmentButton).getVisibility() == View.VISIBLE);
        int header = ((ColorDrawable) workshop.findViewById(ViewIds.detailHeader).getBackground()).getColor();
        assertTrue(FromStart.wordContrast(workshop.findViewById(ViewIds.attachmentButton), header) >= 4.5);
    }

    /** The date a box's row shows for the message with this subject. */
    private String rowDate(String subject) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (subject.equals(((Message) list.getAdapter().getItem(i)).getSubject())) {
                // Builds a fresh row with a null convertView, so this works for rows that are
                // scrolled off-screen.
                View row = list.getAdapter().getView(i, null, list);
                return ((TextView) row.findViewById(ViewIds.tvw_entry_date)).getText().toString();
            }
        }
        // Throwing AssertionError makes a missing subject fail the test.
        throw new AssertionError("no row " + subject);
    }

    @Test
    public void aMessageShowsItsHtmlBodyAndOpensItsAttachment() throws Exception {
        // the inbox row and the message show the date the server sent
        assertEquals("11/20/2026 02:05 PM", rowDate("Workshop schedule"));
        View detail = openMessage("Workshop schedule");
        assertEquals("11/20/2026 02:05 PM", ((TextView) detail.findViewById(ViewIds.dateText)).getText().toString());
        // The detail's subject text ends with a line break, which the comparison must include.
        assertEquals("Workshop schedule\n", ((TextView) detail.findViewById(ViewIds.subjectText)).getText().toString());
        WebView body = detail.findViewById(ViewIds.messageWebView);
        // The body is loaded with loadDataWithBaseURL, so its HTML is checked in the shadow's last
        // load.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>The workshop list is attached.</p>"));

        detail.findViewById(ViewIds.attachmentButton).performClick();
        ItemListDialog picker = latestDialog(ItemListDialog.class);
        ListView files = listIn(picker.getWindow().getDecorView());
        assertEquals("workshops", ((Attachment) files.getAdapter().getItem(0)).getFileName());
        // Tapping the first attachment writes it out and starts an activity wrapping a viewer
        // intent.
        files.performItemClick(null, 0, 0);

        // the attachment is written under the app's FileProvider and handed to a viewer
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the viewer intent in EXTRA_INTENT, which is unwrapped here.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(StringIds.externalView), view.getData().getAuthority());
        // The file is looked up under filesDir/docs by the URI's last segment, so the content
        // check proves what was actually written there.
        File written = new File(new File(activity.getFilesDir(), "docs"), view.getData().getLastPathSegment());
        assertEquals("Resume workshop: Monday 10am\n", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void composeSaveADraftReplyAndDelete() throws Exception {
        // a new message to a mailbox; the recipient list opens from its row and back closes it
        View composer = compose();
        composer.findViewById(ViewIds.rlRecipientBlock).performClick();
        // Back closes only the recipient list and leaves the composer open, with the default
        // recipient still set.
        await(() -> activity.hasModule("MessageRecipientListFG"));
        activity.onBackPressed();
        await(() -> !activity.hasModule("MessageRecipientListFG"));
        assertEquals("Workforce Center", ((TextView) composer.findViewById(ViewIds.tvRecipient)).getText().toString());
        ((EditText) composer.findViewById(ViewIds.etSubject)).setText("Interview times");
        ((EditText) composer.findViewById(ViewIds.etBody)).setText("Is Tuesday possible?");
        composer.findViewById(ViewIds.tvSend).performClick();
        await(() -> !activity.hasModule("MessageComposerFG"));

        // a second one left through the composer's cancel, whose prompt keeps it as a draft
        View draft = compose();
        ((EditText) draft.findViewById(ViewIds.etSubject)).setText("Half written");
        ((EditText) draft.findViewById(ViewIds.etBody)).setText("To be continued");
        // The composer's cancel asks first; the positive answer keeps the text as a draft.
        draft.findViewById(ViewIds.relLabeledButton).performClick();
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !activity.hasModule("MessageComposerFG"));

        // a reply to an inbox message
        View welcome = openMessage("Welcome");
        welcome.findViewById(ViewIds.replyButton).performClick();
        await(() -> view("MessageComposerFG") != null);
        ((EditText) view("MessageComposerFG").findViewById(ViewIds.etBody)).setText("Thank you");
        view("MessageComposerFG").findViewById(ViewIds.tvSend).performClick();
        // the reply closes the composer and the message
        await(() -> !activity.hasModule("MessageComposerFG") && !activity.hasModule("MessageDetailFG"));

        // delete: the stub takes DELETE messages/{id}/{box} only under the message's own box
        View workshop = openMessage("Workshop schedule");
        workshop.findViewById(ViewIds.confirmButton).performClick();
        // The dialog's negative button carries out the delete; the detail then closes.
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !activity.hasModule("MessageDetailFG"));

        // Each earlier action is checked in the server's boxes: two sent, one draft, one deleted.
        openBox(ViewIds.imgSent, "Sent");
        assertTrue(listed("Interview times"));
        assertTrue(listed("RE: Welcome"));
        openBox(ViewIds.imgDrafts, "Draft");
        assertTrue(listed("Half written"));
        openBox(ViewIds.imgDeleted, "Deleted");
        assertTrue(listed("Workshop schedule"));
    }

    @Test
    public void aFilePickedOnTheDeviceIsAttachedAndSent() throws Exception {
        // Robolectric gives each test its own external storage, so the file does not outlive the
        // test.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File page = new File(downloads, "paystub.txt");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("pay stub".getBytes(StandardCharsets.UTF_8));
        }
        // Granted before picking so the read of the picked file is not refused.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        View composer = compose();
        composer.findViewById(ViewIds.rlAttachmentBlock).performClick();
        // The neutral button launches the device document picker; the idle lets that start be
        // recorded.
        latestDialog(ListPickerDialog.class).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartHost.idle(200);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Returns the file's URI as the picker's result, as the system would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));

        RenameDialog rename = latestDialog(RenameDialog.class);
        ((EditText) rename.findViewById(ViewIds.rename_field)).setText("Pay stub");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Pay stub".equals(((TextView) composer.findViewById(ViewIds.tvAttachments)).getText().toString()));

        // share: a long press on the attachment in the composer's list, confirmed, hands it to a share chooser
        composer.findViewById(ViewIds.rlAttachmentBlock).performClick();
        ListView attachments = listIn(latestDialog(ListPickerDialog.class).getWindow().getDecorView());
        // The listener is invoked directly with a null view, because dialog rows may not be laid
        // out.
        attachments.getOnItemLongClickListener().onItemLongClick(attachments, null, 0, 0);
        latestDialog(ItemConfirmDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream uses the same FileProvider authority as the viewer path.
        assertEquals(activity.getString(StringIds.externalView), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        ((EditText) composer.findViewById(ViewIds.etSubject)).setText("My pay stub");
        ((EditText) composer.findViewById(ViewIds.etBody)).setText("Attached.");
        composer.findViewById(ViewIds.tvSend).performClick();
        await(() -> !activity.hasModule("MessageComposerFG"));
        openBox(ViewIds.imgSent, "Sent");
        View sent = openMessage("My pay stub");
        sent.findViewById(ViewIds.attachmentButton).performClick();
        Attachment attached = (Attachment) listIn(latestDialog(ItemListDialog.class).getWindow().getDecorView()).getAdapter().getItem(0);
        // Decoding the sent copy proves the picked bytes made the round trip through the server.
        assertEquals("pay stub", new String(attached.decodeContent(), StandardCharsets.UTF_8));
    }

    /** A file picked from a device folder named like the app is sent as picked, not the app's own file of that name. */
    @Test
    public void aFilePickedFromAFolderNamedLikeTheAppIsSentAsPicked() throws Exception {
        // A public folder named like the package, holding a file with the same name as one in the
        // app's docs folder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getPackageName());
        folder.mkdirs();
        Files.write(new File(folder, "paystub.txt").toPath(), "pay stub".getBytes(StandardCharsets.UTF_8));
        File docs = new File(activity.getFilesDir(), "docs");
        docs.mkdirs();
        // Different content in the app's own copy, so sending "my notes" would fail the check at
        // the end.
        Files.write(new File(docs, "paystub.txt").toPath(), "my notes".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        View composer = compose();
        composer.findViewById(ViewIds.rlAttachmentBlock).performClick();
        latestDialog(ListPickerDialog.class).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartHost.idle(200);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder, "paystub.txt"))));
        RenameDialog rename = latestDialog(RenameDialog.class);
        ((EditText) rename.findViewById(ViewIds.rename_field)).setText("Pay stub");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Pay stub".equals(((TextView) composer.findViewById(ViewIds.tvAttachments)).getText().toString()));
        ((EditText) composer.findViewById(ViewIds.etSubject)).setText("My pay stub");
        ((EditText) composer.findViewById(ViewIds.etBody)).setText("Attached.");
        composer.findViewById(ViewIds.tvSend).performClick();
        await(() -> !activity.hasModule("MessageComposerFG"));
        openBox(ViewIds.imgSent, "Sent");
        openMessage("My pay stub").findViewById(ViewIds.attachmentButton).performClick();
        Attachment attached = (Attachment) listIn(latestDialog(ItemListDialog.class).getWindow().getDecorView()).getAdapter().getItem(0);
        assertEquals("pay stub", new String(attached.decodeContent(), StandardCharsets.UTF_8));
    }

    /** A message left open with the app in the background: its saved state, parcelled as the system does, brings it back whole. */
    @Test
    public void anOpenMessageComesBackWithItsBodyAndAttachmentAfterItsStateIsSaved() throws Exception {
        openMessage("Workshop schedule");
        android.os.Bundle saved = new android.os.Bundle();
        // Pauses and stops before saving, as the system does when the app goes to the background.
        controller.pause().stop().saveInstanceState(saved);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // A parcel round trip fails if anything saved cannot be parcelled, which a plain in-memory
        // bundle would hide.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.os.Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // The old activity is destroyed before the new one is built from the same intent.
        controller.destroy();
        // setup(restored) hands the bundle to creation, so the detail fragment must come back from
        // the saved state alone.
        controller = Robolectric.buildActivity(MessageCenterActivity.class, activity.getIntent()).setup(restored);
        activity = controller.get();
        await(() -> view("MessageDetailFG") != null);
        WebView body = view("MessageDetailFG").findViewById(ViewIds.messageWebView);
        // The body loads asynchronously after restore, so it is awaited before its HTML is
        // checked.
        await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>The workshop list is attached.</p>"));
        view("MessageDetailFG").findViewById(ViewIds.attachmentButton).performClick();
        assertEquals("workshops", ((Attachment) listIn(latestDialog(ItemListDialog.class).getWindow().getDecorView()).getAdapter().getItem(0)).getFileName());
    }

    /** The search field keeps its text when another box opens, and that box's list is filtered by it. */
    @Test
    public void aFilterTypedStaysAppliedWhenAnotherBoxOpens() throws Exception {
        ((EditText) activity.findViewById(ViewIds.editSearch)).setText("workshop");
        // The typed filter leaves only Workshop schedule in the inbox.
        assertEquals(1, list.getAdapter().getCount());
        openBox(ViewIds.imgDeleted, "Deleted");
        openBox(ViewIds.imgInbox, "Inbox");
        // After switching away and back, the filter still applies to the newly loaded box.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Workshop schedule", ((Message) list.getAdapter().getItem(0)).getSubject());
    }
}
