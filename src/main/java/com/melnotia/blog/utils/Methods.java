package com.melnotia.blog.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnotia.blog.R;

/**
 * Drawer actions that leave the app: the social pages open in whatever handles their links, and
 * the mail address in a mail app.
 */
public class Methods {

    public static void joinTelegram(Context context) {
        openLink(context, R.string.telegram_link);
    }

    public static void gotoFB(Context context) {
        openLink(context, R.string.facebook_link);
    }

    public static void gotoinstagram(Context context) {
        openLink(context, R.string.instagram_link);
    }

    public static void sendEmail(Context context) {
        Uri mail = Uri.parse("mailto:" + context.getString(R.string.email));
        context.startActivity(new Intent(Intent.ACTION_SENDTO, mail));
    }

    private static void openLink(Context context, int link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(link))));
    }
}
