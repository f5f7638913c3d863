/*
 * Plain mutable bean for one blog post's five text values, filled one by one through setters and
 * read back through getters. Nothing checks or converts them, so each getter returns null until
 * its setter has run.
 */
package com.belnenix.dointern;

/**
 * One blog post as blog.php lists it: Title, Time, Viewers, Image and Description.
 */
public class Blog_Details {
    /**
     * views stays text, not a number; ListsTest turns the shown count back into an int with
     * Integer.parseInt.
     */
    private String heading, posted, views, url, descrip;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }
}
