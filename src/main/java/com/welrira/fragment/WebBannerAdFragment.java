/*
 * Shows the web banner ad as a single clickable ImageView. adImage is static and package-visible
 * so that WebSquareAdFragment can put the same kind of image inside its dialog.
 */
package com.welrira.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrira.util.Constant;

/**
 * The Web banner: the banner image, which opens the banner's web page when tapped.
 */
public class WebBannerAdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's whole view is the image. Constant's banner URLs are read when the view is
        // created, so a later change shows only the next time the view is created.
        return adImage(getActivity(), Constant.bannerImageUrl, Constant.bannerWebUrl);
    }

    static ImageView adImage(final Context context, String imageUrl, final String webUrl) {
        ImageView image = new ImageView(context);
        // Lets the view resize its bounds to keep the image's aspect ratio.
        image.setAdjustViewBounds(true);
        // Picasso loads asynchronously, so the view is empty until the image arrives.
        Picasso.get().load(imageUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the parsed URL lets the system choose an app that can open the
                // page.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
        });
        return image;
    }
}
