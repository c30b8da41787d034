package com.dranetro.common.ui;

import app.base.ServiceCenterActivity;

/**
 * Top of the activity chain (BaseFragmentActivity, SessionActivity, SearchHostActivity,
 * LoginActivity, ServiceCenterActivity) that the launcher builds on.
 */
public class BaseActivity extends ServiceCenterActivity {
}
