package com.nordato.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nordato.teacher.R;
import com.nordato.teacher.fragment.BindonAccountFragment;

/**
 * Account safety: the password and the bound phone and accounts. It shows the same
 * BindonAccountFragment the hub shows from its settings.
 */
public class AccountSafeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_account_safe, new BindonAccountFragment())
                    .commit();
        }
    }
}
