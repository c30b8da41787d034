package app.jobs.request;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

import app.application.model.AnswerItem;
import app.application.model.AnswerSet;
import app.net.request.HttpRequestBase;

/**
 * Body of a job application. toJson builds the JSON by hand in a fixed order: ApplyOptionID,
 * Answers, ResumeID, CoverLetterID, UserEmailAddress, then an optional DebugData. Ids that were
 * never set go out as -1.
 */
public class JobApplyRequest extends HttpRequestBase {

	@SerializedName("ApplyOptionID")
	private int applyOptionId = -1;
	
	@SerializedName("Answers")
	private AnswerSet[] answers = null;
	
	@SerializedName("ResumeID")
	private int resumeId = -1;
	
	@SerializedName("CoverLetterID")
	private int coverLetterId = -1;
	
	@SerializedName("UserEmailAddress")
	private String userEmailAddress = "";
	
	/**
	 * Transient, so Gson skips it, and toJson never writes it either. Outside its setter it is
	 * read only by toString.
	 */
	private transient int id = -1;

	/**
	 * Helper method to process an array of AnswerItem objects
	 * and convert to a JSON string.
	 * 
	 * @param nAr array of AnswerItem objects
	 * 
	 * @return JSON array string representing the AnswerItem objects
	 */
	private static String answerItemsToJson(AnswerItem[] nAr) {

		// string containing result
		StringBuilder sb = new StringBuilder();

		// Null or empty input yields "[]". Null entries are skipped, and a null item text is
		// written as "". Example: items (3,"Yes") and (4,null) give
		// [{"ID":3,"Item":"Yes"},{"ID":4,"Item":""}].
		if (nAr != null && nAr.length > 0) {

			// iterate over the object array and create JSON strings
			for (AnswerItem n : nAr) {

				if (n != null) {
					
					sb.append("{");
						
						sb.append("\"ID\":");
						sb.append(n.getId());
						sb.append(",");
						
						sb.append("\"Item\":");
						// JSONObject.quote escapes quotes and control characters and adds the
						// surrounding quotes, so free text cannot break the array.
						sb.append(JSONObject.quote(n.getItem() != null ? n.getItem() : ""));
					
					sb.append("},");
				}
			}
		}

		// if there is an extra , at the end...
		String temp = sb.toString();

		// Every object ends with "},", so only that final comma is dropped. A comma inside item
		// text is never last, because the quoted text always closes with a quote and then "}".
		if (temp.contains(",")) {

			// if the , is at the end
			if (temp.lastIndexOf(",") == (temp.length() - 1)) {

				// remove the ,
				temp = temp.substring(0, (temp.length() - 1));
			}
		}

		return "[" + temp + "]";
	}

	/*
	 * Setters
	 */
	public void setApplyOptionId(int applyOptionId) {
		this.applyOptionId = applyOptionId;
	}

	public void setCoverLetterId(int coverLetterId) {
		this.coverLetterId = coverLetterId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setResumeId(int resumeId) {
		this.resumeId = resumeId;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	public void setAnswers(AnswerSet[] answers) {
		this.answers = answers;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return JobApplyRequest.class.getName()
				+ "[BaseHttpRequest=" + config 
				+ ", strAppName=" + appName 
				+ ", strDebugData=" + debugData 
				+ ", strSid=" + sessionId 
				+ ", strSiteCode=" + siteCode 
				+ ", userCoordinates=" + coordinates 
				+ ", applyOptionID=" + applyOptionId 
				+ ", answers=" + answers 
				+ ", resumeID=" + resumeId
				+ ", coverLetterID=" + coverLetterId 
				+ ", userEmailAddress=" + userEmailAddress 
				+ ", id=" + id 
				+ "]";
	}

	/**
	 * Convert the instance values to a JSON string.
	 * 
	 * @return JSON string containing instance values
	 */
	public String toJson() {

		// string containing JSON
		StringBuilder sb = new StringBuilder();

		sb.append("{");

		sb.append("\"ApplyOptionID\":");
		sb.append(getApplyOptionId());
		sb.append(",");

		sb.append("\"Answers\":");
		sb.append("[");
		if (getAnswers() != null && getAnswers().length > 0) {
			
			StringBuilder temp = new StringBuilder();
			
			for (AnswerSet n : getAnswers()) {
				
				// Answer sets that are null or have no items are left out entirely, so no empty
				// question is sent.
				if (n != null && n.getItems() != null && n.getItems().length > 0) {
					
					temp.append("{");
					
						temp.append("\"QuestionID\":");
						temp.append(n.getQuestionId());
						temp.append(",");
						temp.append("\"Items\":");
						temp.append(answerItemsToJson(n.getItems()));
					
					temp.append("}");
					temp.append(",");
				}
			}
			
			// if there is an extra , at the end...
			String strTemp = temp.toString();

			// The same trailing-comma trim as in answerItemsToJson. If every set was skipped, the
			// text is empty and Answers is written as [].
			if (strTemp.contains(",")) {

				// if the , is at the end
				if (strTemp.lastIndexOf(",") == (strTemp.length() - 1)) {

					// remove the ,
					strTemp = strTemp.substring(0, (strTemp.length() - 1));
				}
			}
			
			sb.append(strTemp);
		}
		sb.append("]");
		sb.append(",");
		
		sb.append("\"ResumeID\":");
		sb.append(getResumeId());
		sb.append(",");

		sb.append("\"CoverLetterID\":");
		sb.append(getCoverLetterId());
		sb.append(",");

		sb.append("\"UserEmailAddress\":");
		// A null email is sent as an empty string rather than as JSON null.
		sb.append(JSONObject.quote(getUserEmailAddress() != null ? getUserEmailAddress() : ""));
		
		// if there is client debug data to add
		if (getDebugData() != null && !"".equals(getDebugData().trim())) {
			
			sb.append(",\"DebugData\":");
			sb.append(JSONObject.quote(getDebugData()));
		}

		sb.append("}");

		return sb.toString();
	}

	/*
	 * Getters
	 */
	public int getApplyOptionId() {
		return applyOptionId;
	}

	public int getCoverLetterId() {
		return coverLetterId;
	}

	public int getResumeId() {
		return resumeId;
	}

	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	public AnswerSet[] getAnswers() {
		return answers;
	}
}
