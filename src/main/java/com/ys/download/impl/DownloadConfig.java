/*
 * Mutable holder for the three settings a list-file download takes: base URL, file root directory
 * and list-file path, each with a getter and setter.
 */
package com.ys.download.impl;

public class DownloadConfig {

    private String baseUrl;
    private String fileRootDir;
    private String txtPath;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFileRootDir() {
        return fileRootDir;
    }

    public void setFileRootDir(String fileRootDir) {
        this.fileRootDir = fileRootDir;
    }

    public String getTxtPath() {
        return txtPath;
    }

    public void setTxtPath(String txtPath) {
        this.txtPath = txtPath;
    }
}
