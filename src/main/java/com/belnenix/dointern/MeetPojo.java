/*
 * Plain mutable bean for one intern's five text values, filled through setters and read through
 * getters. No value is checked, so each getter returns null until its setter runs.
 */
package com.belnenix.dointern;

/**
 * One intern as meet.php lists it: Name, Dept, College, Image and Feedback.
 */
public class MeetPojo {
    /**
     * userimage holds the picture link as text; ListsTest expects a record whose link is empty
     * still to get its row.
     */
    private String username, dept, college, userimage, review;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
