package app.core.common.logic.view.cache;

/**
 * Per-activity cache of the apply screens. MobileAppActivity only creates it; nothing is stored in
 * it yet.
 */
public class SessionCache {
}
