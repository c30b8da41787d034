/*
 * An activity whose only setup hides its action bar on creation.
 */
package com.dranetro.common.ui.activities.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LoginActivityK : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Does nothing when the theme supplies no action bar.
        supportActionBar?.hide()
    }
}
