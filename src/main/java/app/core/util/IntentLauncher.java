package app.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import app.StringIds;
import app.api.response.JobDetailResponse;
import app.document.fetch.ServiceModeManager;
import app.document.model.DocumentRef;
import app.geo.model2.GeoCoordinates;
import app.job.model.JobListing;
import app.profile.sync.RegistrationUtils;

/**
 * Starts the app's own screens and the system intents (browser, mail, calendar, share, view,
 * document picker). The app's activities are named by class name, so this class does not pull
 * every screen into the build of its callers. Request codes are the ones the callers'
 * onActivityResult methods handle.
 */
public final class IntentLauncher {

    private static final String TAG = "IntentLauncher";

    private static final String ACTIVITIES = "com.dranetro.common.ui.activities.";
    private static final String MESSAGE_CENTER = ACTIVITIES + "MessageCenterActivity";
    private static final String RESUME = ACTIVITIES + "ResumeActivity";
    private static final String MOBILE_APPLY = ACTIVITIES + "MobileAppActivity";
    private static final String FIELD_INTAKE = ACTIVITIES + "FieldIntakeActivity";
    private static final String NATIVE_REGISTRATION = ACTIVITIES + "NativeRegistrationActivity";
    private static final String TERMINAL = ACTIVITIES + "TerminalActivity";
    private static final String SCAN = ACTIVITIES + "ScanActivity";
    private static final String CAMERA = ACTIVITIES + "CameraActivity";
    private static final String IMAGE_EDITING = ACTIVITIES + "ImageEditingActivity";
    private static final String REGISTRATION = ACTIVITIES + "RegistrationActivity";
    private static final String USER_SUPPORT = ACTIVITIES + "VosUserSupportActivity";
    private static final String CERTIFICATION = ACTIVITIES + "VosCertUiActivity";
    private static final String JOB_CONTACTS = ACTIVITIES + "VosJobContactsActivity";
    private static final String REEMPLOYMENT = ACTIVITIES + "VosReemploymentActivity";

    /** Extras the started screens read. */
    public static final String EXTRA_TITLE_VIEW_HEIGHT = "TITLE_VIEW_HEIGHT";
    public static final String EXTRA_ZOOM = "bZoom";
    public static final String EXTRA_USER_LAT = "user_lat";
    public static final String EXTRA_USER_LNG = "user_lng";
    public static final String EXTRA_RESUME_MODE = "resume_mode";
    public static final String EXTRA_ATTACH_RESUME = "bAttachResume";
    public static final String EXTRA_SOSA = "bSosa";

    /** Request codes. */
    public static final int REQUEST_MESSAGE_CENTER = 9123;
    public static final int REQUEST_REGISTRATION = 3532;
    public static final int REQUEST_MARKED = 5110;
    public static final int REQUEST_PICK_DOCUMENT = 50505;
    public static final int REQUEST_CAMERA = 50506;
    public static final int REQUEST_EDIT_IMAGE = 4444;
    public static final int REQUEST_SCREEN = 2000;

    /** Resume screen modes (EXTRA_RESUME_MODE). */
    public static final int RESUME_BUILDER = 1;
    public static final int RESUME_LIST = 2;
    public static final int RESUME_LEGACY = 3;
    public static final int RESUME_SELECTION = 4;

    private IntentLauncher() {
    }

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    private static void start(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.getInstance().logError(TAG, "no activity for " + intent + ": " + e.getMessage());
        }
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            DebugLog.getInstance().logError(TAG, "no activity for " + intent + ": " + e.getMessage());
        }
    }

    // ---- the app's screens ----

    /**
     * The result data a screen sets with result 10010 (session ended), so the start screen
     * restarts the session.
     */
    public static Intent createStartIntent() {
        return new Intent();
    }

    public static void openMessageCenter(Activity activity) {
        startForResult(activity, screen(activity, MESSAGE_CENTER), REQUEST_MESSAGE_CENTER);
    }

    public static void openTerminal(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, TERMINAL).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight), REQUEST_SCREEN);
    }

    /**
     * The employer job-post forms are hosted by ScanActivity.
     */
    public static void openEmployerJobs(Activity activity) {
        startForResult(activity, screen(activity, SCAN), REQUEST_SCREEN);
    }

    public static void openFieldIntake(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, FIELD_INTAKE).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight), REQUEST_SCREEN);
    }

    /**
     * Quick registration with stored quick-registration data: native registration, prepared as
     * after a fresh fetch of the data (QuickRegUiRunnable).
     */
    public static void showQuickReg(Activity activity, int titleHeight) {
        RegistrationUtils.prepareRegistration(activity);
        openNativeRegistration(activity, titleHeight);
    }

    /**
     * Registration in session mode: the field-intake subclass NativeRegistrationActivity. Its
     * result comes back on REQUEST_SCREEN, which leaves the start screen as it was
     * (REQUEST_REGISTRATION with RESULT_OK would open the web registration).
     */
    public static void openNativeRegistration(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, NATIVE_REGISTRATION).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight), REQUEST_SCREEN);
    }

    private static void openResumeScreen(Activity activity, int titleHeight, int mode, boolean bAttach) {
        startForResult(activity, screen(activity, RESUME).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight)
                .putExtra(EXTRA_RESUME_MODE, mode).putExtra(EXTRA_ATTACH_RESUME, bAttach), REQUEST_SCREEN);
    }

    public static void openResumeBuilder(Activity activity, int titleHeight) {
        openResumeScreen(activity, titleHeight, RESUME_BUILDER, false);
    }

    public static void openResumes(Activity activity, int titleHeight, boolean bAttach) {
        openResumeScreen(activity, titleHeight, RESUME_LIST, bAttach);
    }

    public static void openLegacyResumes(Activity activity, int titleHeight) {
        openResumeScreen(activity, titleHeight, RESUME_LEGACY, false);
    }

    public static void openResumeSelection(Activity activity, int titleHeight) {
        openResumeScreen(activity, titleHeight, RESUME_SELECTION, true);
    }

    /**
     * Mobile apply for the job whose apply options are in applyDetail; the session keeps them for
     * MobileAppActivity. A finished application comes back as RESULT_OK on REQUEST_MARKED.
     */
    public static void openApplyResume(Activity activity, JobDetailResponse applyDetail, int titleHeight, boolean bAttachResume) {
        AppSession.getInstance().setApplyDetail(applyDetail);
        startForResult(activity, screen(activity, MOBILE_APPLY).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight)
                .putExtra(EXTRA_ATTACH_RESUME, bAttachResume), REQUEST_MARKED);
    }

    /**
     * The application survey steps, hosted by MobileAppActivity.
     */
    public static void openSosa(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, MOBILE_APPLY).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight)
                .putExtra(EXTRA_SOSA, true), REQUEST_SCREEN);
    }

    public static void openRegistration(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, REGISTRATION).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight), REQUEST_REGISTRATION);
    }

    public static void openUserSupport(Activity activity, int titleHeight) {
        startForResult(activity, screen(activity, USER_SUPPORT).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight), REQUEST_SCREEN);
    }

    /**
     * A web module by its name: VOS_WC_JOB_CONTACTS (job contacts), REEMPLOYMENT_ACTIVITIES
     * (reemployment activities), anything else (FILE_CLAIM) the weekly certification / file claim
     * screen. The name also goes in as the intent category. bWithLocation passes the user's
     * coordinates as user_lat / user_lng.
     */
    public static void openWebModule(Activity activity, String module, int requestCode, int titleHeight, boolean bZoom, boolean bWithLocation) {
        String className = CERTIFICATION;
        if ("VOS_WC_JOB_CONTACTS".equals(module)) {
            className = JOB_CONTACTS;
        } else if ("REEMPLOYMENT_ACTIVITIES".equals(module)) {
            className = REEMPLOYMENT;
        }
        Intent intent = screen(activity, className).putExtra(EXTRA_TITLE_VIEW_HEIGHT, titleHeight).putExtra(EXTRA_ZOOM, bZoom);
        // UrlBuilder picks the module's page by this category.
        if (module != null && !"".equals(module.trim())) {
            intent.addCategory(module);
        }
        GeoCoordinates location = AppSession.getInstance().getUserLocation();
        if (bWithLocation && location != null) {
            intent.putExtra(EXTRA_USER_LAT, location.getLatitude()).putExtra(EXTRA_USER_LNG, location.getLongitude());
        }
        startForResult(activity, intent, requestCode);
    }

    public static void openCamera(Activity activity) {
        startForResult(activity, screen(activity, CAMERA), REQUEST_CAMERA);
    }

    /**
     * Crop and edit the photo AttachmentManager holds as its preview.
     */
    public static void startAttachmentPreview(Activity activity) {
        startForResult(activity, screen(activity, IMAGE_EDITING), REQUEST_EDIT_IMAGE);
    }

    // ---- documents ----

    /**
     * The system document picker; the result comes back on REQUEST_PICK_DOCUMENT. A blank type
     * allows any file, a count above 1 allows picking several.
     */
    public static void pickDocument(Activity activity, int count, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType != null && !"".equals(mimeType.trim()) ? mimeType.trim() : "*/*");
        if (count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startForResult(activity, intent, REQUEST_PICK_DOCUMENT);
    }

    public static void openDocumentPicker(Activity activity, int count, String mimeType) {
        pickDocument(activity, count, mimeType);
    }

    /**
     * The MIME type from typeOrName: taken as is when it holds '/', else from its extension.
     */
    private static String resolveType(String typeOrName, String uri) {
        if (typeOrName != null && typeOrName.contains("/")) {
            return typeOrName.trim();
        }
        String name = (typeOrName != null && typeOrName.contains(".")) ? typeOrName : uri;
        String type = (name != null && name.contains(".")) ? MimeTypes.getMimeType(name.substring(name.lastIndexOf('.') + 1)) : null;
        return type != null ? type : "*/*";
    }

    /**
     * mode 0 opens the document in a viewer, mode 1 shares it; reading is granted to the receiver.
     * A blank URI does nothing.
     */
    public static void viewOrSendDocument(Activity activity, String uri, String typeOrName, int mode) {
        if (uri == null || "".equals(uri.trim())) {
            return;
        }
        String type = resolveType(typeOrName, uri);
        if (mode == 1) {
            shareFile(activity, Uri.parse(uri), "", type);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, null));
    }

    public static void viewDocument(Activity activity, String uri) {
        viewOrSendDocument(activity, uri, null, 0);
    }

    public static void viewPdf(Activity activity, String uri) {
        viewOrSendDocument(activity, uri, "application/pdf", 0);
    }

    /**
     * Views a document; the type comes from the reference when it has one.
     */
    public static void previewDocument(Activity activity, DocumentRef ref, String uri) {
        viewOrSendDocument(activity, uri, ref != null ? ref.getMimeType() : null, 0);
    }

    /**
     * Opens the URI with the given type in the app the user picks; title heads the chooser.
     */
    public static void openUri(Activity activity, Uri uri, String title, String mimeType) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null && !"".equals(mimeType.trim()) ? mimeType : resolveType(null, uri.toString()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, title));
    }

    /**
     * A chooser for action (ACTION_VIEW or ACTION_SEND) on the URI; bGrant grants reading.
     */
    public static void launchChooser(Activity activity, String action, Uri uri, boolean bGrant) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(resolveType(null, uri.toString()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, resolveType(null, uri.toString()));
        }
        if (bGrant) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(activity, Intent.createChooser(intent, null));
    }

    /**
     * Shares a file (content URI) with a subject line.
     */
    public static void shareFile(Context context, Uri uri, String subject, String mimeType) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType != null && !"".equals(mimeType.trim()) ? mimeType : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (subject != null && !"".equals(subject.trim())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, subject));
    }

    /**
     * Shares an HTML document as text/html.
     */
    public static void shareHtml(Activity activity, String subject, String html) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, html != null ? html : "");
        start(activity, Intent.createChooser(intent, subject));
    }

    /**
     * Shares a job as text: title, employer (unless suppressed), location and apply link.
     */
    public static void shareJob(Activity activity, JobListing job) {
        if (job == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (job.getJobTitle() != null && !"".equals(job.getJobTitle().trim())) {
            sb.append(job.getJobTitle().trim()).append("\n");
        }
        if (!job.isSuppressed() && job.getEmployer() != null && !"".equals(job.getEmployer().trim())) {
            sb.append(job.getEmployer().trim()).append("\n");
        }
        // the place ("Austin, TX 78701")
        if (!"".equals(job.getCityStateZip())) {
            sb.append(job.getCityStateZip().trim()).append("\n");
        }
        if (job.getApplyUrl() != null && !"".equals(job.getApplyUrl().trim())) {
            sb.append(job.getApplyUrl().trim()).append("\n");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, job.getJobTitle());
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString().trim());
        start(activity, Intent.createChooser(intent, job.getJobTitle()));
    }

    // ---- browser, mail, phone, calendar ----

    /**
     * Opens the URL in the browser. A blank URL with mode 0 opens the site's home page for the
     * current service mode; a blank URL with any other mode does nothing.
     */
    public static void openUrlResource(Context context, String url, int mode) {
        String target = url;
        if (target == null || "".equals(target.trim())) {
            if (mode != 0) {
                return;
            }
            target = ServiceModeManager.getServiceUrl(context) + "vosnet/default.aspx";
        }
        openUrl(context, target.trim());
    }

    public static void openUrl(Context context, String url) {
        if (url == null || "".equals(url.trim())) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    public static void openInBrowser(Activity activity, String title, String url) {
        openUrl(activity, url);
    }

    /**
     * Opens the URL in an app that handles its type; the type comes from the URL's extension
     * unless mimeType is given.
     */
    public static void openWithApp(Activity activity, String url, String mimeType, int mode) {
        if (url == null || "".equals(url.trim())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url.trim()), mimeType != null && !"".equals(mimeType.trim()) ? mimeType : resolveType(null, url));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    /**
     * A service centre contact: type 0 e-mail, 1 phone (dialer), 2 web site.
     */
    public static void performContactAction(Activity activity, String value, int type) {
        if (value == null || "".equals(value.trim())) {
            return;
        }
        String v = value.trim();
        switch (type) {
            case 0:
                start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + v)));
                break;
            case 1:
                start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.replaceAll("[^0-9+]", ""))));
                break;
            case 2:
                openUrl(activity, v.startsWith("http://") || v.startsWith("https://") ? v : "https://" + v);
                break;
            default:
                break;
        }
    }

    /**
     * An e-mail to the app's feedback address (remote configuration, else the default resource).
     */
    public static void sendEmail(Activity activity) {
        String address = AppSettings.getInstance().getFeedbackEmail();
        if (address == null || "".equals(address.trim())) {
            address = ResourceHelper.getSafeString(activity, StringIds.feedback_default_email);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address != null ? address.trim() : "")));
        intent.putExtra(Intent.EXTRA_SUBJECT, ResourceHelper.getSafeString(activity, StringIds.feedback_email_topic));
        start(activity, intent);
    }

    /**
     * A calendar entry to follow up the job last marked as applied to.
     */
    public static void addCalendarEvent(Activity activity) {
        JobListing job = AppSession.getInstance().getLastMarkedAvailable();
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        if (job != null) {
            intent.putExtra(CalendarContract.Events.TITLE, job.getJobTitle());
            if (!job.isSuppressed() && job.getEmployer() != null) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, job.getEmployer());
            }
            if (!"".equals(job.getCityStateZip())) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, job.getCityStateZip().trim());
            }
        }
        start(activity, intent);
    }
}
