package com.belnenix.dointern;

/**
 * One post as DetailsBlogActivity shows it: title, description and image link.
 */
public class BlogSubDetails {
    private final String tit, des, ima;

    public BlogSubDetails(String tit, String des, String ima) {
        this.tit = tit;
        this.des = des;
        this.ima = ima;
    }

    public String getTit() {
        return tit;
    }

    public String getDes() {
        return des;
    }

    public String getIma() {
        return ima;
    }
}
