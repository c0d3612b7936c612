package com.synotor.app.singlewindowcq.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Test-only host of the tab fragments (their real hosts are the main screens). */
public class FragmentHostActivity extends AppCompatActivity implements DongTaiFragment.OnButtonClick {

    public int clickedId;

    public void show(Fragment fragment) {
        // commitNow, so the fragment's view exists when show returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Override
    public void onClick(View view, int id) {
        // Keeps only the last id clicked.
        clickedId = id;
    }
}
