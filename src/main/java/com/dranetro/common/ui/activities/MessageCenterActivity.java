/*
 * Screen that lists the messages of five boxes (0 inbox, 1 deleted, 2 drafts, 3 sent, 4 junk),
 * filters them by typed text, and opens fragments to read, compose, reply, delete, scan or attach
 * files. Box loads go through MessageListTask into processMessageResult, which either opens the
 * detail fragment for type 5 or stores the listing and redraws the list through filterList. Send,
 * reply and delete run as MessageRequestTask on new threads and come back through the main
 * handler. Attachment preview and file review follow the same worker thread, handler, then UI
 * thread path. The selected box is kept only in the navigation buttons' alpha, and the last
 * listing is kept in static fields shared by every instance. onPostResume starts the first load
 * once isReady is set.
 */
package com.dranetro.common.ui.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.base.BaseFragmentActivity;
import app.ui.list2.MessageAdapter;
import app.ui.document.DocumentFragment;
import app.files.view.FileViewFragment;
import app.camera.scan.CameraScanFragment;
import app.camera.scan.MessageComposerFragment;
import app.camera.scan.MessageDetailFragment;
import app.camera.scan.MessageRecipientListFragment;
import app.vos.api.VosApi;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.config.FileSource;
import app.config.UriSink;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.RenameDialog;
import app.core.ext.DrawableUtils;
import app.ui.layout.LayoutFactory;
import app.ui.layout.ViewFactory;
import app.message.Attachment;
import app.message.Message;
import app.message.MessageRef;
import app.message.Recipient;
import app.response.MailboxMessagesResponse;
import app.task.MessageListTask;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.core.util.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener,
        AttachmentHelper.AttachmentView, AttachmentHelper.SourceProvider, AttachmentHelper.OnAttachmentListener,
        UriSink, FileSource {

    /**
     * getName returns this, or "" while it is null.
     */
    private String currentTag = null;
    /**
     * The single dialog from showErrorDialog(String); dismissed before being replaced, on every
     * stop, and in onPause when finishing.
     */
    private AlertDialog alertDialog = null;
    /**
     * Package-private so ReviewUiRunnable can dismiss and replace it; dismissed on every stop and
     * in onPause when finishing.
     */
    RenameDialog reviewDialog = null;

    /**
     * Set just before the detail fragment is requested and returned by getSource; null until the
     * first detail response.
     */
    private MessageRef detailBox = null;

    /**
     * Static, so the three lists are shared by every instance of the activity and outlive it; each
     * is null until a matching response arrives. This one is the source of names and ids for
     * findRecipients and sendMessage.
     */
    private static ArrayList<Recipient> inboxMailboxes = null;
    /**
     * Read only for logging in findRecipients.
     */
    private static ArrayList<Recipient> otherMailboxes = null;
    /**
     * The unfiltered messages of the last box listing; filterList and resetList build the adapter
     * contents from it.
     */
    private static ArrayList<Message> deliveredMessages = null;

    /**
     * Handles every list or detail response. clearProgressUI runs before the finishing check so the
     * loading state is cleared even when the result is dropped. Type 5 opens the detail fragment.
     * Any other type is treated as a box listing.
     */
    private void processMessageResult(MailboxMessagesResponse response) {
        clearProgressUI();

        if (isFinishingOrStopped()) {
            return;
        }
        // parseMessageResponse shows any error dialog itself and returns true only for response
        // code 200.
        boolean hasResponse = parseMessageResponse(response);
        if (hasResponse) {
            DebugLog.getInstance().logDebug("MsgCtrA", "onProcessFinished --- START" + response.getMessageType());

            // type 5 is the detail of a single message
            if (response.getMessageType() == 5) {

                Message detail = null;

                // The first non-null message is taken as the detail; an empty list or one holding
                // only nulls leaves detail null, so nothing opens.
                if (response.getMessages() != null && response.getMessages().size() > 0) {
                    for (Message message : response.getMessages()) {
                        if (message != null) {
                            detail = message;
                            break;
                        }
                    }
                }

                if (detail != null) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "showDetailMessage --- detail:" + detail.toString());
                    // The box is read back from the navigation buttons' alpha, so a detail opened
                    // while the inbox is highlighted gives 0 and its label becomes the back label.
                    final int boxType = getCurrentBoxNumber();
                    DebugLog.getInstance().logDebug("MsgCtrA", "showDetailMessage --- boxType:" + boxType);
                    final String key = ResourceHelper.MailboxHelper.getBoxLabel(this, boxType);
                    MessageRef ref = new MessageRef();
                    ref.setPosition(boxType);
                    ref.setKey(key);
                    ref.setMessage(detail);

                    // The message goes in both as JSON and as a Serializable, and the box label is
                    // stored under two keys.
                    Bundle args = new Bundle();
                    args.putString("MESSAGE_DETAIL_JSON", Message.toJson(detail));
                    args.putString("back_label_value", key);
                    args.putInt("boxNumber", boxType);
                    args.putString("detail_message_box_type", key);
                    args.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.headerLayout));
                    args.putSerializable("DETAIL_MESSAGE", detail);
                    // detailBox is updated before addModule, so getSource reflects this message
                    // even when a detail fragment already exists and addModule adds nothing.
                    detailBox = ref;
                    addModule(31, args);
                }

            } else {

                // Sets the title and dims this box's button, which is what getCurrentBoxNumber
                // later reads.
                setModuleTitle(response.getMessageType());

                // Only an inbox response replaces inboxMailboxes. findRecipients and
                // sendMessage read that list, so recipients keep coming from the last inbox
                // load while other boxes are shown.
                if (response.getMessageType() == 0) {
                    inboxMailboxes = response.getMailboxes();
                } else {
                    otherMailboxes = response.getMailboxes();
                }

                // Replaced on every listing, so the list never keeps the previous box's messages;
                // a null list is stored as empty.
                deliveredMessages = response.getMessages() == null ? new ArrayList<>() : response.getMessages();
                // Reapplies any search text still in the field to the new box.
                filterList();
            }
        }
    }

    /**
     * Marks the selected box by setting its button to alpha 0.5 and the other four to 1.0;
     * getCurrentBoxNumber recovers the box from exactly this alpha. Example: whichBox 3 leaves
     * only imgSent at 0.5. Each button is looked up on its own and skipped when absent.
     */
    private void updateNavigationState(int whichBox) {
        DebugLog.getInstance().logDebug("MsgCtrA", "changeNavigationState --- START");

        int checkedState = 0;

        switch (whichBox) {

            case 0: {
                checkedState = ViewIds.imgInbox;
            }
            break;
            case 1: {
                checkedState = ViewIds.imgDeleted;
            }
            break;
            case 2: {
                checkedState = ViewIds.imgDrafts;
            }
            break;
            case 3: {
                checkedState = ViewIds.imgSent;
            }
            break;
            case 4: {
                checkedState = ViewIds.imgJunk;
            }
            break;

        }

        if (findViewById(ViewIds.imgInbox) != null) {
            findViewById(ViewIds.imgInbox).setAlpha(checkedState == ViewIds.imgInbox ? 0.5f : 1.0f);
        }

        if (findViewById(ViewIds.imgDeleted) != null) {
            findViewById(ViewIds.imgDeleted).setAlpha(checkedState == ViewIds.imgDeleted ? 0.5f : 1.0f);
        }

        if (findViewById(ViewIds.imgDrafts) != null) {
            findViewById(ViewIds.imgDrafts).setAlpha(checkedState == ViewIds.imgDrafts ? 0.5f : 1.0f);
        }

        if (findViewById(ViewIds.imgSent) != null) {
            findViewById(ViewIds.imgSent).setAlpha(checkedState == ViewIds.imgSent ? 0.5f : 1.0f);
        }

        if (findViewById(ViewIds.imgJunk) != null) {
            findViewById(ViewIds.imgJunk).setAlpha(checkedState == ViewIds.imgJunk ? 0.5f : 1.0f);
        }

    }

    /**
     * This dialog is also used for success notices. Pressing OK reloads the current box through
     * resetMessageHub(true).
     */
    final void showErrorDialog(String message) {
        // Only one alert is kept: the previous one is dismissed before alertDialog is replaced.
        dismissDialog(alertDialog);
        MessageBuilder builder = new MessageBuilder(this,
                -1, "", message, false);

        builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetMessageHub(true);
                    }
                });
        alertDialog = builder.show();
    }

    /**
     * Shows the messages from deliveredMessages whose sender name or subject contains the search
     * text, ignoring case under Locale.US and spaces around the text. Example: text " Inv "
     * becomes "inv", so subject "Invoice 12" matches. Blank or whitespace-only text shows every
     * message again through resetList and hides the clear button.
     */
    private void filterList() {
        DebugLog.getInstance().logDebug("MsgCtrA", "filterList --- START");

        // Both the search field and the list must exist; before the layout is built nothing
        // changes.
        if (findViewById(ViewIds.editSearch) == null || findViewById(ViewIds.messageList) == null) {
            return;
        }

        EditText editSearch = findViewById(ViewIds.editSearch);
        String strFilter = editSearch.getText() != null ? editSearch.getText().toString() : "";
        DebugLog.getInstance().logDebug("MsgCtrA", "filterList --- strFilter:" + strFilter);

        if ("".equals(strFilter.trim())) {

            // reset the list to show all messages
            resetList();
            setViewVisibility(ViewIds.clearFilterButton, View.GONE);

        } else {

            setViewVisibility(ViewIds.clearFilterButton, View.VISIBLE);

            if (findViewById(ViewIds.messageList) == null) {
                return;
            }

            ArrayList<Message> messages = new ArrayList<>();
            if (deliveredMessages != null && deliveredMessages.size() > 0) {
                for (Message message : deliveredMessages) {

                    // A message matching both fields is added once, because the subject test sits
                    // in the else branch.
                    if (message != null && message.getFromName() != null && message.getFromName().toLowerCase(Locale.US).contains(strFilter.toLowerCase(Locale.US).trim())) {

                        // The filtered list holds copies, while resetList puts the original
                        // objects back.
                        messages.add(message.copy());

                    } else if (message != null && message.getSubject() != null && message.getSubject().toLowerCase(Locale.US).contains(strFilter.toLowerCase(Locale.US).trim())) {

                        messages.add(message.copy());

                    }
                }
            }
            ListView listView = findViewById(ViewIds.messageList);
            // An existing MessageAdapter is cleared and refilled in place; any other adapter, or
            // none, is replaced by a new MessageAdapter.
            if (listView.getAdapter() != null && listView.getAdapter() instanceof MessageAdapter) {
                ((MessageAdapter) listView.getAdapter()).clear();
                ((MessageAdapter) listView.getAdapter()).setMessages(messages);
                ((MessageAdapter) listView.getAdapter()).notifyDataSetChanged();
            } else {
                listView.setAdapter(new MessageAdapter(this, messages));
            }
        }
    }

    /**
     * Lists inbox recipients that have both a non-empty name and a non-empty id, as plain names
     * or, with json true, as each Recipient's toJson text. The emptiness checks do not trim, so a
     * name of " " is kept. Duplicates are kept. The result is an empty list, never null, before
     * any inbox listing has arrived.
     */
    private ArrayList<String> findRecipients(boolean json) {

        DebugLog.getInstance().logDebug("MsgCtrA", "findRecipients --- START, inbox mailboxes:" + (inboxMailboxes != null ? inboxMailboxes.toString() : ""));
        DebugLog.getInstance().logDebug("MsgCtrA", "findRecipients --- START, mailBoxes:" + (otherMailboxes != null ? otherMailboxes.toString() : ""));

        ArrayList<String> recipients = new ArrayList<>();

        if (inboxMailboxes != null && inboxMailboxes.size() > 0) {

            for (Recipient inbox : inboxMailboxes) {

                if (inbox != null && inbox.getRecipientName() != null && !"".equals(inbox.getRecipientName()) &&
                        inbox.getRecipientId() != null && !"".equals(inbox.getRecipientId())
                ) {
                    recipients.add(json ? inbox.toJson() : inbox.getRecipientName());
                }
            }

        }

        return recipients;
    }

    // the selected box is the one whose button is drawn at half alpha
    private int getCurrentBoxNumber() {

        // Checked in the order inbox, deleted, drafts, sent, junk; the first button at exactly 0.5
        // decides.
        if (findViewById(ViewIds.imgInbox) != null && findViewById(ViewIds.imgInbox).getAlpha() == 0.5f) {
            DebugLog.getInstance().logDebug("MsgCtrA", "getCurrentBoxNumber 0");
            return 0;

        } else if (findViewById(ViewIds.imgDeleted) != null && findViewById(ViewIds.imgDeleted).getAlpha() == 0.5f) {

            DebugLog.getInstance().logDebug("MsgCtrA", "getCurrentBoxNumber 1");
            return 1;

        } else if (findViewById(ViewIds.imgDrafts) != null && findViewById(ViewIds.imgDrafts).getAlpha() == 0.5f) {

            DebugLog.getInstance().logDebug("MsgCtrA", "getCurrentBoxNumber 2");
            return 2;

        } else if (findViewById(ViewIds.imgSent) != null && findViewById(ViewIds.imgSent).getAlpha() == 0.5f) {

            DebugLog.getInstance().logDebug("MsgCtrA", "getCurrentBoxNumber 3");
            return 3;

        } else if (findViewById(ViewIds.imgJunk) != null && findViewById(ViewIds.imgJunk).getAlpha() == 0.5f) {

            DebugLog.getInstance().logDebug("MsgCtrA", "getCurrentBoxNumber 4");
            return 4;

        }

        // When no button is at exactly 0.5, the inbox, 0, is returned.
        return 0;
    }

    /**
     * Starts an asynchronous request for box whichBox, or, with 5 and a messageId, for one
     * message's detail. Success always goes to processMessageResult; failure goes to
     * onStateChanged with the error text.
     */
    private void getMessages(final int whichBox, final int messageId) {

        HttpRequestBase input = VosApi.createMessageListRequest(this, whichBox, messageId);

        DebugLog.getInstance().logDebug("MsgCtrA", "getMessages --- " + (input != null ? input.toString() : ""));

        MessageListTask task = new MessageListTask(ResourceHelper.MailboxHelper.getBoxHint(this, whichBox), new ResultCallback<MailboxMessagesResponse>() {

            @Override
            public void onSuccess(MailboxMessagesResponse data) {
                processMessageResult(data);
            }

            @Override
            public void onFailure(String message) {
                onStateChanged(true, true, message);
            }
        });
        task.execute(input);
    }

    /**
     * Narrows accessibility to the newly shown fragment. For the recipient list 30, composer 29
     * and detail 31, every child of the main holder except the fragment holder is hidden. For any
     * other module, the children of the fragment holder that do not contain the tagged view are
     * hidden.
     */
    private void handleAccessibilityAddModule(int whichScreen, String tag) {
        if (whichScreen == 30 ||
                whichScreen == 29 ||
                whichScreen == 31) {
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + tag);
            setMessageFragmentBoundary(this, true, tag);
        } else {
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + tag);
            setAccessibilityBoundary(this, true, tag);
        }
    }

    /**
     * action is the code handed to the factory on the worker thread: 0 from deleteMessage, 1
     * from sendMessage, 2 from replyToMessage. A null request, or an activity without a
     * handler or already finishing, sends nothing.
     */
    private void initiateMessageAction(int action, HttpRequestBase input) {

        DebugLog.getInstance().logDebug("MsgCtrA", "initiateMessageAction --- START, request:" + (input != null ? input.toString() : ""));

        if (input == null) {
            return;
        }

        if (mainHandler == null || isFinishingOrStopped()) {
            return;
        }

        // Each action gets its own thread; MessageRequestTask posts the result back through
        // mainHandler.
        new Thread(new MessageRequestTask(this, action, input)).start();
    }

    /**
     * Turns a response into an error dialog, navigation or session end, and returns true only for
     * code 200 without an exception. The checks run in order: null, maintenance, app expiry, then
     * the HTTP code. Example: 503 shows dialog 4 and returns false at the end. 302 with no
     * exception shows nothing and returns false. 200 carrying an exception text shows a dialog and
     * returns false.
     */
    final boolean parseMessageResponse(BaseResponse response) {

        DebugLog.getInstance().logDebug("MsgCtrA", "parseMessageResponse --- " + (response != null ? response.toString() : ""));

        // Every response, including null, goes to onResponseReceived before any check.
        onResponseReceived(response);

        if (response == null || (response != null && response.getBaseHttpResponse() == null)) {

            showErrorDialog(2);
            return false;
        }

        // The server's message is used when it is not blank; otherwise the local maintenance text
        // is used.
        if (response.isAppMaintenance()) {

            onNavigate((response.getMessage() != null && !"".equals(response.getMessage().trim())) ? response.getMessage() : ResourceHelper.getSafeString(this, StringIds.maintenanceMessage), ResourceHelper.getSafeString(this, StringIds.tryAgainPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.tryAgainSuffix), false, true);
            return false;

        } else {

            if (response.getBaseHttpResponse().isAppExpired()) {

                onNavigate(ResourceHelper.getSafeString(this, StringIds.serverError), ResourceHelper.getSafeString(this, StringIds.tryAgainPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.tryAgainSuffix), true, true);
                return false;

            } else {

                // A 401 ends the session through the non-cancelable dialog in stopSession.
                if (response.getBaseHttpResponse().getResponseCode() == 401) {
                    //unauthorized, logout immediately

                    stopSession();
                    return false;

                } else if (response.getBaseHttpResponse().getResponseCode() == 403) {

                    showErrorDialog(2);
                    return false;

                } else if (response.getBaseHttpResponse().getResponseCode() == 503) {

                    showErrorDialog(4);

                } else if (response.getBaseHttpResponse().getResponseCode() < 500) {

                    //everything else is an error
                    if (response.getBaseHttpResponse().getException() != null) {

                        // Exception text containing "socket" or "iointerrupted" in any case gets
                        // dialog 4, as a 503 does; any other exception text gets dialog 2.
                        if (response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket") ||
                                response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("iointerrupted")) {

                            showErrorDialog(4);

                        } else {

                            showErrorDialog(2);
                        }
                        return false;

                    } else if (response.getBaseHttpResponse().getResponseCode() >= 400) {

                        //everything else is an error
                        showErrorDialog(2);

                    }

                } else {

                    // Codes of 500 and above, other than 503, get dialog 2.
                    showErrorDialog(2);
                }
            }
        }

        // Reached after the 503 and plain 4xx dialogs as well, which then return false here.
        if (response.getBaseHttpResponse().getResponseCode() == 200) {
            return true;
        }

        return false;
    }

    /**
     * Shows progress and reads the picked file's details on a new thread; ReviewUiRunnable later
     * clears progress and opens the rename dialog. rename travels on as
     * ReviewResultsTask.saveCopy.
     */
    private void processReviewResults(Uri result, boolean rename) {
        onStateChanged(true, true, "");
        new Thread(new ReviewResultsTask(this, result, rename)).start();
    }

    /**
     * Called by ScanDetailsListener after an attachment record is added, so an open composer
     * updates its attachment label; without a composer it does nothing.
     */
    final void refreshComposer() {
        if (hasModule("MessageComposerFG")) {
            MessageComposerFragment frag = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");
            if (frag != null) {
                frag.updateAttachmentLabel();
            }
        }
    }

    /**
     * Puts every non-null message of deliveredMessages back into the list, reusing the same
     * objects. Unlike filterList it never creates an adapter, so a list without a MessageAdapter
     * is left as it is.
     */
    private void resetList() {

        DebugLog.getInstance().logDebug("MsgCtrA", "resetList --- START, deliveredMessages:" + (deliveredMessages != null ? deliveredMessages : ""));

        if (findViewById(ViewIds.messageList) == null) {
            return;
        }

        ListView listView = findViewById(ViewIds.messageList);

        if (listView.getAdapter() != null && listView.getAdapter() instanceof MessageAdapter) {

            MessageAdapter adapter = (MessageAdapter) listView.getAdapter();

            ArrayList<Message> messages = new ArrayList<>();

            if (deliveredMessages != null && deliveredMessages.size() > 0) {
                for (Message message : deliveredMessages) {
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } else {
                messages = new ArrayList<>();
            }

            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works on the direct children of relFragmentHolder. With hideChildren, a child that does not
     * contain the tagged view is hidden together with its descendants. For a child that does
     * contain it, the tagged view itself is set to YES rather than the child. Without hideChildren,
     * every child is set to YES.
     */
    public static void setAccessibilityBoundary(Activity activity, boolean hideChildren, String tag) {

        if (activity == null) {
            return;
        }

        if (activity.findViewById(ViewIds.relFragmentHolder) != null && activity.findViewById(ViewIds.relFragmentHolder) instanceof RelativeLayout) {
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relFragmentHolder!=null");

            RelativeLayout relMain = activity.findViewById(ViewIds.relFragmentHolder);
            int viewCount = relMain.getChildCount();
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- viewCount:" + viewCount);

            if (viewCount > 0) {
                for (int index = 0; index < viewCount; index++) {
                    View child = relMain.getChildAt(index);

                    int importanForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;

                    // Example with tag "MessageComposerFG": child B without it becomes
                    // NO_HIDE_DESCENDANTS; child A holding it keeps its own setting, and the
                    // tagged view inside A becomes YES.
                    if (hideChildren) {
                        // findViewWithTag also matches the child itself when the child carries the
                        // tag.
                        if (child.findViewWithTag(tag) == null) {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show0, accessibilityName:" + tag);
                            importanForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                        } else {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show1, accessibilityName:" + tag);
                            child = child.findViewWithTag(tag);
                        }
                    } else {
                        DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- setAccessibilityBoundary:show2, accessibilityName:" + tag);
                    }

                    child.setImportantForAccessibility(importanForAccessibility);
                }
            }
        }
    }

    /**
     * Works on the direct children of relMessageFragmentHolder, the root built in onCreate. The
     * relFragmentHolder child is skipped in both modes and keeps its setting. With hideChildren,
     * every other child, such as the header, action bar, filter row and list, becomes
     * NO_HIDE_DESCENDANTS. Without it, they become YES. The tag is used only in log lines.
     */
    public static void setMessageFragmentBoundary(Activity activity, boolean hideChildren, String tag) {

        if (activity == null) {
            return;
        }
        if (activity.findViewById(ViewIds.relMessageFragmentHolder) == null) {
            return;
        }

        // Both holders must exist; each child is compared by identity with relFragmentHolder.
        if (activity.findViewById(ViewIds.relFragmentHolder) != null && activity.findViewById(ViewIds.relFragmentHolder) instanceof RelativeLayout) {
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder!=null, relFragmentHolder!=null");

            RelativeLayout relMain = activity.findViewById(ViewIds.relMessageFragmentHolder);
            int viewCount = relMain.getChildCount();
            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- viewCount:" + viewCount);

            if (viewCount > 0) {
                for (int index = 0; index < viewCount; index++) {
                    View child = relMain.getChildAt(index);

                    int importanForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;

                    // the fragment holder itself keeps its current accessibility setting
                    if (hideChildren) {
                        if (child == activity.findViewById(ViewIds.relFragmentHolder)) {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show0, accessibilityName:" + tag);
                            continue;
                        } else {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show1, accessibilityName:" + tag);
                            importanForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                        }
                    } else {
                        if (child == activity.findViewById(ViewIds.relFragmentHolder)) {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show2, accessibilityName:" + tag);
                            continue;
                        } else {
                            DebugLog.getInstance().logDebug("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show3, accessibilityName:" + tag);
                        }
                    }

                    child.setImportantForAccessibility(importanForAccessibility);
                }
            }
        }
    }

    /**
     * Sets the title to the box label and highlights the box button. Both happen only when the
     * title view exists, so without it the selection that getCurrentBoxNumber reads stays as it
     * was.
     */
    private void setModuleTitle(final int which) {

        DebugLog.getInstance().logDebug("MsgCtrA", "setModuleTitle --- START");

        if (findViewById(ViewIds.tvModuleTitle) != null && findViewById(ViewIds.tvModuleTitle) instanceof TextView) {
            TextView title = findViewById(ViewIds.tvModuleTitle);
            title.setText(ResourceHelper.MailboxHelper.getBoxLabel(this, which));
            updateNavigationState(which);
        }
    }

    /**
     * Shows progress, then sends the reply through initiateMessageAction as action 2.
     */
    @Override
    public void replyToMessage(int msgId, String body, boolean readReceipt, boolean draft) {
        DebugLog.getInstance().logDebug("MsgCtrA", "replyToMessage --- START");
        onStateChanged(true, true, "");
        HttpRequestBase request = VosApi.createMessageReplyRequest(this, msgId, body, readReceipt, draft);
        initiateMessageAction(2, request);
    }

    /**
     * For a tag that is present, it reports "|" plus the tag through onResult, restores
     * accessibility of the fragment holder's children, and returns what the base class removal
     * returns. For a non-blank tag that is not present, it only restores accessibility and returns
     * false. A null or blank tag does nothing.
     */
    @Override
    public boolean onDismissFragment(String tag) {

        DebugLog.getInstance().logIfResumeModule("MsgCtrA", "onDismissFragment -- strTag:" + (tag != null ? tag : ""));

        if (tag != null && !"".equals(tag.trim())) {

            if (hasModule(tag)) {

                DebugLog.getInstance().logIfResumeModule("MsgCtrA", "onDismissFragment -- has module, dismiss --- handleAccessibilityOnDismissFragment, tag:" + tag);

                onResult(true, "|" + tag);
                handleAccessibilityOnDismissFragment(tag);
                return super.onDismissFragment(tag);

            } else {

                DebugLog.getInstance().logIfResumeModule("MsgCtrA", "onDismissFragment -- DOES NOT HAVE module --- handleAccessibiltyOnDismissFragment, tag:" + tag);
                handleAccessibilityOnDismissFragment(tag);
            }
        }
        return false;
    }

    /**
     * Acts only while a composer is open: writes the chosen recipient's name, or "" for null, into
     * it and then closes the recipient list.
     */
    @Override
    public void updateRecipients(Recipient recipient) {
        DebugLog.getInstance().logDebug("MsgCtrA", "updateRecipients --- START, strRecipient:" + (recipient != null ? recipient : ""));

        if (hasModule("MessageComposerFG")) {

            onResult(true, "showRecipientsList");

            MessageComposerFragment frag = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");
            if (frag != null) {
                frag.setRecipient(recipient != null ? recipient.getRecipientName() : "");
            }

            onDismissFragment("MessageRecipientListFG");
        }
    }

    /**
     * Replaces any earlier session dialog with one that cannot be cancelled, so OK is the only way
     * out. OK sets result 10010 with a start intent and finishes the activity.
     */
    @Override
    public void stopSession() {
        DebugLog.getInstance().logIfResumeModule("BaseFA", "stopSession --- START");

        if (isFinishingOrStopped()) {
            return;
        }

        dismissDialog(sessionDialog);

        MessageBuilder builder = new MessageBuilder(this, 401);
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(10010, IntentLauncher.createStartIntent());
                finish();
            }
        });
        sessionDialog = builder.show();
    }

    /**
     * Builds a request from messageId and status and sends it as action 0.
     */
    @Override
    public void deleteMessage(int messageId, String status) {

        DebugLog.getInstance().logDebug("MsgCtrA", "deleteMessage --- START");
        onStateChanged(true, true, "");
        HttpRequestBase request = VosApi.createMessageDetailRequest(this, messageId, status);
        initiateMessageAction(0, request);
    }

    /**
     * Derives the MIME type from the extension with every dot removed, so ".pdf" becomes "pdf" and
     * "tar.gz" becomes "targz". It then builds the URI on a new thread through
     * AttachmentPreviewTask, with the external view text as the title. A null attachment does
     * nothing.
     */
    @Override
    public void previewAttachment(Attachment attachment, int previewMode) {

        DebugLog.getInstance().logDebug("MCA", "previewAttachment --- attachment:" + (attachment != null ? attachment.toString() : ""));
        if (attachment != null) {

            String extension = attachment.getExtension() != null ? attachment.getExtension().replace(".", "") : "";
            String mimeType = MimeTypes.getMimeType(extension);
            DebugLog.getInstance().logDebug("MCA", "previewAttachment --- strMimeType:" + mimeType);

            String external_view = ResourceHelper.getSafeString(this, StringIds.externalView);

            new Thread(new AttachmentPreviewTask(this, external_view, attachment, mimeType, previewMode)).start();
        }
    }

    /**
     * Calls setAccessibilityBoundary with hideChildren false, so every child of the fragment
     * holder becomes accessible again; the tag only reaches log lines.
     */
    public void handleAccessibilityOnDismissFragment(String tag) {

        DebugLog.getInstance().logDebug("MsgCtrA-ACC", "handleAccessibilityOnDismissFragment --- START, tag:" + tag);

        setAccessibilityBoundary(this, false, tag);
    }

    /**
     * Prepares arguments, then adds the module: recipient list 30 gets the inbox recipients as
     * names and as JSON, composer 29 gets the first non-blank recipient name or "", and file view
     * 36 gets none. Any other code returns without adding anything.
     */
    @Override
    public void navigateToModule(String tag, int moduleCode) {

        DebugLog.getInstance().logDebug("MsgCtrA", "navigateToModule ---- strDismissTag:" + (tag != null ? tag : "") + "moduleCode:" + moduleCode);

        hasModule(tag);

        Bundle args = null;

        switch (moduleCode) {

            case 30: {
                DebugLog.getInstance().logDebug("MsgCtrA", "navigateToModule ---- MESSAGE_RECIPIENT_MODULE");
                args = new Bundle();
                args.putStringArrayList("RECIPIENT_LIST", findRecipients(false));
                args.putStringArrayList("INBOX_LIST", findRecipients(true));
            }
            break;
            case 29: {
                DebugLog.getInstance().logDebug("MsgCtrA", "navigateToModule ---- MESSAGE_COMPOSER_MODULE");
                args = new Bundle();
                String strFirstRecipientInList = null;
                ArrayList<String> list = findRecipients(false);
                // Example: names [" ", "Billing"] give "Billing". findRecipients keeps " " because
                // its check is untrimmed, while this loop trims and skips it.
                if (list.size() > 0) {
                    for (String strRecipient : list) {
                        if (strRecipient != null && !"".equals(strRecipient.trim())) {
                            strFirstRecipientInList = strRecipient;
                            break;
                        }
                    }
                }
                args.putString("strFirstRecipientInList", strFirstRecipientInList != null ? strFirstRecipientInList : "");
            }
            break;
            case 36: {
                args = null;
            }
            break;
            default: {
                return;
            }

        }
        addModule(moduleCode, args);
    }

    /**
     * A picked URI goes to review with rename true; the registry's pending URI is cleared even
     * when the input is null.
     */
    @Override
    public void setSource(Uri input) {
        DebugLog.getInstance().logDebug("MCA", "onSelectFile --- uri:" + (AttachmentHelper.UriUtils.describeUri(input)));

        if (input != null) {
            processReviewResults(input, true);
        }
        AttachmentRegistry.getInstance().setPendingUri(null);
    }

    @Override
    public boolean isSourceSet() {
        return false;
    }

    /**
     * Adds the fragment for moduleCode to relFragmentHolder unless one with its tag exists, then
     * narrows accessibility to it. Codes 28 and 29 share the composer. An existing composer or
     * recipient list is hidden if visible, and accessibility is still narrowed to its tag. An
     * existing detail, scan, file view or document fragment causes nothing further. Unknown codes
     * do nothing. Nothing happens at all while finishing or stopped.
     */
    @Override
    public void addModule(int moduleCode, Bundle args) {

        if (isFinishingOrStopped()) {
            return;
        }

        DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- which:" + moduleCode);

        // Only code 37 keeps this default on its add path; every other branch overwrites it.
        String strTag = "DocumentFG";
        switch (moduleCode) {

            case 28:
            case 29: {
                if (!hasModule("MessageComposerFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add MessageComposerFG");
                    Fragment frag = new MessageComposerFragment();
                    if (args != null) {
                        frag.setArguments(args);
                    }
                    addFragment(ViewIds.relFragmentHolder, frag, "MessageComposerFG", true);
                } else {
                    if (!hasModule("MessageComposerFG")) {
                        strTag = "";
                        break;
                    }
                    MessageComposerFragment fragment = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");
                    if (fragment != null && fragment.isVisible()) {
                        hideFragment("MessageComposerFG");
                    }
                }
                strTag = "MessageComposerFG";
            }
            break;
            case 30: {
                if (!hasModule("MessageRecipientListFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add MessageRecipientListFG");
                    Fragment frag = new MessageRecipientListFragment();
                    if (args != null) {
                        frag.setArguments(args);
                    }
                    addFragment(ViewIds.relFragmentHolder, frag, "MessageRecipientListFG", true);
                } else {
                    if (!hasModule("MessageRecipientListFG")) {
                        strTag = "";
                        break;
                    }
                    MessageRecipientListFragment fragment = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");
                    if (fragment != null && fragment.isVisible()) {
                        hideFragment("MessageRecipientListFG");
                    }
                }
                strTag = "MessageRecipientListFG";
            }
            break;
            case 31: {

                if (!hasModule("MessageDetailFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add MessageDetailFG");
                    Fragment frag = new MessageDetailFragment();
                    if (args != null) {
                        frag.setArguments(args);
                    }
                    addFragment(ViewIds.relFragmentHolder, frag, "MessageDetailFG", true);
                    strTag = "MessageDetailFG";
                } else {
                    strTag = "";
                }
            }
            break;
            case 35: {
                if (!hasModule("ScanAttachmentFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add ScanAttachmentFG");
                    Fragment frag = new CameraScanFragment();

                    if (args != null) {
                        frag.setArguments(args);
                    }
                    addFragment(ViewIds.relFragmentHolder, frag, "ScanAttachmentFG", true);
                    strTag = "ScanAttachmentFG";
                } else {
                    strTag = "";
                }
            }
            break;

            case 36: {
                if (!hasModule("FileViewFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add FileViewFG");
                    Fragment frag = new FileViewFragment();

                    if (args != null) {
                        frag.setArguments(args);
                    }

                    addFragment(ViewIds.relFragmentHolder, frag, "FileViewFG", true);
                    strTag = "FileViewFG";
                } else {
                    strTag = "";
                }
            }
            break;
            case 37: {
                if (!hasModule("DocumentFG")) {
                    DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- add DocumentFG");
                    Fragment frag = new DocumentFragment();
                    if (args != null) {
                        frag.setArguments(args);
                    }
                    addFragment(ViewIds.relFragmentHolder, frag, "DocumentFG", true);
                } else {
                    strTag = "";
                }
            }
            break;
            default: {
                strTag = "";
            }
            break;
        }

        // An empty tag leaves accessibility unchanged.
        if (!"".equals(strTag)) {
            DebugLog.getInstance().logDebug("MsgCtrA", "addModule --- END, tag:" + strTag);
            handleAccessibilityAddModule(moduleCode, strTag);
        }
    }

    /**
     * Returns the ref of the last detail response; null until one arrives.
     */
    @Override
    public MessageRef getSource() {
        return detailBox;
    }

    /**
     * First gives the main views back to accessibility services. reloadCurrentBox true reloads the box
     * currently selected. reloadCurrentBox false resets the title to the inbox and loads box 0. The registry
     * record is then cleared with null.
     */
    @Override
    public void resetMessageHub(boolean reloadCurrentBox) {

        DebugLog.getInstance().logDebug("MsgCtrA", "resetMessageHub --- START");
        setMessageFragmentBoundary(this, false, "resetMessageHub");

        if (reloadCurrentBox) {

            getMessages(getCurrentBoxNumber(), 0);

        } else {

            setModuleTitle(0);
            getMessages(0, 0);
        }
        AttachmentRegistry.getInstance().addRecord(null);
    }

    /**
     * Handles the two file-pick requests: 50505 reviews the file with rename true, 50506 with
     * rename false. Only RESULT_OK with a data URI that AttachmentHelper.canProcessUri accepts
     * goes on; a cancel is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50505 || requestCode == 50506) {

            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    DebugLog.getInstance().logDebug("MCA", "onActivityResult --- has data:" + data.getData().toString());
                    if (AttachmentHelper.canProcessUri(this, data.getData())) {
                        DebugLog.getInstance().logDebug("MCA", "onActivityResult --- processPreviewResults");
                        processReviewResults(data.getData(), requestCode == 50505);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DebugLog.getInstance().logDebug("MCA", "onActivityResult --- " + "ACTION has been cancelled or otherwise could not be completed");
            }
        }
    }

    /**
     * Back goes to the first open fragment in the order document, file view, recipient list,
     * detail, composer, and only with none open does the activity handle it. Example: with the
     * composer and the recipient list both open, the recipient list's goBack runs.
     */
    @Override
    public void onBackPressed() {
        if (hasModule("DocumentFG")) {
            DocumentFragment frag = (DocumentFragment) getSupportFragmentManager().findFragmentByTag("DocumentFG");
            if (frag != null) {
                frag.handleBack();
            }
        } else if (hasModule("FileViewFG")) {
            FileViewFragment frag = (FileViewFragment) getSupportFragmentManager().findFragmentByTag("FileViewFG");
            if (frag != null) {
                frag.onHardwareBackPressed();
            }
        } else if (hasModule("MessageRecipientListFG")) {
            MessageRecipientListFragment frag = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");
            if (frag != null) {
                frag.goBack();
            }

        } else if (hasModule("MessageDetailFG")) {
            MessageDetailFragment frag = (MessageDetailFragment) getSupportFragmentManager().findFragmentByTag("MessageDetailFG");
            if (frag != null) {
                frag.goBack();
            }
        } else if (hasModule("MessageComposerFG")) {
            MessageComposerFragment frag = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");
            if (frag != null) {
                frag.onBackRequested();
            }

        } else {

            super.onBackPressed();
        }
    }

    /**
     * The back controls finish the activity with result 123411 and a start intent. Compose opens
     * module 29. A box button loads its box from its Integer tag. Clear filter hides itself,
     * restores the full list and empties the search text.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        if (v.getId() == ViewIds.imgBack || v.getId() == ViewIds.tvGoBack || v.getId() == ViewIds.backLayout || v.getId() == ViewIds.relLabeledButton) {

            DebugLog.getInstance().logDebug("MsgCtrA", "onClick --- imgBack tvGoBack");
            onResult(true, "finishMessageCenterActivity");
            setResult(123411, IntentLauncher.createStartIntent());
            finish();

        } else if (v.getId() == ViewIds.composeButton) {

            DebugLog.getInstance().logDebug("MsgCtrA", "onClick --- stub open composer");
            onResult(true, "openMessageComposer");
            navigateToModule("", 29);

        } else if (v.getId() == ViewIds.imgDrafts || v.getId() == ViewIds.imgDeleted || v.getId() == ViewIds.imgInbox
                || v.getId() == ViewIds.imgSent || v.getId() == ViewIds.imgJunk) {

            DebugLog.getInstance().logDebug("MsgCtrA", "onClick --- imgDrafts imgDeleted imgInbox imgSent imgJunk");
            // A box button without an Integer tag does nothing when tapped.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                onResult(true, "getMessageBoxMessages");
                getMessages((Integer) v.getTag(), 0);
            }

        } else if (v.getId() == ViewIds.clearFilterButton) {
            setViewVisibility(ViewIds.clearFilterButton, View.GONE);
            resetList();
            if (findViewById(ViewIds.editSearch) != null && findViewById(ViewIds.editSearch) instanceof EditText) {
                ((EditText) findViewById(ViewIds.editSearch)).setText("");
            }
        }
    }

    /**
     * Builds the whole layout in code: header, divider, action bar, a filter row with the search
     * field and a hidden clear button, the message list, and finally the empty relFragmentHolder.
     * No messages are requested here; onPostResume starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        updateLifecycleState(1);

        RelativeLayout relHeader = ViewFactory.createRowLayout(this, ViewIds.headerLayout, DrawableUtils.getColorSafe(this, ColorRes.background), ViewFactory.getViewHeight(this, ViewIds.headerLayout), View.NO_ID);
        relHeader.addView(createCenteredImage(4));
        relHeader.addView(LayoutFactory.createEmptyTextView(this));
        relHeader.addView(ViewFactory.createAccessibleButton(this, ResourceHelper.getSafeString(this, StringIds.messageCenterTitle), this));
        relHeader.addView(LayoutFactory.createRightIcon(this, ViewIds.composeButton, DrawableIds.composeIcon, DrawableUtils.getThemeColor(this), this));
        relHeader.findViewById(ViewIds.composeButton).setContentDescription(ResourceHelper.getSafeString(this, StringIds.newMessage));

        final int HEADER_PADDING = DrawableUtils.scaleDimension(6, AppSettings.getInstance().getDensity());
        final int MARGIN = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams rlpTVBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpTVBanner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlpTVBanner.leftMargin = MARGIN;

        TextView tvBanner = new TextView(this);
        tvBanner.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
        tvBanner.setContentDescription(ResourceHelper.getSafeString(this, StringIds.clearFilter));
        tvBanner.setGravity(Gravity.CENTER);
        tvBanner.setId(ViewIds.clearFilterButton);
        tvBanner.setLayoutParams(rlpTVBanner);
        tvBanner.setOnClickListener(this);
        tvBanner.setPadding(HEADER_PADDING, HEADER_PADDING, HEADER_PADDING, HEADER_PADDING);
        tvBanner.setText(ResourceHelper.getSafeString(this, StringIds.clearFilter));
        tvBanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvBanner.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvBanner.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rlpRelFilter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpRelFilter.addRule(RelativeLayout.BELOW, ViewIds.actionBar);
        rlpRelFilter.topMargin = MARGIN;
        rlpRelFilter.bottomMargin = MARGIN;

        final int FILTER_PADDING = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout relFilter = new RelativeLayout(this);
        relFilter.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.filterBackground));
        relFilter.setId(ViewIds.relFilter);
        relFilter.setLayoutParams(rlpRelFilter);
        relFilter.setPadding(FILTER_PADDING, FILTER_PADDING, FILTER_PADDING, FILTER_PADDING);
        relFilter.addView(tvBanner);

        relFilter.addView(LayoutFactory.createSearchField(this, ViewIds.editSearch, ViewIds.clearFilterButton, -1, new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering is skipped while isReady is true; onPostResume clears it before the
                // first load.
                if (isReady) {
                    return;
                }
                filterList();
            }
        }));

        ListView listView = new ListView(this);
        listView.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
        listView.setId(ViewIds.messageList);
        RelativeLayout.LayoutParams rlpListView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlpListView.addRule(RelativeLayout.BELOW, ViewIds.relFilter);
        listView.setLayoutParams(rlpListView);
        listView.setLayoutTransition(new LayoutTransition());
        // Starts with an empty MessageAdapter so resetList and filterList have an adapter to
        // refill.
        listView.setAdapter(new MessageAdapter(this, new ArrayList<>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {

                if (listView != null && listView.getAdapter() != null && listView.getAdapter().getItem(position) != null &&
                        listView.getAdapter().getItem(position) instanceof Message) {
                    Message message = (Message) listView.getAdapter().getItem(position);

                    DebugLog.getInstance().logDebug("MsgCtrA", "onItemClick ---- message:" + message.toString());
                    // A tap requests the message's detail as box 5; processMessageResult then
                    // opens the detail fragment.
                    getMessages(5, ((Message) listView.getAdapter().getItem(position)).getMessageId());
                }
            }
        });
        RelativeLayout relMain = ViewFactory.createClickableLayout(this, DrawableUtils.getColorSafe(this, ColorRes.background), this);
        relMain.setId(ViewIds.relMessageFragmentHolder);

        relMain.addView(relHeader);
        relMain.addView(ViewFactory.createDividerLine(this, ViewIds.headerDivider, ViewIds.headerLayout));
        relMain.addView(LayoutFactory.createActionBar(this, this));
        relMain.addView(relFilter);
        relMain.addView(listView);
        relMain.addView(ViewFactory.createLayout(this, 0, ViewIds.relFragmentHolder, View.NO_ID, "relFragmentHolder"));
        setContentView(relMain);
    }

    /**
     * Only when finishing does it dismiss both dialogs and clear the shared registry's pending URI
     * and records.
     */
    @Override
    protected void onPause() {
        DebugLog.getInstance().logDebug("MsgCtrA", "onPause");
        if (isFinishing()) {
            dismissDialog(alertDialog);
            dismissDialog(reviewDialog);
            AttachmentRegistry.getInstance().setPendingUri(null);
            AttachmentRegistry.getInstance().setRecords(new ArrayList<>());
        }
        super.onPause();
    }

    /**
     * isReady is cleared before resetMessageHub(false), so the inbox loads once each time isReady
     * has been set, not on every resume.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isReady) {
            isReady = false;
            resetMessageHub(false);
        }
    }

    /**
     * Only logs each result and permission; if either array is empty, nothing is logged.
     */
    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] result) {

        if (result.length == 0 || permissions.length == 0) {
            return;
        }

        DebugLog.getInstance().logDebug("MCA", "onRequestPermissionsResult --- START");
        for (Integer which : result) {
            if (which != null) {
                DebugLog.getInstance().logDebug("MCA", "onRequestPermissionsResult result " + which + ":" + (which == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
            }
        }

        for (String s : permissions) {
            if (s != null) {
                DebugLog.getInstance().logDebug("MCA", "onRequestPermissionsResult permission s:" + s);
            }
        }
    }

    /**
     * Both dialogs are dismissed on every stop, not only when finishing.
     */
    @Override
    protected void onStop() {
        DebugLog.getInstance().logDebug("MsgCtrA", "onStop");
        dismissDialog(alertDialog);
        dismissDialog(reviewDialog);

        super.onStop();
    }

    @Override
    public String getName() {
        return currentTag == null ? "" : currentTag;
    }

    @Override
    public File getFile() {
        return null;
    }

    /**
     * Finds the recipient id by matching the typed name against inbox names, ignoring case and
     * surrounding spaces under Locale.US; the first match wins. Example: " billing " matches
     * "Billing". With no match, or no inbox loaded, the id is "" but the typed name is still sent,
     * as action 1.
     */
    @Override
    public void sendMessage(String recipient, String subject, String message, boolean copy, boolean receipt) {
        DebugLog.getInstance().logDebug("MsgCtrA", "sendMessage --- START");
        onStateChanged(true, true, "");

        String strRecipientId = null;

        if (recipient != null && !"".equals(recipient.trim()) && inboxMailboxes != null &&
                inboxMailboxes.size() > 0) {
            for (Recipient inbox : inboxMailboxes) {
                if (inbox != null && inbox.getRecipientName() != null && !"".equals(inbox.getRecipientName().trim()) &&
                        inbox.getRecipientName().toLowerCase(Locale.US).trim().equals(recipient.toLowerCase(Locale.US).trim())) {
                    strRecipientId = inbox.getRecipientId();
                    break;
                }
            }
        }
        HttpRequestBase request = VosApi.createMessageRequest(this, copy, receipt, strRecipientId == null ? "" : strRecipientId, recipient, subject, message, "");
        initiateMessageAction(1, request);
    }

}
