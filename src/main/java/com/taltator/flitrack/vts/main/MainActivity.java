package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.taltator.flitrack.vts.fragments.DashboardFragment;
import com.taltator.flitrack.vts.widgets.BaseActivity;

/** Hosts the logged-in user's screens, the dashboard first. */
public class MainActivity extends BaseActivity {
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (savedInstanceState == null) {
            openScreen(DashboardFragment.class, null, false);
        }
    }

    /** Shows a new screen of the given class, with data as its arguments, in place of the current one. */
    public void openScreen(Class<? extends Fragment> screen, Bundle data, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, Fragment.instantiate(this, screen.getName(), data));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
