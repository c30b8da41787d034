/*
 * Runs a compose screen for a new message or a reply, building its whole view tree in code in
 * onCreateView from the fragment arguments. Every edit to the subject or body reruns
 * checkFormState, which enables the send label only when subject, body and recipient all hold
 * text; sendMessage checks the values again before handing them to the host activity. The host
 * context must implement both attachment interfaces because onAttach casts it to them. Attachments
 * live in the shared AttachmentRegistry list, which the picker, options, share and discard dialogs
 * read or change. Those dialogs are kept in fields so onPause and onStop can close them, and
 * isResumable stops new ones from opening between pause and resume.
 */
package app.camera.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.message.Attachment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EmptyDialog;
import app.ui.dialog.ItemConfirmDialog;
import app.ui.dialog.ListPickerDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.LayoutFactory;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;

import java.util.ArrayList;

public class MessageComposerFragment extends BaseFragment
  implements View.OnClickListener {

  /**
   * The host activity, cast in onAttach; used to preview an attachment or hand it on from the
   * registry list.
   */
  private AttachmentHelper.OnAttachmentListener fileAttachmentHandler;

  /**
   * Read from the arguments in onCreateView. 1 selects reply behaviour (title, subject prefill,
   * replyToMessage); any other value sends a new message. onResume instead tests for 0 to choose
   * which recipient argument to read.
   */
  private int nComposerMode = 0;
  /**
   * Id of the message being answered, passed to replyToMessage; 0 when the argument is absent.
   */
  private int nViewedMsgId = 0;
  /**
   * Set once in onCreate; when true the discard dialog's positive button sends with resend true
   * instead of only closing the dialog.
   */
  private boolean mHadSeenSendPrompt = false;
  /**
   * Set in onCreate and onResume, cleared in onPause and onStop; every show method returns early
   * while it is false, so no dialog opens on a paused or stopped fragment.
   */
  private boolean isResumable = true;
  private AlertDialog discardDialog = null;
  private ConfirmDialog mRequestAttachConfirmDialog = null;
  private ListPickerDialog attachmentPickerDialog = null;
  private ItemConfirmDialog shareConfirmDialog = null;
  private EmptyDialog progressBarFrag = null;
  /**
   * The same host context as fileAttachmentHandler, used for navigation, sending and dismissing
   * this screen.
   */
  private AttachmentHelper.AttachmentView messageListener;
  /**
   * Held while the attachment label is refreshed after a dialog callback has changed the registry
   * list.
   */
  private final Object lock = new Object();

  /**
   * Subject and body are tested here without trimming, while sendMessage trims them, so a subject
   * of only spaces enables the label but a tap on it then sends nothing.
   */
  private void checkFormState() {
    DebugLog.getInstance().logDebug("MCFG",
      "checkFormState --- START");
      // getView() is null before onCreateView and after the view is destroyed; the method is also
      // reached from TextWatchers, so every lookup is guarded.
      if (getView() == null || getView().findViewById(ViewIds.etSubject) == null
        || getView().findViewById(ViewIds.etBody) == null
        || getView().findViewById(ViewIds.tvRecipient) == null)
        return;

    EditText etSubject = getView().findViewById(ViewIds.etSubject);
    EditText etBody = getView().findViewById(ViewIds.etBody);
    TextView tvRecipient = getView().findViewById(ViewIds.tvRecipient);

    boolean etSubjectFull, etBodyFull, recipientFull = false;
    etSubjectFull = etSubject.getText() != null &&
      !"".equals(etSubject.getText().toString());
    etBodyFull = etBody.getText() != null &&
      !"".equals(etBody.getText().toString());
    recipientFull = tvRecipient.getText() != null &&
      !"".equals(tvRecipient.getText().toString());

    if (getView().findViewById(ViewIds.tvSend) == null)
      return;

    // Enabled and clickable are always switched together, so a disabled label ignores taps.
    if (etSubjectFull && etBodyFull && recipientFull) {
      getView().findViewById(ViewIds.tvSend).setClickable(true);
      getView().findViewById(ViewIds.tvSend).setEnabled(true);
    } else {
      getView().findViewById(ViewIds.tvSend).setEnabled(false);
      getView().findViewById(ViewIds.tvSend).setClickable(false);
    }
  }

  @Override
  public void onPause() {
    // Dialogs close here only when the activity is finishing; otherwise they stay until onStop,
    // which closes all of them anyway.
    if (getActivity() != null && getActivity().isFinishing()) {
      dismissDialog(0);
      dismissDialog(1);
      dismissDialog(2);
      dismissDialog(3);
      dismissDialog(4);
    }

    this.isResumable = false;
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    this.isResumable = true;

    String strRec = "";
    String recipient = "";
    // Mode 0 reads the first recipient of a new-message list; any other mode reads the reply
    // recipient. A missing bundle or key yields "".
    if (this.nComposerMode == 0)
      recipient = getArguments() == null ? ""
        : getArguments().getString("strFirstRecipientInList") == null
          ? "" : getArguments().getString("strFirstRecipientInList");
    else
      recipient = getArguments() == null ? ""
        : getArguments().getString("reply_recipient") == null
          ? "" : getArguments().getString("reply_recipient");

    if (getView() != null) {
      if (getView().findViewById(ViewIds.tvRecipient) != null) {
        TextView tvRecipient = getView().findViewById(ViewIds.tvRecipient);
        // Only a blank recipient is overwritten, so a value set by setRecipient survives a pause
        // and resume.
        if (tvRecipient.getText() == null
          || "".equals(tvRecipient.getText().toString().trim())) {
          tvRecipient.setText(recipient != null ? recipient : "");
          tvRecipient.setContentDescription(recipient != null
            ? recipient : strRec);
        }
      }
      // Rerun because the recipient may just have been filled; the TextWatchers only see subject
      // and body edits.
      checkFormState();
    }
  }

  @Override
  public void onStop() {
    this.isResumable = false;

    // Closes all five dialog kinds unconditionally; 0 falls into the default branch, the discard
    // dialog.
    dismissDialog(0);
    dismissDialog(1);
    dismissDialog(2);
    dismissDialog(3);
    dismissDialog(4);
    super.onStop();
  }


  public void onBackRequested() {
    showDiscardDialog();
  }

  protected void showDiscardDialog() {
    // Any previous discard dialog is closed first, even when the fragment is not resumable, so at
    // most one is tracked in discardDialog.
    dismissDialog(0);
    if (!isResumable)
      return;

    DebugLog.getInstance().logDebug("MCFG", "onClick --- imgBack/tvGoBack");
    String strButton = "";
    // The builder receives one of two values chosen by the same flag that picks the positive
    // button below.
    AlertDialog.Builder ab = new MessageBuilder(getActivity(),
        this.mHadSeenSendPrompt ? 76 : 78);
    // Not cancelable, so the dialog ends only through one of its two buttons.
    ab.setCancelable(false);
    if (this.mHadSeenSendPrompt)
      strButton = ResourceHelper.getSafeString(getActivity(), StringIds.sendAndClose);
    else
      strButton = ResourceHelper.getSafeString(getActivity(), StringIds.cancel);
    // With the send prompt, the positive button calls sendMessage(true) and then dismisses;
    // without it the button only dismisses and the draft stays on screen.
    ab.setPositiveButton(strButton, this.mHadSeenSendPrompt
      ? new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        sendMessage(true);
        dialog.dismiss();
      }
    } : new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    strButton = ResourceHelper.getSafeString(getActivity(), StringIds.discard);
    DialogInterface.OnClickListener discardHandle =
      new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Discard path: record a trace, reset the host's message hub, ask the host to dismiss
          // this fragment by its tag, then empty the attachment list and refresh the label.
          addFragmentTrace("backFromComposer");

          // When messageListener is null nothing is reset or cleared; the dialog still closes.
          if (messageListener != null) {
            messageListener.resetMessageHub(true);
            DebugLog.getInstance().logDebug("MCFG", "onNavigateFromFragment --- onDismissFragment --- " +
              "MessageComposerFG");
            messageListener.onDismissFragment("MessageComposerFG");

            if (AttachmentRegistry.getInstance().getRecords() != null) {
              DebugLog.getInstance().logDebug("MCFG",
                "onNavigateFromFragment --- onDismissFragment --- " +
                "clearattachments");
              ArrayList<Attachment> arrToClear =
                AttachmentRegistry.getInstance().getRecords();
              // Removes from the registry list every element of the list fetched just before, then
              // refreshes the label under the lock.
              AttachmentRegistry.getInstance().getRecords().removeAll(arrToClear);

              synchronized (MessageComposerFragment.this.lock) {
                updateAttachmentLabel();
              }
            }
          }
          dialog.dismiss();
        }
      };

    ab.setNegativeButton(strButton, discardHandle);

    // Stored so the default branch of dismissDialog can close it later.
    this.discardDialog = ab.show();
  }

  /**
   * Writes the value into both the text and the content description; does nothing if the view is
   * not built. checkFormState is not rerun here, so the send label catches up on the next edit or
   * onResume.
   */
  public void setRecipient(String value) {
    final String strToken = "setRecipientSelection";
    DebugLog.getInstance().logDebug("MCFG",
      strToken + " --- START, strRecipient:"
        + (value != null ? value : ""));

    if (getView() != null && getView().findViewById(ViewIds.tvRecipient) != null) {
      TextView tvRecipient = (TextView) getView().findViewById(ViewIds.tvRecipient);
      tvRecipient.setText(value);
      tvRecipient.setContentDescription(value);
    }
  }

  /**
   * Label rules: two or more attachments show the first name plus the "more" string, one shows its
   * display name, and an empty or null list shows "".
   */
  public void updateAttachmentLabel() {
    if (getActivity() == null || getView() == null
      || getActivity().findViewById(ViewIds.tvAttachments) == null)
      return;

    TextView tvAttachments =
      (TextView) getView().findViewById(ViewIds.tvAttachments);
    String strAttachment = null;

    ArrayList<Attachment> arrAttachments =
      AttachmentRegistry.getInstance().getRecords();
    if (arrAttachments != null && AttachmentRegistry.getInstance().getRecords().size() > 1) {
      String strMsg = ResourceHelper.getSafeString(getActivity(), StringIds.moreAttachments);
      // The subtraction runs before the string concatenation; with 3 attachments, {0} becomes "2",
      // giving getFirstName() + " " + the more text with 2 in it.
      strAttachment = AttachmentRegistry.getInstance().getFirstName()
        + " " + strMsg.replace("{0}", AttachmentRegistry.getInstance().getRecords().size() - 1 + "");
    } else if (AttachmentRegistry.getInstance().getRecords() != null && AttachmentRegistry.getInstance().getRecords().size() == 1) {
      // A null entry or null display name shows "" rather than failing.
      if (AttachmentRegistry.getInstance().getRecords().get(0) != null
        && AttachmentRegistry.getInstance().getRecords().get(0).getDisplayName() != null)
        strAttachment = AttachmentRegistry.getInstance().getRecords().get(0).getDisplayName();
      else
        strAttachment = "";
    }

    tvAttachments.setText(strAttachment != null ? strAttachment : "");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.isResumable = true;
    // The send prompt is on when either the session user-type check or the app setting says so;
    // read once per fragment creation.
    this.mHadSeenSendPrompt = ResourceHelper.SessionPrefs.isUserType2(getActivity())
        || AppSettings.getInstance().isSendPromptEnabled();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Both casts throw ClassCastException if the host activity does not implement the two
    // interfaces.
    this.messageListener = (AttachmentHelper.AttachmentView) context;
    this.fileAttachmentHandler = (AttachmentHelper.OnAttachmentListener) context;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final String strToken = "onCreateView";

    // Missing arguments give mode 0 and id 0; these fields must be set here because onResume runs
    // afterwards and reads nComposerMode.
    nComposerMode = getArguments() != null ? getArguments().getInt("composer_mode", 0) : 0;
    nViewedMsgId = getArguments() != null ? getArguments().getInt("reply_message_id", 0) : 0;
    String strSubject = getArguments() != null
      && getArguments().getString("reply_subject") != null
      ? getArguments().getString("reply_subject") : "";
    // Mode 1 titles the screen as a reply; any other mode as a new message.
    String strTitle = ResourceHelper.getSafeString(getActivity(), nComposerMode == 1
        ? StringIds.reply : StringIds.newMessage);
    DebugLog.getInstance().logDebug("MCFG",
      strToken + " --- mode:" + nComposerMode +", messageId:"+nViewedMsgId);
    RelativeLayout.LayoutParams rlp = null;

    //Top bar: cancel, New message|Reply, Send
    RelativeLayout lLayoutJustBar = ViewFactory.createRowLayout(getActivity(), ViewIds.rlTopBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.formBackground), ViewFactory.getViewHeight(getActivity(), ViewIds.topBarHeight), View.NO_ID);

    // Cancel/Back label
    lLayoutJustBar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.cancel), this));

    lLayoutJustBar.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()), strTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.formBackground)));

    // The send label starts disabled and unclickable; only checkFormState turns it on.
    TextView tvTitle = LayoutFactory.createTextButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.send), this);
    tvTitle.setEnabled(false);
    tvTitle.setClickable(false);
    tvTitle.setTextColor(DrawableUtils.getThemeColor(getActivity()));
    lLayoutJustBar.addView(tvTitle);

    RelativeLayout rlSubjectBlock = LayoutFactory.createLabelRow(getActivity(), this);

    EditText etSubject = LayoutFactory.createEditText(getActivity(),
      -1184275,
      ViewIds.etSubject, ViewIds.etSubjectLabel, ResourceHelper.getSafeString(getActivity(),StringIds.subject),
      false, true);
    etSubject.setTextColor(DrawableUtils.getThemeColor(getActivity()));

    // The subject is prefilled only in reply mode and only when not blank. The watcher is added
    // afterwards, so this setText does not trigger checkFormState; onResume runs it instead.
    if (nComposerMode == 1 && strSubject != null && !"".equals(strSubject.trim()))
      etSubject.setText(strSubject);

    // Each subject change re-evaluates whether the send label may be enabled.
    etSubject.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable s) {
        checkFormState();
      }
    });
    rlSubjectBlock.addView(etSubject);

    RelativeLayout lLayout = ViewFactory.createClickableLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.formBackground), this);

    View rlRecipientBlock = LayoutFactory.createRecipientRow(getActivity(), nComposerMode,View.NO_ID, DrawableUtils.getThemeColor(getActivity()), this);
    lLayout.addView(rlRecipientBlock);

    View rlReadRequestSetting = LayoutFactory.createReadRequestRow(getActivity(), this);
    lLayout.addView(rlReadRequestSetting);

    lLayout.addView(rlSubjectBlock);

    // The body row is placed under this view: the attachment row when attachments are enabled,
    // otherwise the subject row.
    int nBlockId = ViewIds.rlSubjectBlock;
    if (AppSettings.getInstance().isAttachmentsEnabled()) {
      View rlAttachmentBlock = LayoutFactory.createAttachmentRow(getActivity(), nComposerMode, ViewIds.rlSubjectBlock, DrawableUtils.getThemeColor(getActivity()), this);
      lLayout.addView(rlAttachmentBlock);
      nBlockId = ViewIds.rlAttachmentBlock;
    }

    // The body field gets the same kind of watcher, so body edits also re-evaluate the send label.
    View rlMessageBodyBlock = LayoutFactory.createMultilineInputRow(getActivity(), nBlockId, new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        checkFormState();
      }
    });
    lLayout.addView(rlMessageBodyBlock);

    // The scroll area fills the rest of the screen below the divider, which itself sits under the
    // top bar.
    rlp = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT);
    rlp.addRule(RelativeLayout.BELOW, ViewIds.vDivider);

    ScrollView scBody = new ScrollView(getActivity());
    scBody.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.formBackground));
    scBody.setLayoutParams(rlp);
    scBody.addView(lLayout);

    // The root layout also gets this fragment as its click listener; its taps reach onClick but
    // match no branch there.
    RelativeLayout parent = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "MessageComposerFG");
    parent.addView(lLayoutJustBar);
    parent.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.vDivider,ViewIds.rlTopBar));
    parent.addView(scBody);

    // The inner form container itself is left out of the accessibility tree.
    lLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    return parent;
  }

  @Override
  public void onClick(View v) {
    final String strToken = "onClick";

    DebugLog.getInstance().logDebug("MCFG", strToken + " --- START");
    if (v == null)
      return;

    // Four different cancel and back ids all open the discard dialog; ids that are not matched are
    // ignored.
    int pid = v.getId();
    if (pid == ViewIds.imgBack || pid == ViewIds.tvGoBack || pid == ViewIds.tvCancel || pid == ViewIds.relLabeledButton) { //cancel/discard
      showDiscardDialog();
    } else if (pid == ViewIds.rlRecipientBlock) {
      DebugLog.getInstance().logDebug("MCFG", strToken
        + " ---- relRecipientBlock");
      this.addFragmentTrace("showRecipientsList");
      // The assignment compiles only because AttachmentView is a NavigationListener, so the host
      // handles navigation to the recipient list.
      NavigationListener navListener = this.messageListener;
      if (navListener != null)
        navListener.navigateToModule("", 30);
    } else if (pid == ViewIds.tvSend) {
      DebugLog.getInstance().logDebug("MCFG", strToken + " --- tvSend");
      // A tap on the send label is never a resend; only the discard dialog passes true.
      sendMessage(false);
    } else if (pid == ViewIds.imgAttachment || pid == ViewIds.rlAttachmentBlock) {
      showAttachmentPicker();
    }
  }

  // 1: attachment options, 2: attachment picker, 3: share prompt,
  // 4: progress, any other value: discard prompt
  private void dismissDialog(int nType) {
    switch (nType) {
      case 1:
        // Each branch dismisses only a showing dialog but drops the reference either way, so
        // repeated calls are no-ops.
        if (this.mRequestAttachConfirmDialog != null) {
          if (this.mRequestAttachConfirmDialog.isShowing())
            this.mRequestAttachConfirmDialog.dismiss();
          this.mRequestAttachConfirmDialog = null;
        }
        break;
      case 2:
        if (this.attachmentPickerDialog != null) {
          if (this.attachmentPickerDialog.isShowing())
            this.attachmentPickerDialog.dismiss();
          this.attachmentPickerDialog = null;
        }
        break;
      case 3:
        if (this.shareConfirmDialog != null) {
          if (this.shareConfirmDialog.isShowing())
            this.shareConfirmDialog.dismiss();
          this.shareConfirmDialog = null;
        }
        break;
      case 4:
        // progressBarFrag is never assigned in this class
        if (this.progressBarFrag != null)
          throw null;
        break;
      default:
        if (this.discardDialog != null) {
          if (this.discardDialog.isShowing())
            this.discardDialog.dismiss();
          this.discardDialog = null;
        }
        break;
    }
  }

  /**
   * Result from the options dialog: true removes the entry at index and refreshes the label, false
   * previews it through the host with mode 0. An index at or past the list size is ignored.
   */
  private void removeAttachment(boolean shouldRemove, int index) {
    if (shouldRemove) {
      if (AttachmentRegistry.getInstance().getRecords() != null
        && AttachmentRegistry.getInstance().getRecords().size() > index) {
        AttachmentRegistry.getInstance().getRecords().remove(index);
        synchronized (this.lock) {
          updateAttachmentLabel();
        }
      }
    } else {
      if (this.fileAttachmentHandler != null
        && AttachmentRegistry.getInstance().getRecords() != null
        && AttachmentRegistry.getInstance().getRecords().size() > index) {
        Attachment fa = AttachmentRegistry.getInstance().getRecords().get(index);
        this.fileAttachmentHandler.previewAttachment(fa, 0);
      }
    }

  }

  private void showAttachmentOptions(int index) {
    // A showing options dialog is closed first; unlike dismissDialog, the field keeps the old
    // reference until it is replaced below.
    if (mRequestAttachConfirmDialog != null
      && mRequestAttachConfirmDialog.isShowing())
      mRequestAttachConfirmDialog.dismiss();
    if (!this.isResumable)
      return;

    // The index is passed to the dialog and comes back in the callback, whose own parameter
    // shadows the method's.
    mRequestAttachConfirmDialog = new ConfirmDialog(getActivity(),
      new ConfirmDialog.Callback() {
        @Override
        public void onResult(boolean shouldRemove, int index) {
          removeAttachment(shouldRemove, index);
        }
      }, index);
    mRequestAttachConfirmDialog.show();
  }

  private void sendMessage(boolean resend) {
    DebugLog.getInstance().logDebug("MCFG", "onClick tvSend");
    // Returns silently when the view or any of the three required fields is missing.
    if (getView() == null) {
      return;
    }

    EditText etSubject = null;
    EditText etBody = null;
    TextView tvRecipient = null;
    CheckBox cbRequestReadReceipt = null;
    if (getView().findViewById(ViewIds.etSubject) == null
      || getView().findViewById(ViewIds.etBody) == null
      || getView().findViewById(ViewIds.tvRecipient) == null) {
      return;
    }

    etSubject = (EditText) getView().findViewById(ViewIds.etSubject);
    etBody = (EditText) getView().findViewById(ViewIds.etBody);
    tvRecipient  = (TextView) getView().findViewById(ViewIds.tvRecipient);
    // The read-receipt row is optional; when absent or not a CheckBox the receipt flag is sent as
    // false.
    if (getView().findViewById(ViewIds.cbReadReceipt) != null
      && getView().findViewById(ViewIds.cbReadReceipt)
      instanceof CheckBox) {
      cbRequestReadReceipt =
        (CheckBox) getView().findViewById(ViewIds.cbReadReceipt);

    }
    // Subject and body are trimmed here, the recipient is not; when any check fails the method
    // returns without telling the user.
    boolean etSubjectFull = etSubject.getText() != null
      && !"".equals(etSubject.getText().toString().trim());
      boolean etBodyFull = etBody.getText() != null
        && !"".equals(etBody.getText().toString().trim());
    boolean recipientFull = tvRecipient.getText() != null
      && !"".equals(tvRecipient.getText().toString());

    if (recipientFull && etBodyFull && etSubjectFull) {
      DebugLog.getInstance().logDebug("MCFG", "onClick tvSend SEND");

      // A reply passes only the replied message id and the body; subject and recipient are checked
      // but not sent.
      if (nComposerMode == 1) {
        this.addFragmentTrace("replyToMessage");
      if (this.messageListener != null)
        this.messageListener.replyToMessage(nViewedMsgId, etBody.getText().toString(),
          cbRequestReadReceipt != null && cbRequestReadReceipt.isChecked(), resend);
      } else {
        this.addFragmentTrace("sendNewMessage");
      if (this.messageListener != null)
          this.messageListener.sendMessage(tvRecipient.getText().toString(), etSubject.getText().toString(),
            etBody.getText().toString(),
            cbRequestReadReceipt != null && cbRequestReadReceipt.isChecked(), resend);
      }
    }
  }

  private void showAttachmentPicker() {
    DebugLog.getInstance().logDebug("MCFG",
      "displayDataPickerAlert --- START");

    // Closes any earlier picker first, then returns when the fragment is not resumable.
    dismissDialog(2);
    if (!this.isResumable)
      return;

    // Lists every non-null attachment in the log only when general debugging is on and the list is
    // non-empty.
    if (DebugLog.getInstance().getGeneralDebug()
      && AttachmentRegistry.getInstance().getRecords() != null
      && AttachmentRegistry.getInstance().getRecords().size() > 0) {

      for (Attachment attachment : AttachmentRegistry.getInstance().getRecords()) {
        if (attachment != null)
          DebugLog.getInstance().logDebug("MCA",
            "setScanDetails - fileAttachment:" + attachment.toString());
      }
    }

    // Picking an item routes to the share prompt or the remove/preview options; accept opens the
    // document picker, decline opens the camera, each after a permission check.
    attachmentPickerDialog = new ListPickerDialog(getActivity(), new ListPickerDialog.PickerListener() {
      @Override
      public void onItemPicked(boolean isShare, int index) {
        String strToken = "onSelectAttachment";
        DebugLog.getInstance().logDebug("MCF",
          strToken + " --- START");

        if (isShare) {
          DebugLog.getInstance().logDebug("MCF",
            strToken + " --- alternative route --- showSharePrompt");
          showSharePrompt(index);
        } else {
          DebugLog.getInstance().logDebug("MCF",
            strToken + " --- requestPermission --- displayAttachmentEvents");
          showAttachmentOptions(index);
        }
      }

      @Override
      public void onAccept() {
        final String strToken = "onClickUpload";
        DebugLog.getInstance().logDebug("MCF",
          strToken + " --- START");
        if (getActivity() == null || getActivity().isFinishing())
          return;

        // With the permission group granted, the document picker is launched at once; otherwise
        // permission is requested and nothing is picked in this call.
        if (PermissionUtils.hasPermissionGroup(getActivity(), 6)) {
          DebugLog.getInstance().logDebug("MCF",
            strToken + " --- can Read Disk");
          IntentLauncher.pickDocument(getActivity(), 1, "");
        } else {
          DebugLog.getInstance().logDebug("MCF",
            strToken + " --- get permission");
          PermissionUtils.requestPermissionForRequestCode(getActivity(), 1070);
        }
      }

      @Override
      public void onDecline() {
        final String strToken = "onClickScan";
        DebugLog.getInstance().logDebug("MCF",
          strToken + " --- START");
        if (getActivity() == null || getActivity().isFinishing())
          return;

        if (PermissionUtils.hasPermissionGroup(getActivity(), 4)) {
          DebugLog.getInstance().logDebug("MCF",
            strToken + " --- has camera permission, proceed");
          IntentLauncher.openCamera(getActivity());
        } else {
          if (getActivity() != null) {
            DebugLog.getInstance().logDebug("MCF",
              strToken + " --- requestPermission");
            // ActivityCompat.requestPermissions on the activity delivers the result to the
            // activity's onRequestPermissionsResult, not to this fragment, so nothing here opens
            // the camera after a grant.
            ActivityCompat.requestPermissions(getActivity(),
              new String[]{android.Manifest.permission.CAMERA},
              6868);
          }
        }
      }
    }, true);
    attachmentPickerDialog.show();
  }

  private void showSharePrompt(int index) {
    // A showing share prompt is closed first; the method then returns when the fragment is not
    // resumable.
    if (shareConfirmDialog != null && shareConfirmDialog.isShowing())
      shareConfirmDialog.dismiss();
    if (!this.isResumable)
      return;

    // The share path sends the attachment to the host with mode 1, while the options path previews
    // with mode 0.
    shareConfirmDialog = new ItemConfirmDialog(getActivity(), new ItemConfirmDialog.OnItemConfirmListener() {
      @Override
      public void onConfirm(int index) {
        // Out-of-range indexes are ignored. A valid one hands the attachment to the host with mode
        // 1.
        if (AttachmentRegistry.getInstance().getRecords() != null
          && AttachmentRegistry.getInstance().getRecords().size() > index) {
          fileAttachmentHandler.previewAttachment(AttachmentRegistry.getInstance().getRecords().get(index),
            1);
        }
      }
    }, index);
    shareConfirmDialog.show();
  }
}
