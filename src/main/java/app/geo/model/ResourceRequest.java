/*
 * Describes a request for a resource by type and optional id, together with a filter, a file name,
 * a refresh flag and a slot for AnswerValue results. Results start null and are filled in later
 * through setResults.
 */
package app.geo.model;

import app.log.model.AnswerValue;

import java.util.ArrayList;
import java.util.Arrays;

public class ResourceRequest {

    private ArrayList<AnswerValue> results;
    private boolean refresh;
    private String filter, fileName;
    private int resourceType, resourceId;

    /**
     * Uses -1 as the id when none is given.
     */
    public ResourceRequest(int resType){ this(resType, -1); }

    public ResourceRequest(int resType, int resId) {
        resourceType = resType;
        resourceId = resId;
        results = null;
        refresh = false;
        filter = "";
        fileName = "";
    }

    public int getResourceType() { return resourceType; }

    public ArrayList<AnswerValue> getResults() { return results; }

    public void setFileName(String fname) { fileName = fname; }

    public void setFilter(String filterStr) { filter = filterStr; }

    public void setResults(ArrayList<AnswerValue> input) { results = input; }

    @Override
    public String toString() {
        return ResourceRequest.class.getName()
                + "[ resourceType="+resourceType
                +", resourceId="+resourceId
                +", bRefresh="+refresh
                +", strFilter="+filter
                +", strFileName="+fileName
                +", input="+(results != null
                    ? Arrays.toString(results.toArray()) : "[]")
                +" ]";
    }
}
