/*
 * Posts an employer-info request off the main thread and turns the reply into an InfoResponse
 * holding an EmployerProfile and its job postings. doInBackground sends the request, stores the
 * raw HttpResponse, then calls parseResponse, which fills the same InfoResponse in place. The
 * callback gets onFailure("") from onPreExecute before the work starts. It then gets onSuccess
 * from onPostExecute with the result, which is null when no request was passed.
 */
package app.job.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.employer.model.EmployerProfile;
import app.job.model.JobPosting;
import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;
import app.response.model.InfoResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmpInfoTask
extends AsyncTask<HttpRequestBase, Void, InfoResponse> {
	
	private final ResultCallback<InfoResponse> callback;

	public EmpInfoTask(ResultCallback<InfoResponse> callback) {
		super();
		this.callback = callback;
	}

	private void parseResponse(InfoResponse info) {
		DebugLog.getInstance().debug("EIT", "parseEmpInfoResponse --- START");
		// A missing, blank or non-200 reply leaves info with no profile set; the caller still
		// receives info with its raw response.
		if (info == null) return;
		if (info.getBaseHttpResponse() == null) return;
		if (info.getBaseHttpResponse().getResponseData() == null) return;
		if ("".equals(info.getBaseHttpResponse().getResponseData().trim())) return;
		if (info.getBaseHttpResponse().getResponseCode() != 200) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(info.getBaseHttpResponse().getResponseData());
			info.setAppMaintenance(JsonUtils.getBoolean(obj, "AppMaintenance"));
			info.setMessage(JsonUtils.getString(obj, "Message"));
			ArrayList<JobPosting> headers = null;
			EmployerProfile prof = new EmployerProfile();
			EmployerProfile.fillFromJson(obj, prof);
			// A missing, non-array or empty EmpJobList still sets an empty list on the profile, so
			// the headers set here are never null.
			if (obj.has("EmpJobList") && obj.get("EmpJobList") != null && obj.get("EmpJobList") instanceof JSONArray) {
				DebugLog.getInstance().debug("EIT", "parseEmpInfoResponse --- has EmpJobList");
				JSONArray list = obj.getJSONArray("EmpJobList");
				if (list.length() > 0) {
					DebugLog.getInstance().debug("EIT", "parseEmpInfoResponse --- has list with a valid size");
					headers = new ArrayList<>();
					for (int ctr = 0; ctr < list.length(); ctr++) {
						JobPosting header = null;
						// Entries that are not JSON objects, objects with no keys, and entries
						// JobPosting.fromJson turns into null are skipped without stopping the
						// loop.
						if (list.get(ctr) == null || !(list.get(ctr) instanceof JSONObject)) continue;
						JSONObject root = (JSONObject) list.get(ctr);
						if (root.names() == null) continue;
						DebugLog.getInstance().debug("EIT", "parseEmpInfoResponse --- obj has names - instance:" + root.toString());
						header = JobPosting.fromJson(root);
						DebugLog.getInstance().debug("EIT", "parseEmpInfoResponse --- header:" + (header != null ? header.toString() : "FAILED"));
						if (header != null) {
							headers.add(header);
						}
					}
					prof.setHeaders(headers);
				} else {
					headers = new ArrayList<>();
					prof.setHeaders(headers);
				}
			} else {
				headers = new ArrayList<>();
				prof.setHeaders(headers);
			}
			info.setInfo(prof);
		} catch (Exception e) {
			// A parse failure is only printed. If it happens before setInfo, info goes back with
			// no profile but with its raw response.
			e.printStackTrace();
			
		}
	}
	
	@Override
	protected InfoResponse doInBackground(HttpRequestBase... params) {
		if (params == null || params.length == 0 || params[0] == null) return null;
		InfoResponse info = new InfoResponse();
		info.setRequest(params[0]);
		try {
			HttpResponse resp = HttpClient.sendPostWithContentType(params[0], true);
			info.setBaseHttpResponse(resp);
			parseResponse(info);
		} catch (Exception e) {
			e.printStackTrace();
			// Keeps an HttpResponse that was already stored. Only when the send threw before a
			// reply was stored is a new HttpResponse built, carrying the exception message, or ""
			// if it has none.
			if (info.getBaseHttpResponse() == null) {
				HttpResponse base = new HttpResponse();
				base.setResponseMessage(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
				info.setBaseHttpResponse(base);
			}
			ErrorReporter.report(info.getBaseHttpResponse(), e);
			ErrorReporter.log(info);
		}
		return info;
	}
	
	@Override
	protected void onPostExecute(InfoResponse response) {
		super.onPostExecute(response);
		if (callback != null) {
			callback.onSuccess(response);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onFailure("");
		}
	}
	
}
