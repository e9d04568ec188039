/*
 * Shows the after_login_mrp_user layout as a screen; onCreate only inflates it and adds no
 * behaviour.
 */
package com.example.shg_hns_app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class after_login_mrp_user extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_mrp_user);
    }
}
