/*
 * Stores scale values and the initial edges of a web view; every field starts at 0 until its
 * setter is called. Only the initial scale and the initial bottom have getters, while toString
 * prints all six fields for logging.
 */
package app.layout.state;

/**
 * Holds web view scale properties
 */

public class ScaleProperties {

    /**
     * Both scales start at 0, so an unset initial scale reads as 0, not 1.
     */
    private float initScale = 0;
    private float currScale = 0;

    private int initWebViewTop    = 0;
    private int initWebViewBottom = 0;
    private int initialRight      = 0;
    private int initWebViewLeft   = 0;


    public float getInitScale() {
        return initScale;
    }

    public int getInitWebViewBottom() {
        return initWebViewBottom;
    }

    public void setCurrScale(float currScale) {
        this.currScale = currScale;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setInitWebViewBottom(int initWebViewBottom) {
        this.initWebViewBottom = initWebViewBottom;
    }

    public void setInitWebViewLeft(int initWebViewLeft) {
        this.initWebViewLeft = initWebViewLeft;
    }

    public void setInitialRight(int initialRight) {
        this.initialRight = initialRight;
    }

    public void setInitWebViewTop(int initWebViewTop) {
        this.initWebViewTop = initWebViewTop;
    }

    @Override
    public String toString() {

        // Output looks like "ScaleProperties[initScale=1.0,currScale=1.5,initWebViewTop=0,...]",
        // with the floats printed by StringBuilder.
        StringBuilder builder = new StringBuilder()
                .append("ScaleProperties[")
                .append("initScale").append("=").append(initScale).append(",")
                .append("currScale").append("=").append(currScale).append(",")
                .append("initWebViewTop").append("=").append(initWebViewTop).append(",")
                .append("initWebViewBottom").append("=").append(initWebViewBottom).append(",")
                .append("initialRight").append("=").append(initialRight).append(",")
                .append("initWebViewLeft").append("=").append(initWebViewLeft).append("]");

        return builder.toString();
    }

}
