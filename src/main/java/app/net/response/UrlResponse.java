/*
 * Result of loading a URL: the address to open, a caller-supplied service type and the base
 * response fields, with the maintenance flag set by UrlLoadTask on a 503 reply.
 */
package app.net.response;

import app.net.request.HttpRequestBase;

public class UrlResponse extends BaseResponse {

    private String urlToLoad = null;
    /**
     * Opaque number copied from the task constructor; the class only stores and prints it.
     */
    private int serviceType = 0;
    protected transient HttpRequestBase request = null;

    /**
     * Constructor
     */
    public UrlResponse() {
        super();
    }

    public String getUrlToLoad() {
        return urlToLoad;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUrlToLoad(String urlToLoad) {
        this.urlToLoad = urlToLoad;
    }

    @Override
    public String toString() {
        StringBuilder strBld = new StringBuilder();

        strBld.append(UrlResponse.class.getName())
                .append("[")
                .append("baseHttpResponse=").append(baseHttpResponse)
                .append(", geoCoordinates=").append(geoCoordinates)
                .append(", Message=").append(message)
                .append(", AppMaintenance=").append(appMaintenance)
                .append(", mRequest=").append(request)
                .append(", serviceType").append(serviceType)
                .append(", strUrlToLoad").append(urlToLoad)
                .append("]");

        return strBld.toString();
    }
}
