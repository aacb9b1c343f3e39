/*
 * Holds the text, image and video fields of one push message as plain getters and setters. There
 * are no JSON annotations here, and each value is stored and returned unchanged.
 */
package com.app.watch.play123movies.models;

/**
 * The fields of a push message that the notification shows or opens.
 */
public class NotificationData {
    private String body;
    private String title;
    private String img_url;
    private String video_title;
    private String video_url;
    private String domain;
    /**
     * A String as received, not parsed into a boolean.
     */
    private String isImage;

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImg_url() { return img_url; }

    public void setImg_url(String img_url) { this.img_url = img_url; }

    public String getVideo_title() { return video_title; }

    public void setVideo_title(String video_title) { this.video_title = video_title; }

    public String getVideo_url() { return video_url; }

    public void setVideo_url(String video_url) { this.video_url = video_url; }

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    public String getIsImage() { return isImage; }

    public void setIsImage(String isImage) { this.isImage = isImage; }
}
