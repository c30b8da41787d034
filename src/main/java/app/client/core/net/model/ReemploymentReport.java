/*
 * Holds the reemployment report as plain mutable fields: setters fill the text, statistics and
 * location values, and getters hand back the help text and the user's state, ZIP, userOnet value
 * and search radius.
 */
package app.client.core.net.model;

/**
 * The reemployment report: strategy instructions, statistics and the user's search location.
 */
public class ReemploymentReport {

    /**
     * Every text field starts null and stays null until its setter runs, so each getter can return
     * null.
     */
    private String strategyInstructions = null;
    private String reemploymentStatistics = null;
    private String last7DaysStatistics = null;
    private String todaysStatistics = null;
    private String userState = null;
    private String userZip = null;
    private String userOnet = null;
    /**
     * Zero until setRadius is called.
     */
    private int radius = 0;

    /**
     * The strategy instructions are the help text shown on the reemployment screen.
     */
    public String getHelpText() {
        return strategyInstructions;
    }

    /**
     * Returns userOnet as it was set, one string and not a parsed list.
     */
    public String getOnetCodes() { return userOnet; }

    public String getZip() { return userZip; }

    public String getState() { return userState; }

    public int getRadius() { return radius; }

    public void setStrategyInstructions(String strategyInstructions) {
        this.strategyInstructions = strategyInstructions;
    }

    public void setReemploymentStatistics(String reemploymentStatistics) {
        this.reemploymentStatistics = reemploymentStatistics;
    }

    public void setLast7DaysStatistics(String last7DaysStatistics) {
        this.last7DaysStatistics = last7DaysStatistics;
    }

    public void setTodaysStatistics(String todaysStatistics) {
        this.todaysStatistics = todaysStatistics;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public void setUserZip(String userZip) {
        this.userZip = userZip;
    }

    public void setUserOnet(String userOnet) {
        this.userOnet = userOnet;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        // Lists all eight fields after the full class name, with unset text printed as null, e.g.
        // app.client.core.net.model.ReemploymentReport[strategyInstructions=null, ..., radius=0]
        // for a new report.
        return ReemploymentReport.class.getName() + "[strategyInstructions=" + strategyInstructions
                + ", reemploymentStatistics=" + reemploymentStatistics + ", last7DaysStatistics=" + last7DaysStatistics
                + ", todaysStatistics=" + todaysStatistics + ", userState=" + userState + ", userZip=" + userZip
                + ", userOnet=" + userOnet + ", radius=" + radius + "]";
    }
}
