package com.melnotia.blog.fragments;

import androidx.fragment.app.Fragment;

import com.melnotia.blog.R;

/**
 * Shows the demo text from strings.
 */
public class DemoFragment extends Fragment {

    public DemoFragment() {
        super(R.layout.fragment_demo);
    }
}
