package com.melnotia.blog.fragments;

import androidx.fragment.app.Fragment;

import com.melnotia.blog.R;

/**
 * Shows the about text from strings.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        super(R.layout.fragment_about);
    }
}
