/*
 * Holds the details of one song for ListenMusicActivity and formats them for display. Most text
 * getters turn null or empty into an empty string, the song name gains title brackets and the
 * release date is rewritten. The two URL getters can rewrite their address through the app's
 * domain table. Album and cover are returned as stored, possibly null.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.engine.Lyrics;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

class MusicInfo2 {
    private String songName;
    private String singer;
    private String releaseDate;
    private Lyrics lyrics;
    private String album;
    private String cover;
    private String genre;
    private String language;
    private String videoUrl;
    private String lyricsUrl;
    final ListenMusicActivity activity;

    MusicInfo2(ListenMusicActivity listenMusicActivity) {
        this.activity = listenMusicActivity;
    }

    public String getSongName() {
        // A non-empty name is placed between the two escaped bracket characters. A null or empty
        // name gives "", not an empty pair.
        return StringUtil.isNullOrEmpty(songName) ? "" : "\u300a" + songName+ "\u300b";
    }

    public void setLyrics(Lyrics lyrics2) {
        this.lyrics = lyrics2;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return StringUtil.isNullOrEmpty(singer) ? "" : singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getReleaseDate() {
        if(StringUtil.isNullOrEmpty(releaseDate))
            return "";
        // Every T or t becomes a space and every hyphen a period, so "X-YtZ" reads "X.Y Z".
        return releaseDate.replaceAll("[Tt]"," ").replaceAll("-", ".");
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Lyrics getLyrics() {
        return this.lyrics;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum() {
        return album;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return StringUtil.isNullOrEmpty(genre) ? "" : genre;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
       return StringUtil.isNullOrEmpty(language) ? "" : language;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        // The rewritten URL is stored back into the field. So each call made while replacement is
        // needed passes the previous result to replaceUrl again.
        if (Util.isNeedRepalceUrl()) {
            videoUrl = Util.replaceUrl(videoUrl, App.getDomainDics());
        }
        return videoUrl;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public String getLyricsUrl() {
        if (Util.isNeedRepalceUrl()) {
            lyricsUrl = Util.replaceUrl(lyricsUrl, App.getDomainDics());
        }
        return lyricsUrl;
    }

}
