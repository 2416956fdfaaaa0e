/*
 * Holds one congress participant's details as five strings plus an integer ID, with a getter and a
 * setter for every string field.
 */
package com.example.immappcongress;

public class PeopleCongress {
    private String origin;
    private String names;
    private String speeches;
    private String times;
    private String pdfs;
    /**
     * Only the constructor sets this; it has a getter but no setter.
     */
    private int ID;


    /**
     * Parameter order differs from field order: names comes first and origin second, so callers
     * must pass them in that order.
     */
    public PeopleCongress( String names, String origin, String speeches, String times, String pdfs, int ID) {
        this.names = names;
        this.speeches = speeches;
        this.times = times;
        this.pdfs = pdfs;
        this.origin = origin;
        this.ID = ID;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getSpeeches() {
        return speeches;
    }

    public void setSpeeches(String speeches) {
        this.speeches = speeches;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPdfs() {
        return pdfs;
    }

    public void setPdfs(String pdfs) {
        this.pdfs = pdfs;
    }

    public int getID() { return ID; }

}
