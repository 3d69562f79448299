/*
 * Mutable bean for a share request, with no input checks. Fields left unset read null.
 */
package com.ys.sdk.bean;

/**
 * What to share: a text, an image (by path or url) and a link.
 */
public class YSMixShareParams {
    private String title;
    private String content;
    private String imgPath;
    /**
     * Write-only here: it has a setter but no getter, so readers see an image only through
     * getImgPath.
     */
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
