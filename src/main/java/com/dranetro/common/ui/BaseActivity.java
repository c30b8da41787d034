package com.dranetro.common.ui;

import app.base.ServiceCenterActivity;

/**
 * Top of the activity chain (BaseFragmentActivity, SessionActivity, SearchHostActivity,
 * LoginActivity, ServiceCenterActivity) that the launcher builds on.
 */
public class BaseActivity extends ServiceCenterActivity {
    /**
     * True until the launcher has shown its first login screen; set again when the session is
     * reset so the next start reconfigures.
     */
    protected boolean isFirstStart = true;
}
