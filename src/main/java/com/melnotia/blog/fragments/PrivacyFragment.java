package com.melnotia.blog.fragments;

import androidx.fragment.app.Fragment;

import com.melnotia.blog.R;

/**
 * Shows the privacy text from strings.
 */
public class PrivacyFragment extends Fragment {

    public PrivacyFragment() {
        super(R.layout.fragment_privacy);
    }
}
