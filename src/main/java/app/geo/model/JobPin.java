/*
 * A map pin of type 1 with the description "MapJobPin" that also carries a list of job postings.
 * Equality and hashing cover the inherited key, type, description and location together with the
 * job list, and serializing a pin also serializes that list.
 */
package app.geo.model;

import app.job.model.JobPosting;

import java.io.Serializable;
import java.util.ArrayList;

public class JobPin extends MapPin implements Serializable {

    private ArrayList<JobPosting> jobs;

    /**
     * Key and location start null, while jobs starts empty rather than null.
     */
    public JobPin() {
        super("MapJobPin", 1);
        jobs = new ArrayList<JobPosting>();
    }

    public ArrayList<JobPosting> getJobs() { return jobs; }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this pin and
     * change its hash; a null list is allowed, and equals and hashCode handle it.
     */
    public void setJobs(ArrayList<JobPosting> input) { jobs = input; }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (null == another) {
            return false;
        }
        // An exact class match instead of instanceof, so neither a subclass nor a plain MapPin
        // with the same fields is ever equal to a JobPin.
        if ((Object)JobPin.class != (Object)another.getClass()) {
            return false;
        }
        JobPin other = (JobPin)another;
        if (this.type != other.type) {
            return false;
        }
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (this.siteDescription == null) {
            if (other.siteDescription != null) {
                return false;
            }
        } else if (!this.siteDescription.equals(other.siteDescription)) {
            return false;
        }
        if (this.location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!this.location.equals(other.location)) {
            return false;
        }
        if (this.jobs == null) {
            return other.jobs == null;
        }
        // ArrayList equality compares elements in order, so the same postings in a different order
        // make two pins unequal.
        return other.jobs != null && this.jobs.equals(other.jobs);
    }

    @Override
    public int hashCode() {
        // Mixes in the same five fields that equals compares, so equal pins get equal hashes; the
        // result depends on the order in which the fields are folded in.
        int result = 0;
        result = 31 * result + ((null == key) ? 0 : key.hashCode());
        result = 31 * result + type;
        result = 31 * result + ((null == siteDescription)
                ? 0 : siteDescription.hashCode());
        result = 31 * result + ((null == location)
                ? 0 : location.hashCode());
        result = 31 * result + ((null == jobs)
                ? 0 : jobs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Location is left out of this text, although equals compares it.
        return JobPin.class.getName()
                +"[key="+key
                +",type="+type
                +",siteDescription="+siteDescription
                +",jobs="+jobs
                +"]";
    }
}
