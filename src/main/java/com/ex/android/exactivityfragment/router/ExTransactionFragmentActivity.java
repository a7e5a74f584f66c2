/*
 * Subclasses narrow the page by overriding defaultFragment and isValidFragment. onCreate resolves
 * the fragment name, checks it, instantiates the fragment and commits it into the window's content
 * view.
 */
package com.ex.android.exactivityfragment.router;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A page that hosts one fragment, named by the intent's {@link #EXTRA_FRAGMENT} extra (else by
 * {@link #defaultFragment()}) and created with the intent's extras as its arguments. A name that
 * {@link #isValidFragment(String)} refuses closes the page.
 */
public class ExTransactionFragmentActivity extends FragmentActivity {

    public static final String EXTRA_FRAGMENT = "ExTransactionFragmentActivity:fragment";

    private static final int CONTAINER_ID = android.R.id.content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment by itself, and adding another
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragmentName == null || fragmentName.isEmpty()) {
            fragmentName = defaultFragment();
        }
        // The name is checked again because defaultFragment may also return null or an empty
        // string.
        if (fragmentName == null || fragmentName.isEmpty() || !isValidFragment(fragmentName)) {
            finish();
            return;
        }
        // The default FragmentFactory builds the class through its no-arg constructor, so a name
        // that is not a Fragment class fails at this point.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentName);
        // Every extra is passed on as an argument, including the EXTRA_FRAGMENT name itself.
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitNow();
    }

    /**
     * The fragment shown when the intent names none; none by default.
     */
    public String defaultFragment() {
        return null;
    }

    /**
     * Whether the page may host the named fragment; every name by default.
     */
    public boolean isValidFragment(String fragmentName) {
        return true;
    }
}
