/*
 * Carries the result of a reemployment report request: the base response fields plus the parsed
 * report and the request that produced it. ReportTask fills these, and report remains null when
 * the body is blank or parsing fails.
 */
package app.net.response;

import app.client.core.net.model.ReemploymentReport;
import app.net.request.HttpRequestBase;

/**
 * Encapsulates the data fetched for the reemployment report.
 *
 * Child class that extends BaseResponse
 *
 */
public class ReportResponse extends BaseResponse {

    private ReemploymentReport report = null;
    /**
     * Kept for toString output only; there is no getter, so callers cannot read it back.
     */
    private HttpRequestBase request = null;

    /**
     * Constructor
     */
    public ReportResponse() {
        super();
    }

    public ReemploymentReport getReport() {
        return report;
    }

    public void setReport(ReemploymentReport response) {
        this.report = response;
    }

    public void setRequest(HttpRequestBase request) {
        this.request = request;
    }

    @Override
    public String toString() {
        StringBuilder strBld = new StringBuilder();

        strBld.append(ReportResponse.class.getName())
                .append("[")
                .append("baseHttpResponse=").append(baseHttpResponse)
                .append(", geoCoordinates=").append(geoCoordinates)
                .append(", Message=").append(message)
                .append(", AppMaintenance=").append(appMaintenance)
                .append(", report=").append(report)
                .append(", request=").append(request)
                .append("]");

        return strBld.toString();
    }
}
