/*
 * Lists channels as focusable grid cells and plays the channel that is clicked, sometimes after an
 * interstitial ad. A click counter in Constant decides when an ad is due; the configured provider
 * (AdMob, StartApp, AppLovin or a web fragment) then shows one, and each provider's close or
 * failure callback calls playChannel so playback still happens. playChannel sends live channels to
 * an external player chosen by the channel's player name, offering a store download when that
 * package is missing, and sends the rest to YtPlayActivity. A long click opens a dialog to add or
 * remove a favourite in DatabaseHelper or to report the channel.
 */
package com.welrira.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixidev.gdpr.GDPRChecker;
import com.welrira.db.DatabaseHelper;
import com.welrira.fragment.WebFullAdFragment;
import com.welrira.item.ItemChannel;
import com.welrira.live.R;
import com.welrira.live.ReportChannelActivity;
import com.welrira.live.YtPlayActivity;
import com.welrira.util.Constant;
import com.welrira.util.NetworkUtils;
import com.welrira.util.RvOnClickListener;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import info.awesomedevelopment.tvgrid.library.TVGridView;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ItemRowHolder> {

    private ArrayList<ItemChannel> dataList;
    private Context mContext;
    private int rowLayout;
    private TVGridView mRecyclerView;
    /**
     * Favourites store, built from the adapter's context and used by the long-click dialog.
     */
    DatabaseHelper databaseHelper;

    public ChannelAdapter(Context context, ArrayList<ItemChannel> dataList, int rowLayout, TVGridView mRecyclerView) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
        this.databaseHelper = new DatabaseHelper(mContext);
        this.mRecyclerView = mRecyclerView;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        // Final so every listener below captures this row's channel.
        final ItemChannel singleItem = dataList.get(i);
        holder.text.setText(singleItem.getChannelName());
        Picasso.get().load(singleItem.getImage()).placeholder(R.drawable.placeholder).into(holder.image);

        // Focus makes cells reachable with a D-pad; selectView highlights or clears them as focus
        // changes.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mRecyclerView.selectView(view, b);
            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type;
                // Constant.AD_COUNT is static, so it counts clicks across every screen that uses
                // it. With AD_COUNT_SHOW = 3, clicks 1 and 2 play directly and click 3 resets the
                // count to 0 and shows an ad.
                if (Constant.isInterstitial) {
                    Constant.AD_COUNT++;
                    if (Constant.AD_COUNT == Constant.AD_COUNT_SHOW) {
                        Constant.AD_COUNT = 0;

                        // Maps the configured ad network name to a type. An unrecognized name
                        // yields "". interstitialAdsProvider must not be null, because switching
                        // on a null String throws.
                        switch (Constant.interstitialAdsProvider) {
                            case Constant.AD_MOB_ADS:
                                type = Constant.AD_MOB_ADS;

                                break;
                            case Constant.START_APP_ADS:
                                type = Constant.START_APP_ADS;

                                break;
                            case Constant.APPLOVIN_ADS:
                                type = Constant.APPLOVIN_ADS;
                                break;

                            case Constant.WEB_ADS:
                                type = Constant.WEB_ADS;
                                break;

                            default:
                                type = "";
                        }

                        // Each branch plays the channel once its ad is closed or fails, so an ad
                        // sits in front of playback instead of replacing it.
                        switch (type) {
                            case Constant.AD_MOB_ADS: {
                                // A new interstitial is built per click; under a NON_PERSONALIZED
                                // consent result the request carries the "npa"="1" extra for
                                // AdMob.
                                final InterstitialAd mInterstitial = new InterstitialAd(mContext);
                                mInterstitial.setAdUnitId(Constant.adMobInterstitialId);
                                GDPRChecker.Request request = GDPRChecker.getRequest();

                                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                                if (request == GDPRChecker.Request.NON_PERSONALIZED) {
                                    Bundle extras = new Bundle();
                                    extras.putString("npa", "1");
                                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                                }
                                mInterstitial.loadAd(adRequestBuilder.build());
                                // The listener shows the ad as soon as it loads, and starts
                                // playback when the ad is closed or fails to load.
                                mInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();

                                        if (mInterstitial.isLoaded()) {

                                            mInterstitial.show();
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        playChannel(singleItem);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        playChannel(singleItem);

                                    }
                                });
                            }
                            break;
                            case Constant.START_APP_ADS: {
                                // StartApp loads and then shows the ad; playback starts on hide,
                                // on not-displayed or on load failure.
                                final StartAppAd startAppAd = new StartAppAd(mContext);
                                startAppAd.loadAd(new AdEventListener() {
                                    @Override
                                    public void onReceiveAd(Ad ad) {
                                        startAppAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void adHidden(Ad ad) {
                                                playChannel(singleItem);
                                            }

                                            @Override
                                            public void adDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void adClicked(Ad ad) {

                                            }

                                            @Override
                                            public void adNotDisplayed(Ad ad) {
                                                playChannel(singleItem);

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailedToReceiveAd(Ad ad) {
                                        playChannel(singleItem);

                                    }
                                });
                            }
                            break;
                            case Constant.APPLOVIN_ADS: {
                                // loadNextAd reports asynchronously and stores its result in
                                // loadedAd, so the showAndRender call below uses whatever loadedAd
                                // holds at the moment it runs.
                                AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                                    @Override
                                    public void adReceived(AppLovinAd appLovinAd) {
                                        loadedAd = appLovinAd;
                                    }

                                    @Override
                                    public void failedToReceiveAd(int i) {
                                        playChannel(singleItem);

                                    }
                                });

                                AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);
                                interstitialAdDialog.showAndRender(loadedAd);

                                // Both hiding the ad and the end of a video ad lead to
                                // playChannel.
                                interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                    @Override
                                    public void adDisplayed(AppLovinAd appLovinAd) {

                                    }

                                    @Override
                                    public void adHidden(AppLovinAd appLovinAd) {
                                        playChannel(singleItem);

                                    }
                                });

                                interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                                    @Override
                                    public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                                    }

                                    @Override
                                    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                                        playChannel(singleItem);
                                    }
                                });
                            }
                            break;

                            case Constant.WEB_ADS: {
                                // mContext must be a FragmentActivity here, or this cast throws
                                // ClassCastException.
                                FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
                                WebFullAdFragment dialogFragment = new WebFullAdFragment();
                                dialogFragment.show(fm, "InterstitialAds");

                                // The fragment's click callback is the only route to playback on
                                // this path.
                                dialogFragment.setOnItemClickListener(new RvOnClickListener() {
                                    public void onItemClick() {
                                        playChannel(singleItem);
                                    }
                                });
                            }
                            break;

                            default:
                                // Reached when the provider name was not recognised (type ""), so
                                // the channel plays with no ad.
                                playChannel(singleItem);
                        }
                    } else {
                        playChannel(singleItem);
                    }
                } else {
                    playChannel(singleItem);
                }
            }
        });

        holder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Returning true consumes the long press, so the normal click handler does not
                // also fire.
                showFavReportDialog(singleItem);
                return true;

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    class ItemRowHolder extends RecyclerView.ViewHolder {

        LinearLayout lyt_parent;
        TextView text;
        ImageView image;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            lyt_parent = itemView.findViewById(R.id.rootLayout);


        }
    }

    /**
     * Kept between clicks so the AppLovin branch can show an ad loaded by an earlier callback.
     */
    private AppLovinAd loadedAd;

    /**
     * Live channels (isTv) go to an external player; others have a video id taken from their URL
     * by NetworkUtils.getVideoId and are opened in YtPlayActivity.
     */
    private void playChannel(ItemChannel singleItem) {
        String ChannelPlayer;

        if (singleItem.isTv()) {

            ChannelPlayer = singleItem.getChannelPlayer();
            // getChannelPlayer() must not be null. Matching is case-sensitive: "vlc" falls to
            // default, which checks the same package as "VLC" and differs only in the name shown
            // in the download dialog.
            switch (ChannelPlayer) {
                case "VLC":

                    if (isExternalPlayerAvailable(mContext, "com.mr.ludiop")) {
                        playVlcPlayer(singleItem.getChannelUrl());
                    } else {
                        appNotInstalledDownload(
                                "ludio Player"
                                ,
                                "com.mr.ludiop"
                        );
                    }

                    break;

                case "MX":

                    if (isExternalPlayerAvailable(mContext, "com.mxtech.videoplayer.ad")) {
                        playMxPlayer(singleItem.getChannelUrl(), singleItem.getChannelUserAgent());
                    } else {
                        appNotInstalledDownload(
                                mContext.getString(R.string.mx_player),
                                "com.mxtech.videoplayer.ad"
                        );
                    }
                    break;

                case "Wuffy":

                    if (isExternalPlayerAvailable(mContext, "co.wuffy.player")) {
                        playWuffyPlayer(singleItem.getChannelUrl(), singleItem.getChannelUserAgent());
                    } else {
                        appNotInstalledDownload(
                                mContext.getString(R.string.wuffy_player),
                                "co.wuffy.player"
                        );
                    }
                    break;
                default:

                    if (isExternalPlayerAvailable(mContext, "com.mr.ludiop")) {
                        playVlcPlayer(singleItem.getChannelUrl());
                    } else {
                        appNotInstalledDownload(
                                mContext.getString(R.string.Ludio_player),
                                "com.mr.ludiop"
                        );
                    }
                    break;
            }
        } else {


            String videoid = NetworkUtils.getVideoId(singleItem.getChannelUrl());

            Intent intent = new Intent(mContext, YtPlayActivity.class);
            intent.putExtra("id", videoid);
            mContext.startActivity(intent);
        }
    }

    private void playVlcPlayer(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
            vlcIntent.setPackage("com.mr.ludiop");
            vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
            vlcIntent.setComponent(new ComponentName("com.mr.ludiop", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            mContext.startActivity(vlcIntent);
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();

            Toast.makeText(mContext, mContext.getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * userAgent must not be null, since isEmpty is called on it. A non-empty agent is sent as the
     * key/value pair {"User-Agent", agent} under "headers"; decode_mode goes as a byte, not an
     * int.
     */
    private void playMxPlayer(String channelUrl, String userAgent) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = Uri.parse(channelUrl);
            intent.putExtra("decode_mode", (byte) 2);
            intent.setDataAndType(videoUri, "video/*");
            intent.setPackage("com.mxtech.videoplayer.ad");


            if (!userAgent.isEmpty())
                intent.putExtra("headers", new String[]{"User-Agent", userAgent});

            intent.putExtra("secure_uri", true);

            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, mContext.getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the same extras as playMxPlayer for another package. If no activity takes the
     * ACTION_VIEW intent, it retries by explicit class name; the retry has no catch, so a second
     * failure propagates out.
     */
    private void playWuffyPlayer(String channelUrl, String userAgent) {
        try {
            Intent wIntent = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = Uri.parse(channelUrl);
            wIntent.putExtra("decode_mode", (byte) 2);
            wIntent.setDataAndType(videoUri, "video/*");
            wIntent.setPackage("co.wuffy.player");


            if (!userAgent.isEmpty()) {
                wIntent.putExtra("headers", new String[]{"User-Agent", userAgent});
            }


            wIntent.putExtra("secure_uri", true);
            mContext.startActivity(wIntent);
        } catch (ActivityNotFoundException e) {
            // Fall back to launching the player activity by class name
            Intent intent1 = new Intent();
            intent1.setClassName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer");
            Uri videoUri = Uri.parse(channelUrl);
            intent1.putExtra("decode_mode", (byte) 2);
            intent1.setDataAndType(videoUri, "video/*");

            if (!userAgent.isEmpty()) {
                intent1.putExtra("headers", new String[]{"User-Agent", userAgent});
            }


            intent1.putExtra("secure_uri", true);
            mContext.startActivity(intent1);
        }
    }

    /**
     * Passes the URL in a Bundle under "path" instead of as intent data, and targets the activity
     * by explicit class name.
     */
    private void playXmTvPlayer(String channelUrl, String userAgent) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final Bundle bundle = new Bundle();
        bundle.putString("path", channelUrl);
        intent.setClassName("com.xmtex.videoplayer.ads", "org.zeipel.videoplayer.XMTVPlayer");

        if (!userAgent.isEmpty()) {
            intent.putExtra("headers", new String[]{"User-Agent", userAgent});
        }
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
     * the result to false; any other outcome counts as installed.
     */
    private boolean isExternalPlayerAvailable(Context context, String pkg_name) {
        PackageManager packageManager = context.getPackageManager();
        boolean is_installed = true;
        try {
            packageManager.getPackageInfo(pkg_name, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            is_installed = false;
        }
        return is_installed;
    }

    private void appNotInstalledDownload(String download_text, final String pack_name) {
        // download_msg takes the player's display name as its format argument.
        String message = mContext.getString(R.string.download_msg, download_text);

        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.important))
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.download), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market: scheme opens a store app; if none handles it, the same
                            // package id is opened as a Play Store web page.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack_name)));
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack_name)));
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    /**
     * Shows a translucent dialog with the channel name and its actions. Add and remove are both in
     * the layout, and one is hidden depending on whether the channel is already a favourite, so
     * only the applicable choice appears.
     */
    private void showFavReportDialog(final ItemChannel singleItem)
    {
        final Dialog mDialog = new Dialog(mContext, R.style.Theme_AppCompat_Translucent);
        mDialog.setContentView(R.layout.fav_report_dialog);

        TextView textChannelName = mDialog.findViewById(R.id.textChannelName);
        TextView textFav = mDialog.findViewById(R.id.textFavourite);
        TextView textRemoveFav = mDialog.findViewById(R.id.textRemoveFavourite);
        TextView textReport = mDialog.findViewById(R.id.textReport);

        textChannelName.setText(singleItem.getChannelName());

        if (databaseHelper.getFavouriteById(singleItem.getId())) {
            textFav.setVisibility(View.GONE);
        } else {
            textRemoveFav.setVisibility(View.GONE);
        }

        textFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys match the column names passed to addFavourite. "type" comes from isTv:
                // live channels store "live_url" and the rest store "youtube".
                ContentValues content = new ContentValues();
                content.put("id", singleItem.getId());
                content.put("title", singleItem.getChannelName());
                content.put("image", singleItem.getImage());
                content.put("url", singleItem.getChannelUrl());
                content.put("user_agent", singleItem.getChannelUserAgent());
                content.put("type", singleItem.isTv() ? "live_url" : "youtube");
                databaseHelper.addFavourite("favourite", content, null);
                Toast.makeText(mContext, mContext.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });

        textRemoveFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                databaseHelper.removeFavouriteById(singleItem.getId());
                Toast.makeText(mContext, mContext.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });

        textReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets the channel's id, name and image under "Id", "cName" and
                // "cImage".
                Intent intent = new Intent(mContext, ReportChannelActivity.class);
                intent.putExtra("Id", singleItem.getId());
                intent.putExtra("cName", singleItem.getChannelName());
                intent.putExtra("cImage", singleItem.getImage());
                mContext.startActivity(intent);
                mDialog.dismiss();
            }
        });

        // Shown only after all three handlers are wired, so no action can be tapped before it
        // works.
        mDialog.show();


    }

}
