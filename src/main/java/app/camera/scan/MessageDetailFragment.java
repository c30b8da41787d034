/*
 * Shows one message in full. It builds its views in code, resolves the message, and fills in the
 * sender, subject, date, HTML body and an attachment icon. onAttach casts the host activity to
 * three callback interfaces. bindMessage then runs twice: in onCreate it sets only the message and
 * reply fields, and in onViewCreated it fills the views. Clicks send back, delete-confirmation,
 * reply and attachment-picker actions to the host. Two dialog fields are shared by the click,
 * lifecycle and dismiss code, and isResumed stops the picker from opening while the fragment is
 * paused.
 */
package app.camera.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentHelper.AttachmentView;
import app.attachment.AttachmentHelper.OnAttachmentListener;
import app.attachment.AttachmentHelper.SourceProvider;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.dialog.ItemListDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.LayoutFactory;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.message.Attachment;
import app.message.Message;
import app.message.MessageRef;
import app.core.util.DateFormatter;

public class MessageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for a label that onCreateView only writes to the debug log.
     */
    private static final String KEY_LABEL = "back_label_value";

    private static final String KEY_DATA = "MESSAGE_DETAIL_JSON";

    private static final String KEY_MESSAGE = "DETAIL_MESSAGE";

    /**
     * In bindMessage this value is only logged; in onClick, a value of 1 chooses which of two
     * values is passed to MessageBuilder.
     */
    private static final String KEY_BOXNUMBER = "boxNumber";

    /**
     * Read as the fallback box type, and written again under the same key into the reply
     * arguments.
     */
    private static final String KEY_BOXTYPE = "detail_message_box_type";

    /**
     * Read from the arguments and forwarded unchanged to the reply module, defaulting to 0.
     */
    private static final String KEY_HEIGHT = "header_height";

    /**
     * Set in onAttach from the host activity, and null until then; every call on it is
     * null-checked.
     */
    private AttachmentView listener = null;
    private SourceProvider dataSource = null;

    /**
     * Handed to each ItemListDialog that showDataPicker creates.
     */
    private OnAttachmentListener pickerListener = null;

    /**
     * Stays 0 until bindMessage has run; the delete and reply actions read it instead of asking
     * the message again.
     */
    private int replyMessageId = 0;

    private String replyRecipient = null;

    /**
     * Comes from the MessageRef key or the box-type argument, and is passed on to both delete and
     * reply.
     */
    private String boxType = null;

    /**
     * The confirmation dialog from the last confirm tap; dismissDialog(0) closes it and sets it to
     * null.
     */
    private AlertDialog dialog = null;
    private ItemListDialog dataPickerDialog = null;

    /**
     * Set true in onCreate and onResume, and false in onPause and onDestroyView.
     */
    private boolean isResumed = true;

    private Message message = null;

    /**
     * Type 0 dismisses the confirmation dialog, any other type the data picker.
     */
    private void dismissDialog(int type) {
        if (type == 0) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The field is cleared even when the dialog was no longer showing, so a stale
                // reference is never kept.
                dialog = null;
            }
        } else {
            if (dataPickerDialog != null && dataPickerDialog.isShowing()) {
                dataPickerDialog.dismiss();
            }
            // Cleared in every case, so a picker dismissed elsewhere does not stay referenced
            // here.
            dataPickerDialog = null;
        }
    }

    /**
     * Shows the data picker for the current message.
     */
    private void showDataPicker() {
        // Any earlier picker is closed first, so only one picker is tracked in the field at a
        // time.
        dismissDialog(1);

        DebugLog.getInstance().logDebug("MCFG", "displayDataPickerAlert --- START");
        // While paused, the tap is dropped and dataPickerDialog stays null after the dismiss
        // above.
        if (isResumed) {
            dataPickerDialog = new ItemListDialog(getActivity(), message, pickerListener);
            dataPickerDialog.show();
        }
    }

    /**
     * Resolves the message in order: the SourceProvider's MessageRef, then a Message serialized
     * under KEY_MESSAGE, then JSON under KEY_DATA. It then fills the header and web view when a
     * view exists.
     */
    private void bindMessage() {
        int boxNumber = 0;
        if (getArguments() != null) {
            boxNumber = getArguments().getInt(KEY_BOXNUMBER, 0);
        }
        // With no provider attached, an empty MessageRef is used, so the source branch is still
        // taken; the arguments branch runs only when getSource() returns null.
        final MessageRef source = dataSource != null ? dataSource.getSource() : new MessageRef();

        String strBoxType;
        if (source != null) {
            message = source.getMessage();
            // The reference's key becomes the box type, so the KEY_BOXTYPE argument is ignored on
            // this path.
            strBoxType = source.getKey();
        } else {
            // The value is type-checked before the cast. Anything that is not a Message becomes
            // null and falls through to the JSON path.
            message = getArguments() != null && getArguments().getSerializable(KEY_MESSAGE) != null &&
                    getArguments().getSerializable(KEY_MESSAGE) instanceof Message ?
                    (Message) getArguments().getSerializable(KEY_MESSAGE) : null;
            strBoxType = getArguments() != null ? getArguments().getString(KEY_BOXTYPE, "") : "";
        }
        boxType = strBoxType;
        DebugLog.getInstance().logDebug("MCFG", "onCreateView --- strBoxType:" + boxType + KEY_BOXNUMBER + ", " + boxNumber);

        // Runs when neither branch produced a message; a missing KEY_DATA argument hands the
        // parser an empty string.
        if (message == null) {
            final String data = getArguments() != null ? getArguments().getString(KEY_DATA, "") : "";
            DebugLog.getInstance().logDebug("MDFG", "parseDetailMessage --- data:" + (data != null ? data : ""));
            message = Message.fromJson(data);
        }
        // The reply fields are copied during the first, view-less bind, so delete and reply have
        // them before the header is drawn.
        replyMessageId = message.getMessageId();
        replyRecipient = message.getFromName();

        // From onCreate, before onCreateView, getView() is still null. Then only the message,
        // box type and reply fields are set; onViewCreated binds again to fill the views.
        if (getView() != null) {
            // A name with text gets a trailing line break, so "Ann" is shown as "Ann\n"; a null or
            // whitespace-only name sets empty text.
            if (getView().findViewById(ViewIds.senderText) != null) {
                ((TextView) getView().findViewById(ViewIds.senderText)).setText(
                        (message.getFromName() != null && !"".equals(message.getFromName().trim()))
                                ? message.getFromName() + "\n" : "");
            }
            if (getView().findViewById(ViewIds.subjectText) != null) {
                ((TextView) getView().findViewById(ViewIds.subjectText)).setText(
                        (message.getSubject() != null && !"".equals(message.getSubject().trim()))
                                ? message.getSubject() + "\n" : "");
            }
            // The instanceof check comes before the cast, and a null result from formatDate is
            // shown as an empty string.
            if (getView().findViewById(ViewIds.dateText) != null) {
                if (getView().findViewById(ViewIds.dateText) instanceof TextView) {
                    DebugLog.getInstance().logDebug("MDFG", "parseDetailMessage --- message date:" +
                            (message.getMessageDate() != null ? message.getMessageDate() : ""));
                    final String strDate = DateFormatter.formatDate(message.getMessageDate());
                    DebugLog.getInstance().logDebug("MDFG", "parseDetailMessage --- display date:" + (strDate != null ? strDate : ""));
                    String strValue = strDate != null ? strDate : "";
                    ((TextView) getView().findViewById(ViewIds.dateText)).setText(strValue);
                }
            }
            // The body is loaded as UTF-8 HTML with a null base URL; a null body shows a short
            // placeholder paragraph instead.
            if (getView().findViewById(ViewIds.messageWebView) != null) {
                if (getView().findViewById(ViewIds.messageWebView) instanceof WebView) {
                    ((WebView) getView().findViewById(ViewIds.messageWebView)).loadDataWithBaseURL(null,
                            message.getBody() != null ? message.getBody() : "<p>No data</p>", "text/html", "UTF-8", null);
                }
            }

            // The icon can only appear when the global attachment setting and the message's own
            // flag are both true.
            if (AppSettings.getInstance().isAttachmentsEnabled() && message.isHasAttachment()) {

                if (message.getAttachments() != null && message.getAttachments().size() > 0) {
                    if (DebugLog.getInstance().getGeneralDebug()) {
                        for (Attachment attachment : message.getAttachments()) {
                            DebugLog.getInstance().logDebug("MDFG", "parseDetailMessage - attachment" + attachment.toString());
                        }
                    }

                    // The scan stops at the first entry with non-null content; for the list [null,
                    // item without content, item with content], it becomes true at the third
                    // entry.
                    boolean isLoadable = false;
                    for (Attachment aItem : message.getAttachments()) {
                        if (aItem != null && aItem.getContent() != null) {
                            isLoadable = true;
                            break;
                        }
                    }

                    // Nothing here hides the icon again. It starts INVISIBLE from onCreateView,
                    // and a later bind without attachments leaves whatever visibility is already
                    // set.
                    if (isLoadable) {
                        if (getView().findViewById(ViewIds.attachmentButton) != null) {
                            getView().findViewById(ViewIds.attachmentButton).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        // Dialogs are closed here only when the activity is finishing; otherwise they stay up
        // until onDestroyView closes them.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog(0);
            dismissDialog(1);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        isResumed = false;
        // Both dialogs are always closed when the view is torn down, so neither outlives the view
        // it was shown over.
        dismissDialog(0);
        dismissDialog(1);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isResumed = true;

        // At this point getView() is null, so only the data fields are set.
        bindMessage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views exist now: sender, subject, date, body and the attachment button are filled.
        bindMessage();
    }

    public void goBack(){
        dismissDetail();
    }

    /**
     * Reports the result and resets the hub before asking the host to remove the fragment, using
     * the same tag string given to the root layout in onCreateView.
     */
    protected void dismissDetail(){
        DebugLog.getInstance().logDebug("MDFG", "onClick ---- tvGoBack imgBack");
        if (listener != null) {
            listener.onResult(true, "dismiss MessageDetailFG");
            listener.resetMessageHub(true);
        }
        if (listener != null) {
            listener.onDismissFragment("MessageDetailFG");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement all three interfaces, or these casts throw ClassCastException
        // while the fragment attaches.
        listener = (AttachmentView) context;
        dataSource = (SourceProvider) context;
        pickerListener = (OnAttachmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final String strMessage = getArguments() != null ? getArguments().getString(KEY_LABEL, "") : "";
        DebugLog.getInstance().logDebug("MDFG", "onCreateView --- label message:" + (strMessage != null ? strMessage : ""));

        // The top bar holds an empty centered title and a back button that routes its clicks to
        // this fragment's onClick.
        RelativeLayout rlTopBar = ViewFactory.createRowLayout(getActivity(), ViewIds.detailTopBar,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                ViewFactory.getViewHeight(getActivity(), ViewIds.topBarHeight), View.NO_ID);
        rlTopBar.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()),
                "", DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));

        rlTopBar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.detailBack), this));

        // Places the attachment icon on the right edge, centered vertically, with a density-scaled
        // right margin of 5.
        final RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        pParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        pParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        final ImageView imgAttachment = ViewFactory.createIconView(getActivity(), ViewIds.attachmentButton, DrawableIds.attachment,
                DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.attachmentDescription), pParams, 0);
        final int imgPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        imgAttachment.setOnClickListener(this);
        // INVISIBLE keeps the icon's layout space; bindMessage makes it visible only when an
        // attachment has content.
        imgAttachment.setVisibility(View.INVISIBLE);

        // The header stacks sender, subject and date; each row's params point at the id of the row
        // above it.
        RelativeLayout rlTopDetailsBar =  LayoutFactory.createContainer(getActivity(), ViewIds.detailHeader, ViewIds.detailTopDivider,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),false, false );

        rlTopDetailsBar.addView(LayoutFactory.createLabelView(getActivity(), ViewIds.senderText, ResourceHelper.getSafeString(getActivity(), StringIds.senderHint),
                true, LayoutFactory.createRowParams(View.NO_ID, false)));

        rlTopDetailsBar.addView(LayoutFactory.createLabelView(getActivity(), ViewIds.subjectText, ResourceHelper.getSafeString(getActivity(), StringIds.subjectHint), false,
                LayoutFactory.createRowParams(ViewIds.senderText, false)));

        rlTopDetailsBar.addView(LayoutFactory.createLabelView(getActivity(), ViewIds.dateText, ResourceHelper.getSafeString(getActivity(), StringIds.dateHint), false,
                LayoutFactory.createRowParams(ViewIds.subjectText, true)));

        // A divider sits below the date, with imgPadding above and below it.
        View vwDivider = ViewFactory.createSectionLayout(getActivity(), View.NO_ID, ViewIds.dateText, DrawableUtils.getColorSafe(getActivity(), ColorRes.divider),
                DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity()),
                RelativeLayout.LayoutParams.MATCH_PARENT, new int[] { 0, imgPadding, 0, imgPadding }, false);

        rlTopDetailsBar.addView(vwDivider);
        rlTopDetailsBar.addView(imgAttachment);

        // Places the button row below the view with id ViewIds.divider, which is the footer
        // divider created further down.
        RelativeLayout.LayoutParams pDetailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pDetailParams.addRule(RelativeLayout.BELOW, ViewIds.divider);
        pDetailParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pDetailParams.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        pDetailParams.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout rlReplyForwardLayout = new RelativeLayout(getActivity());
        rlReplyForwardLayout.addView(LayoutFactory.createImageButton(getActivity(), DrawableUtils.getThemeColor(getActivity()), ViewIds.confirmButton, View.NO_ID,
                View.NO_ID, DrawableIds.confirm,
                ResourceHelper.getSafeString(getActivity(), StringIds.confirmDescription), this));
        // The reply button is positioned using the divider id and the confirm button's id, so the
        // confirm button must keep its id.
        rlReplyForwardLayout.addView(LayoutFactory.createImageButton(getActivity(), DrawableUtils.getThemeColor(getActivity()), ViewIds.replyButton, ViewIds.divider, ViewIds.confirmButton,
                DrawableIds.reply, ResourceHelper.getSafeString(getActivity(), StringIds.replyDescription), this));

        rlReplyForwardLayout.setLayoutParams(pDetailParams);

        RelativeLayout rlBottomDetailsBar =  LayoutFactory.createContainer(getActivity(), ViewIds.detailFooter, View.NO_ID,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),true, false );

        // This divider carries ViewIds.divider, the id that pDetailParams and the reply button
        // refer to.
        View bvwDivider = ViewFactory.createSectionLayout(getActivity(), ViewIds.divider, View.NO_ID, DrawableUtils.getThemeColor(getActivity()),
                DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity()),
                RelativeLayout.LayoutParams.MATCH_PARENT, null, false);

        rlBottomDetailsBar.addView(bvwDivider);
        rlBottomDetailsBar.addView(rlReplyForwardLayout);

        // The ABOVE and BELOW rules use the footer and header ids, so the body fills the space
        // between the two bars.
        RelativeLayout.LayoutParams pWebViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pWebViewParams.addRule(RelativeLayout.ABOVE,  ViewIds.detailFooter);
        pWebViewParams.addRule(RelativeLayout.BELOW,  ViewIds.detailHeader);
        WebView webView = new WebView(getActivity());
        webView.setId(ViewIds.messageWebView);
        webView.setLayoutParams(pWebViewParams);
        // Every link tap is passed to IntentLauncher, and returning true stops the WebView from
        // loading the page itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentLauncher.openUrlResource(getActivity(), url, 2);
                return true;
            }
        });

        RelativeLayout globalLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "MessageDetailFG");
        globalLayout.addView(rlTopBar);
        globalLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.detailTopDivider, ViewIds.detailTopBar));
        globalLayout.addView(rlTopDetailsBar);
        globalLayout.addView(rlBottomDetailsBar);
        globalLayout.addView(webView);
        return globalLayout;
    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // Any of these four back-related ids closes the detail view through dismissDetail.
        if (v.getId() == ViewIds.goBackText || v.getId() == ViewIds.backImage || v.getId() == ViewIds.backArea || v.getId() == ViewIds.relLabeledButton) {
            dismissDetail();

        } else if (v.getId() == ViewIds.confirmButton) {

            int boxNumber = getArguments() != null ? getArguments().getInt(KEY_BOXNUMBER, 0) : 0;
            // No dialog is built for a missing or finishing activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Closes the previous confirmation dialog before a new one replaces it in the field.
            dismissDialog(0);

            AlertDialog.Builder builder = new MessageBuilder(getActivity(), boxNumber == 1 ? 82 : 76);
            builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.confirmAction),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Deletes using the id and box type captured at bind time, not values read
                        // from the views.
                        if (listener != null) {
                            listener.deleteMessage(replyMessageId, boxType);
                        }

                        dialog.dismiss();
                    }
                });

            dialog = builder.show();

        } else if (v.getId() == ViewIds.replyButton) {
            // The subject is read from the shown TextView, so it carries the line break added
            // during bind: "Hello" is sent as "Hello\n", and a blank subject is sent as "".
            String strSubject = "";

            if (getView() != null) {
                if (getView().findViewById(ViewIds.subjectText) != null) {
                    if (((TextView) getView().findViewById(ViewIds.subjectText)).getText() != null) {
                        strSubject = ((TextView) getView().findViewById(ViewIds.subjectText)).getText().toString();
                    }
                }
            }

            int headerHeight = getArguments() != null ? getArguments().getInt(KEY_HEIGHT, 0) : 0;

            Bundle args = new Bundle();
            args.putInt("composer_mode", 1);
            args.putInt("reply_message_id", replyMessageId);
            args.putString("reply_subject", strSubject);
            args.putString("reply_recipient", replyRecipient);
            args.putString(KEY_BOXTYPE, boxType);
            args.putInt(KEY_HEIGHT, headerHeight);

            if (listener != null) {
                // The assembled reply arguments go to the host, and nothing happens if no listener
                // is attached.
                listener.addModule(28, args);
            }
        } else if (v.getId() == ViewIds.attachmentButton) {

            showDataPicker();
        }
    }
}
