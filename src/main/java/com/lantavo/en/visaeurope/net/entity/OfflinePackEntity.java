/*
 * Serializable description of one offline pack: an id, a file length, an MD5 string, a path and a
 * param string, all held as given with nothing checked or computed.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

public class OfflinePackEntity implements Serializable {

    /**
     * A double, not a long, so comparing it with an integral length needs a conversion; it reads
     * 0.0 when unset.
     */
    private double fileLength;
    private String id;
    private String md5Str;
    private String param;
    private String path;

    public double getFileLength() {
        return fileLength;
    }

    public String getId() {
        return id;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public String getParam() {
        return param;
    }

    public String getPath() {
        return path;
    }

    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
