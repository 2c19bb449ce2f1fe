/*
 * A plain holder for one channel from the server's channel lists. LatestActivity.showChannels
 * fills it, and it is then handed to ChannelAdapter. Every field is a raw JSON string except isTv.
 */
package com.welrira.item;

public class ItemChannel {

    /**
     * The URL, player and user agent are stored exactly as the server sent them; nothing here
     * checks or parses them.
     */
    private String id, channelName, image, channelUrl, channelPlayer, channelUserAgent;
    // true for a live stream ("live_url"), false for a YouTube video
    private boolean isTv;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelPlayer() {
        return channelPlayer;
    }

    public void setChannelPlayer(String channelPlayer) {
        this.channelPlayer = channelPlayer;
    }

    public String getChannelUserAgent() {
        return channelUserAgent;
    }

    public void setChannelUserAgent(String channelUserAgent) {
        this.channelUserAgent = channelUserAgent;
    }

    /**
     * The value comes from the channel's type being exactly "live_url". Any other type, including
     * a difference only in letter case, gives false.
     */
    public boolean isTv() {
        return isTv;
    }

    public void setTv(boolean tv) {
        isTv = tv;
    }
}
