/*
 * Inflates the full_size native ad layout and keeps typed references to the views inside its
 * NativeAdView root, so callers can fill in headline, icon, media, rating, body and button without
 * doing their own lookups. The static inflate is the only way to build one, and the private
 * constructor looks up each view once.
 */
package com.google.ads.nativetemplates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.ads.nativetemplates.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class FullSizeBinding implements ViewBinding {
    public final NativeAdView nativeAdView;
    public final LinearLayout secondary;
    public final ImageView icon;
    public final TextView headline;
    public final TextView store;
    public final RatingBar ratingBar;
    public final MediaView mediaView;
    public final TextView body;
    public final CardView adButton;
    public final TextView callToAction;

    private FullSizeBinding(NativeAdView root) {
        nativeAdView = root;
        // A lookup returns null when the layout has no view with that id, so any of these fields
        // can be null without anything here throwing.
        secondary = ViewBindings.findChildViewById(root, R.id.secondary);
        icon = ViewBindings.findChildViewById(root, R.id.icon);
        headline = ViewBindings.findChildViewById(root, R.id.headline);
        store = ViewBindings.findChildViewById(root, R.id.store);
        ratingBar = ViewBindings.findChildViewById(root, R.id.rating_bar);
        mediaView = ViewBindings.findChildViewById(root, R.id.media_view);
        body = ViewBindings.findChildViewById(root, R.id.body);
        adButton = ViewBindings.findChildViewById(root, R.id.ad_button);
        callToAction = ViewBindings.findChildViewById(root, R.id.call_to_action);
    }

    public NativeAdView getRoot() {
        return nativeAdView;
    }

    public static FullSizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params from that
        // parent; attachToParent then adds it by hand.
        View root = inflater.inflate(R.layout.full_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException unless the layout's root is a NativeAdView.
        return new FullSizeBinding((NativeAdView) root);
    }
}
