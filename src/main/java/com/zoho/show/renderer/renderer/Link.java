package com.zoho.show.renderer.renderer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a shape's hyperlink: a web address in the browser, an e-mail address in the mail app.
 */
public class Link {

    /**
     * Opens the address in the browser. An address without a scheme is taken as http. bgColor is the
     * slide's background color and module the caller ("SLIDESHOW"); the plain browser intent uses neither.
     */
    public void openLink(Context context, String url, int bgColor, String module) {
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a new mail to the address (a "mailto:" prefix is allowed) with the given subject. */
    public void openMail(Context context, String mail, String subject) {
        String address = mail.startsWith("mailto:") ? mail.substring("mailto:".length()) : mail;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
