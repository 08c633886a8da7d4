/*
 * Asks for a password and either stores it or checks it. onCreate picks the mode once by setting
 * mPassword. It stays null on a change request or when nothing is stored, and then onClick stores
 * the entry. Otherwise onClick compares the entry with the stored one and stays on screen with an
 * error when they differ.
 */
package com.raldelia.imageLocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelia.imageLocker.util.SSettings;

/**
 * The password screen. With no password stored, or with the change extra, it stores the one
 * entered; else it opens the main screen only when the entry matches the stored one.
 */
public class EntryActivity extends Activity implements View.OnClickListener {
    private boolean mChange;

    private String mPassword;

    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        mChange = getIntent().getBooleanExtra("change", false);
        // With the change extra the stored password is never read, so a new one can be set without
        // entering the old one.
        mPassword = mChange ? null : SSettings.getInstance(getApplicationContext()).getPassword();
        ((TextView) findViewById(R.id.prompt)).setText(mPassword == null ? R.string.new_password : R.string.enter_password);
        mInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String entered = mInput.getText().toString();
        // This is checked before both modes, so an empty entry is neither stored nor compared.
        if (entered.length() == 0) {
            mInput.setError(getString(R.string.password_empty));
            return;
        }
        if (mPassword == null) {
            SSettings.getInstance(getApplicationContext()).setPassword(entered);
        } else if (!mPassword.equals(entered)) {
            mInput.setError(getString(R.string.password_wrong));
            return;
        }
        // A change request only closes this screen and returns to whatever started it, instead of
        // opening another main screen.
        if (!mChange) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
