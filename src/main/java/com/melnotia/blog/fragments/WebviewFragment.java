package com.melnotia.blog.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melnotia.blog.activity.BookmarkActivity;
import com.melnotia.blog.activity.MainActivity;

/**
 * Shows one page of the blog. Links open inside the same WebView. While the view lives, the
 * toolbar of MainActivity carries a "Bookmark" action that saves the shown page for
 * BookmarkActivity.
 */
public class WebviewFragment extends Fragment {

    private static final String ARG_URL = "url";

    private WebView webView;
    private MenuItem bookmark;

    public static WebviewFragment newInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString(ARG_URL));

        // Each fragment's action gets its own id, so the one leaving removes only its own.
        Toolbar toolbar = ((MainActivity) requireActivity()).toolbar;
        bookmark = toolbar.getMenu().add(Menu.NONE, View.generateViewId(), Menu.NONE, "Bookmark");
        bookmark.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        bookmark.setOnMenuItemClickListener(item -> {
            requireContext().getSharedPreferences(BookmarkActivity.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(webView.getUrl(), webView.getTitle()).apply();
            return true;
        });
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) requireActivity()).toolbar.getMenu().removeItem(bookmark.getItemId());
        webView.destroy();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
