/*
 * Shows a remote image in an ImageView with Picasso, reading only from cache first and refetching
 * with a fallback drawable if that fails.
 */
package com.k2.workspace.features.appconfig

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.k2.workspace.R
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

fun ImageView.loadImageIntoView(
        url: String,
        size: Int,
        targetHeight: Int = size,
        targetWidth: Int = size,
        @DrawableRes fallbackRes: Int = R.drawable.ic_signin_k2logo) {

    Picasso.get()
            .load(url)
            .resize(targetWidth, targetHeight)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(this, object : Callback {
                override fun onSuccess() {}

                // Reached on a cache miss or load failure; the retry has no offline policy, so it
                // may use the network, and shows fallbackRes meanwhile or on error.
                override fun onError(e: Exception?) {
                    Picasso.get()
                            .load(url)
                            .resize(targetWidth, targetHeight)
                            .placeholder(fallbackRes)
                            .error(fallbackRes)
                            .into(this@loadImageIntoView)
                }
            })
}
