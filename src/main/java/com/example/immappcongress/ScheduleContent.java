/*
 * Holds one row of a day's schedule as six strings, each with a getter and a setter. The day
 * fragments build one of these for each row and pass the list to the list adapter.
 */
package com.example.immappcongress;

public class ScheduleContent {
    private String timesSche;
    private String sessions;
    private String speechesSche;
    private String namesSche;
    private String placesSche;
    private String chairWM;

    /**
     * Argument order matches the column order of Schedule's per-day tables: columns 0 to 5 map to
     * timesSche, sessions, speechesSche, namesSche, placesSche and chairWM.
     */
    public ScheduleContent(String timesSche, String sessions, String speechesSche, String namesSche, String placesSche, String chairWM) {
        this.timesSche = timesSche;
        this.sessions = sessions;
        this.speechesSche=speechesSche;
        this.namesSche=namesSche;
        this.placesSche=placesSche;
        this.chairWM=chairWM;
    }

    public String getTimesSche() {
        return timesSche;
    }

    public void setTimesSche(String timesSche) {
        this.timesSche = timesSche;
    }

    public String getSessions() {
        return sessions;
    }

    public void setSessions(String sessions) {
        this.sessions = sessions;
    }

    public String getSpeechesSche() {
        return speechesSche;
    }

    public void setSpeechesSche(String speechesSche) {
        this.speechesSche = speechesSche;
    }

    public String getNamesSche() {
        return namesSche;
    }

    public void setNamesSche(String namesSche) {
        this.namesSche = namesSche;
    }

    public String getPlacesSche() {
        return placesSche;
    }

    public void setPlacesSche(String placesSche) {
        this.placesSche = placesSche;
    }

    public String getChairWM() {
        return chairWM;
    }

    public void setChairWM(String chairWM) {
        this.chairWM = chairWM;
    }
}
