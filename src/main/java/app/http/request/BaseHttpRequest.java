/*
 * Carries a job posting's details in a request object layered on the location request it extends,
 * and copies them in from a JobPosting and back out to a new one. fromJobPosting fills the job
 * fields and the inherited city, state and zip, turning each missing value into an empty string or
 * zero. setJobId, setSource and setEnabled can then adjust single fields. toJobPosting builds a
 * fresh JobPosting from the current state and again writes null text as empty strings. The two
 * directions differ: source and the favorite flag only flow outward.
 */
package app.http.request;

import app.job.model.JobPosting;

public class BaseHttpRequest extends LocationRequest {
    /**
     * Stays null until setEnabled is called; toJobPosting treats null the same as false when it
     * sets the favorite flag. Every field here is transient, so Java serialization leaves them
     * out.
     */
    private transient Boolean enabled = null;
    private transient int positions = 0;
    private transient int keywordRelevance = 0;
    private transient float jobScore = 0;
    private transient float minimumSalary = 0;
    private transient float maxSalary = 0;
    private transient String source = "",  jobId = "", displayId = "", latitude = "", longitude = "", unitDescription = "", jobTitle = "", employer = "", postDate = "", onetCode = "", hours = "", keywords = "", andOrExact = "";
    private transient String status = "";
    private transient String appliedDate = null;
    /**
     * Starts at -1 and changes only through setPageCount; neither conversion reads or writes it.
     */
    private transient int pageCount = -1;
  
  public String getAndOrExact(){return this.andOrExact;}
  
  public String getAppliedDate(){return this.appliedDate;}
  
  public String getDisplayId(){return this.displayId;}
  
  public String getEmployer(){return this.employer;}
  
  public int getPageCount(){return this.pageCount;}
  
  public String getHours(){return this.hours;}
  
  public String getJobId(){return this.jobId;} 
  
  public Boolean getEnabled(){return this.enabled;}      
  
  public float getJobScore(){return this.jobScore;} 
  
  public String getJobTitle(){return this.jobTitle;}
  
  public String getKeywords(){return this.keywords;}
  
  public int getKeywordRelevance(){return this.keywordRelevance;}
  
  public String getLatitude(){return this.latitude;}
  
  public String getLongitude(){return this.longitude;}
  
  public float getMaxSalary(){return this.maxSalary;}
  
  public float getMinimumSalary(){return this.minimumSalary;}
  
  public String getOnetCode(){return this.onetCode;}
  
  public int getPositions(){return this.positions;} 
  
  public String getPostDate(){return this.postDate;}
  
  public String getSource(){return this.source;}
  
  public String getStatus(){return this.status;}
  
  public String getUnitDescription(){return this.unitDescription;}
  
  /**
   * Overwrites the job fields and the inherited city, state and zip from the posting. A null
   * posting resets each of them to an empty string or zero, and each null text getter also becomes
   * an empty string. source, enabled and pageCount keep their values, so a source set earlier
   * survives this call.
   */
  public void fromJobPosting(JobPosting posting){        
    this.jobId = (posting != null ? (posting.getId() != null ? posting.getId() : "") : ""); 
    this.displayId = (posting != null ? (posting.getDisplayId() != null ? posting.getDisplayId() : ""): "");
    this.postDate = (posting != null ? (posting.getPostDate() != null ? posting.getPostDate() : "") : "");
    this.jobTitle = (posting != null ? (posting.getJobTitle() != null ? posting.getJobTitle() : "") : "");
    this.employer = (posting != null ? (posting.getEmployer() != null ? posting.getEmployer() : "") : "");
    this.city = (posting != null ? (posting.getCity() != null ? posting.getCity() : "") : "");
    this.state = (posting != null ? (posting.getState() != null ? posting.getState() : "") : "");            
    this.zip = (posting != null ? (posting.getZip() != null ? posting.getZip() : "") : "");            
    // latitude and longitude hold the posting's coordinates as text, for example 41.5
    // becomes "41.5". toJobPosting does not write them back.
    this.latitude = (posting != null ? String.valueOf(posting.getLatitude()) : "");            
    this.longitude = (posting != null ? String.valueOf(posting.getLongitude()) : "");            
    this.minimumSalary = (posting != null ? posting.getMinimumSalary() : 0);            
    this.maxSalary = (posting != null ? posting.getMaximumSalary() : 0);                       
    this.unitDescription = (posting != null ? (posting.getSalaryUnitDescription() != null ? posting.getSalaryUnitDescription() : "") : "");            
    this.positions = (posting != null ? posting.getPositions() : 0);                       
    this.jobScore = (posting != null ? posting.getJobScore() : 0);            
    // appliedDate takes the posting's applied date, and toJobPosting passes it back to
    // setAppliedDate, so the value survives a round trip.
    this.appliedDate = (posting != null ? (posting.getAppliedDate() != null ? posting.getAppliedDate() : "") : "");                        
    this.onetCode = (posting != null ? (posting.getOnetCode() != null ? posting.getOnetCode() : "") : "");                        
    this.status = (posting != null ? (posting.getStatus() != null ? posting.getStatus() : "") : "");                              
    // The posting's keyword rank is kept under keywordRelevance, and toJobPosting writes it back
    // through setKeywordRank.
    this.keywordRelevance = (posting != null ? posting.getKeywordRank() : 0);                        
    this.keywords = (posting != null ? (posting.getKeywords() != null ? posting.getKeywords() : "") : "");                          
    this.andOrExact = (posting != null ? (posting.getAndOrExact() != null ? posting.getAndOrExact() : "") : "");            
    this.hours = (posting != null ? (posting.getHours() != null ? posting.getHours() : "") : "");                              
  }
  
  /**
   * Builds a new JobPosting on each call from the current field values. Null text, which setJobId
   * or setSource can introduce, is written as an empty string. appliedDate is also null until
   * fromJobPosting runs, and it too becomes an empty string here.
   */
  public JobPosting toJobPosting(){
    final JobPosting jobPosting = new JobPosting();
    jobPosting.setId(jobId != null ? jobId : "");
    jobPosting.setDisplayId(displayId != null ? displayId : "");
    jobPosting.setPostDate(postDate != null ? postDate : "");
    jobPosting.setJobTitle(jobTitle != null ? jobTitle : "");
    jobPosting.setEmployer(employer != null ? employer : "");
    jobPosting.setCity(city != null ? city : "");
    jobPosting.setState(state != null ? state : "");
    jobPosting.setZip(zip != null ? zip : "");
    // source is set only by its initial value or setSource, because fromJobPosting never touches
    // it. A request filled only from a posting therefore writes an empty string here.
    jobPosting.setSource(source != null ? source : "");
    jobPosting.setMinimumSalary(minimumSalary);
    jobPosting.setMaximumSalary(maxSalary);
    jobPosting.setSalaryUnitDescription(unitDescription != null ? unitDescription : "");
    jobPosting.setPositions(positions);
    jobPosting.setJobScore(jobScore);
    jobPosting.setAppliedDate(appliedDate != null ? appliedDate : "");
    jobPosting.setOnetCode(onetCode != null ? onetCode : "");
    jobPosting.setStatus(status != null ? status : "");
    jobPosting.setKeywordRank(keywordRelevance);
    jobPosting.setKeywords(keywords != null ? keywords : "");
    jobPosting.setAndOrExact(andOrExact != null ? andOrExact : "");
    jobPosting.setHours(hours != null ? hours : "");
    // The favorite flag is true only when enabled holds Boolean.TRUE; null and false both give
    // false.
    jobPosting.setFavorite(this.enabled != null ? this.enabled.booleanValue() : false);    
    // systemResource is read straight from the inherited field, with no replacement for null.
    jobPosting.setSystemResource(super.systemResource);
    return jobPosting;
  }
  
  public void setPageCount(int pageCount){this.pageCount = pageCount;}
  
  public void setJobId(String jobId){this.jobId = jobId;}
  
  public void setEnabled(Boolean enabled){this.enabled = enabled;}  
  
  public void setSource(String source) {this.source = source;}
      
  /**
   * Lists the inherited location and session fields first, then the job fields. jobId, the
   * coordinates, appliedDate, enabled and pageCount are not included.
   */
  @Override public String toString(){
	return BaseHttpRequest.class.getName() + "[" + 		
      "BaseHttpRequest=" + config +       
		", strAppName=" + appName + 
		", strDebugData=" + debugData + 
      ", strSid=" + sessionId + 
		", strSiteCode=" + siteCode +
		", userCoordinates=" + coordinates + 
		", city=" + city +
		", county=" + county +
		", state=" + state +
		", zip=" + zip +  
      ", radius=" + radius + 
      "source=" + source + 
      ", displayId=" + displayId + 
      ", minimumSalary=" + minimumSalary + 
      ", maxSalary=" + maxSalary + 
      ", unitDescription" + unitDescription + 
      ", jobTitle=" + jobTitle + 
      ", employer=" + employer + 
      ", postDate=" + postDate + 
      ", onetCode" + onetCode + 
      ", hours=" + hours + 
      ", positions=" + positions + 
      ", jobScore=" + jobScore + 
      ", status" + status + 
      ", kwr=" + keywordRelevance + 
      ", andOrExact=" + andOrExact + 
      ", keywords=" + keywords +
	"]";
  }  
}
