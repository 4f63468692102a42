/*
 * Shows the company code scan screen by inflating its layout on creation, and does nothing else.
 */
package com.cyrivio.haibosi.login.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrivio.haibosi.R;

public class ScanCompanyCodeActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_company_code);
    }
}
