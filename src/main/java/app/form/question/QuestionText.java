/*
 * Turns integer question codes into text in two ways: a display label built from resource strings,
 * with an optional HTML asterisk for required fields, and a fixed uppercase key name for the same
 * code. A third method reports whether a code belongs to a fixed subset. All three are static,
 * keep no state and can be called in any order. They share only the numbering of codes, which runs
 * from 0 to 124 with gaps that differ between methods, so a code may have a key name but no label.
 */
package app.form.question;

import static app.StringIds.*;

import android.content.Context;
import app.core.util.ResourceHelper;

/**
 * Has no fields, so each labelWithMarker call reads its strings afresh through the Context passed
 * in and nothing is cached between calls.
 */
public class QuestionText {

	// Label for a question code, prefixed with a required marker (red when in error).
	public static  String labelWithMarker(Context context, int type,  boolean required, boolean error) {
		// Starts empty so that a field that is not required gets its plain label whatever the
		// error flag says; error only matters when required is true.
		String prefix="";
		
		if(required) {
			// The marker is an HTML font tag around an asterisk, so the caller has to render the
			// result as HTML or the tag shows up as text. With required=true and error=false the
			// prefix is <font color="#ffffff">*</font>; with error=true only the color value
			// changes to "red". The escaped quotes are part of the strings so the attribute value
			// comes out quoted.
			prefix="<font color="+((error) ? "\"red\"" : "\"#ffffff\"")+">*</font>";
		}		

		
		// Each case returns the prefix followed by the text ResourceHelper.getSafeString gives for
		// the matching StringIds constant. The codes are not contiguous: 25, 28 and 117 have no
		// case here, and negative codes and codes above 123 reach default.
		switch (type) {
		// For example, labelWithMarker(ctx, 4, true, true) yields the red-asterisk tag followed by
		// the text for qr_pwd; with required=false it is that text alone.
		case 0:return prefix+ResourceHelper.getSafeString(context, qr_login_title);
		case 1:return prefix+ResourceHelper.getSafeString(context, qr_quick_reg_notice);
		case 2:return prefix+ResourceHelper.getSafeString(context, qr_u_name);
		case 3:return prefix+ResourceHelper.getSafeString(context, qr_u_name_description);
		case 4:return prefix+ResourceHelper.getSafeString(context, qr_pwd);
		case 5:return prefix+ResourceHelper.getSafeString(context, qr_pwd_confirm);
		case 6:return prefix+ResourceHelper.getSafeString(context, qr_pwd_description);
		case 7:return prefix+ResourceHelper.getSafeString(context, qr_sec_question);
		case 8:return prefix+ResourceHelper.getSafeString(context, qr_sec_question_response);
		case 9:return prefix+ResourceHelper.getSafeString(context, qr_sec_question_description);
		case 10:return prefix+ResourceHelper.getSafeString(context, qr_display_photo);
		case 11:return prefix+ResourceHelper.getSafeString(context, qr_name_title);
		case 12:return prefix+ResourceHelper.getSafeString(context, qr_name_first);
		case 13:return prefix+ResourceHelper.getSafeString(context, qr_name_middle);
		case 14:return prefix+ResourceHelper.getSafeString(context, qr_name_last);
		case 15:return prefix+ResourceHelper.getSafeString(context, qr_ssn_title);
		case 16:return prefix+ResourceHelper.getSafeString(context, qr_ssn_entry);
		case 17:return prefix+ResourceHelper.getSafeString(context, qr_ssn_entry_description);
		case 18:return prefix+ResourceHelper.getSafeString(context, qr_ssn_confirm);
		case 19:return prefix+ResourceHelper.getSafeString(context, qr_ssn_entry_description);
		case 20:return prefix+ResourceHelper.getSafeString(context, qr_phone_number_title);
		case 21:return prefix+ResourceHelper.getSafeString(context, qr_primary_phone);
		case 22:return prefix+ResourceHelper.getSafeString(context, qr_primary_phone_ext);
		case 23:return prefix+ResourceHelper.getSafeString(context, qr_phone_primary_type);
		case 24:return prefix+ResourceHelper.getSafeString(context, qr_phone_alternative);
		// Code 25 is skipped between 24 and 26, so asking for it reaches default and gives an
		// empty label even though keyName has a name for it.
		case 26:return prefix+ResourceHelper.getSafeString(context, qr_phone_alt_type);
		case 27:return prefix+ResourceHelper.getSafeString(context, qr_phone_sms);
		// Code 28 is skipped in the same way; 29 follows 27 directly.
		case 29:return prefix+ResourceHelper.getSafeString(context, qr_phone_fax);
		case 30:return prefix+ResourceHelper.getSafeString(context, qr_email_title);
		case 31:return prefix+ResourceHelper.getSafeString(context, qr_email_disclaimer);
		case 32:return prefix+ResourceHelper.getSafeString(context, qr_email_field);
		case 33:return prefix+ResourceHelper.getSafeString(context, qr_confirm_email);
		case 34:return prefix+ResourceHelper.getSafeString(context, qr_secondary_email);
		case 35:return prefix+ResourceHelper.getSafeString(context, qr_confirm_secondary_email);
		case 36:return prefix+ResourceHelper.getSafeString(context, qr_primary_loc_title);
		case 37:return prefix+ResourceHelper.getSafeString(context, qr_primary_loc_country);
		case 38:return prefix+ResourceHelper.getSafeString(context, qr_primary_loc_work_authorization);
		case 39:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_title);
		case 40:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_homeless);
		case 41:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_line1);
		case 42:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_line2);
		case 43:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_country);
		case 44:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_state);
		case 45:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_city);
		case 46:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_county);
		case 47:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_zip);
		case 48:return prefix+ResourceHelper.getSafeString(context, qr_residential_addr_sor);
		case 49:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_preference);
		case 50:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_title);
		case 51:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_line1);
		case 52:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_line2);
		case 53:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_state);
		case 54:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_country);
		case 55:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_city);
		case 56:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_county);
		case 57:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_zip);
		case 58:return prefix+ResourceHelper.getSafeString(context, qr_mailing_addr_directions);
		case 59:return prefix+ResourceHelper.getSafeString(context, qr_demographics_title);
		case 60:return prefix+ResourceHelper.getSafeString(context, qr_demographics_dob);
		case 61:return prefix+ResourceHelper.getSafeString(context, qr_demographics_dob_confirm);
		case 62:return prefix+ResourceHelper.getSafeString(context, qr_demographics_age);
		case 63:return prefix+ResourceHelper.getSafeString(context, qr_demographics_gender);
		case 64:return prefix+ResourceHelper.getSafeString(context, qr_demographics_draft_status);
		case 65:return prefix+ResourceHelper.getSafeString(context, qr_military_title);
		case 66:return prefix+ResourceHelper.getSafeString(context, qr_military_disclaimer);
		case 67:return prefix+ResourceHelper.getSafeString(context, qr_military_enlisted_or_spouse);
		case 68:return prefix+ResourceHelper.getSafeString(context, qr_military_caregiver);
		case 69:return prefix+ResourceHelper.getSafeString(context, qr_military_injured);
		case 70:return prefix+ResourceHelper.getSafeString(context, qr_military_spouse);
		// The only case that builds its label from two strings instead of one, which is why it
		// runs several statements before returning rather than a single return.
		case 71: 
				// The value text is read first because it is substituted into the label template
				// read on the next line.
				String guardValue=ResourceHelper.getSafeString(context, qr_military_guard_value);
				String guardLabel=ResourceHelper.getSafeString(context, qr_military_guard);

				// String.replace swaps every literal {0} in the template for the value text. It is
				// a plain substring replacement, not a message formatter, so no other placeholders
				// or quoting rules apply, and a template without {0} comes back unchanged.
				guardLabel=guardLabel.replace("{0}",guardValue);
				// The marker is prepended only after substitution, the same way the single-string
				// cases add it.
				return prefix + guardLabel;
		case 72:return prefix+ResourceHelper.getSafeString(context, qr_military_retirement);
		case 73:return prefix+ResourceHelper.getSafeString(context, qr_military_discharged);
		case 74:return prefix+ResourceHelper.getSafeString(context, qr_military_service_status_or_disability);
		case 75:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_title);
		case 76:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_description);
		case 77:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_type);
		case 78:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_projected);
		case 79:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_itp);
		case 80:return prefix+ResourceHelper.getSafeString(context, qr_military_transition_force_redux);
		case 81:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_title);
		case 82:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_description);
		case 83:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_quantity);
		case 84:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_entry_date);
		case 85:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_discharge_date);
		case 86:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_entry_date2);
		case 87:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_dis_date2);
		case 88:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_entry_date3);
		case 89:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_dis_date3);	
		case 90:return prefix+ResourceHelper.getSafeString(context, qr_military_campaign_legacy);
		case 91:return prefix+ResourceHelper.getSafeString(context, qr_military_branch);
		case 92:return prefix+ResourceHelper.getSafeString(context, qr_military_tour_discharge_type);
		case 93:return prefix+ResourceHelper.getSafeString(context, qr_military_svc_specialty);
		case 94:return prefix+ResourceHelper.getSafeString(context, qr_military_campaign_badge);
		case 95:return prefix+ResourceHelper.getSafeString(context, qr_military_reserves);
		case 96:return prefix+ResourceHelper.getSafeString(context, qr_military_vet_disabled);
		case 97:return prefix+ResourceHelper.getSafeString(context, qr_military_disabled_percent);
		case 98:return prefix+ResourceHelper.getSafeString(context, qr_military_homeless);
		case 99:return prefix+ResourceHelper.getSafeString(context, qr_military_vr);
		case 100:return prefix+ResourceHelper.getSafeString(context, qr_military_incarceration);
		case 101:return prefix+ResourceHelper.getSafeString(context, qr_military_weeks_un);
		case 102:return prefix+ResourceHelper.getSafeString(context, qr_military_recently_separated);
		case 103:return prefix+ResourceHelper.getSafeString(context, qr_military_tapworkshop);
		case 104:return prefix+ResourceHelper.getSafeString(context, qr_mandatory_disclaimer_options);
		case 105:return prefix+ResourceHelper.getSafeString(context, qr_citizenship_title);
		case 106:return prefix+ResourceHelper.getSafeString(context, qr_citizenship_response);
		case 107:return prefix+ResourceHelper.getSafeString(context, qr_citizenship_doc_number);
		case 108:return prefix+ResourceHelper.getSafeString(context, qr_citizenship_doc_exp);
		case 109:return prefix+ResourceHelper.getSafeString(context, qr_disability_title);
		case 110:return prefix+ResourceHelper.getSafeString(context, qr_disability_query);
		case 111:return prefix+ResourceHelper.getSafeString(context, qr_disability_disclaimer);
		case 112:return prefix+ResourceHelper.getSafeString(context, qr_ethnic_origin_title);
		case 113:return prefix+ResourceHelper.getSafeString(context, qr_ethnic_origin_latino);
		case 114:return prefix+ResourceHelper.getSafeString(context, qr_ethnic_origin_haitian);
		case 115:return prefix+ResourceHelper.getSafeString(context, qr_ethnic_origin_race);
        case 116:return prefix+ResourceHelper.getSafeString(context, qr_ethnic_origin_heritage);
		// There is no case for 117; the sequence resumes at 118.
		case 118:return prefix+ResourceHelper.getSafeString(context, qr_language_sec_lang);
		case 119:return prefix+ResourceHelper.getSafeString(context, qr_language_sec_lang_fluency);
		case 120:return prefix+ResourceHelper.getSafeString(context, qr_language_sec_lang_assist);
		case 121:return prefix+ResourceHelper.getSafeString(context, qr_language_sec_lang_tty);
		case 122:return prefix+ResourceHelper.getSafeString(context, qr_language_sec_lang_interpret);
		case 123:return prefix+ResourceHelper.getSafeString(context, qr_language_english_prof);
		
		// Codes with no case get an empty string rather than null, and no marker even when
		// required is true, so an empty result alone does not tell a caller whether the code had
		// no case or its resource text was empty.
		default:
			return "";
		}
	}
	
	/**
	 * Returns true only for a fixed set of codes between 7 and 123 and false for everything else,
	 * including negative codes and codes with no label. No code whose keyName ends in TITLE is in
	 * the set, and neither are 2, 4 or 41.
	 */
	public static boolean isSpecialField(int fieldCode) {
		// The listed cases fall through to one shared return true, so adding a code means
		// inserting one more case label above it; the order of the labels does not affect the
		// result.
		switch (fieldCode) {			
			case 7:
			case 23:
			case 26:
			case 37:
			case 38:
			case 40:
			case 60:
			case 63:
			case 64:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			// From 83 through 103 every code is included without a gap, while 75 to 82 are all
			// excluded.
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			// Of the codes 105 to 108, only 106 and 108 are included.
			case 106:
			case 108:
			case 110:
			case 113:
			case 114:
			case 115:
			// Every code from 118 to 123 is included; 116 and 117 are not.
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			return true;
		// Any code not listed above, such as 36, 117 or 124, falls here and gives false.
		default:
			return false;
		}
	}
	
	/**
	 * Maps a code to an uppercase name. Unlike labelWithMarker it needs no Context and also names
	 * 25, 28 and 124, so the only code in 0 to 124 without a name is 117. The names are string
	 * literals, so they do not depend on resources and the same code always gives the same string.
	 */
	public static String keyName(int questionCode){
		// Most names match the labelWithMarker resource constant for the same code, uppercased and
		// without the qr_ prefix, such as code 4 giving "PWD" and reading qr_pwd.
		switch (questionCode) {
			case 0:return "LOGIN_TITLE";
			case 1:return "QUICK_REG_NOTICE";
			case 2:return "U_NAME";
			case 3:return "U_NAME_DESCRIPTION";
			case 4:return "PWD";
			case 5:return "PWD_CONFIRM";
			case 6:return "PWD_DESCRIPTION";
			case 7:return "SEC_QUESTION";
			case 8:return "SEC_QUESTION_RESPONSE";
			case 9:return "SEC_QUESTION_DESCRIPTION";
			case 10:return "DISPLAY_PHOTO";
			case 11:return "NAME_TITLE";
			case 12:return "NAME_FIRST";
			case 13:return "NAME_MIDDLE";
			case 14:return "NAME_LAST";
			case 15:return "SSN_TITLE";
			case 16:return "SSN_ENTRY";
			case 17:return "SSN_ENTRY_DESCRIPTION";
			case 18:return "SSN_CONFIRM";
			case 19:return "SSN_CONFIRM_DESCRIPTION";
			case 20:return "PHONE_NUMBER_TITLE";
			case 21:return "PRIMARY_PHONE";
			case 22:return "PRIMARY_PHONE_EXT";
			case 23:return "PHONE_PRIMARY_TYPE";
			case 24:return "PHONE_ALTERNATIVE";
			// keyName(25) gives "PHONE_ALTERNATIVE_EXT", while labelWithMarker for 25 returns an
			// empty string.
			case 25:return "PHONE_ALTERNATIVE_EXT";
			case 26:return "PHONE_ALT_TYPE";
			case 27:return "PHONE_SMS";
			case 28:return "PHONE_NOTIFICATION_DISCLAIMER";
			case 29:return "PHONE_FAX";
			case 30:return "EMAIL_TITLE";
			case 31:return "EMAIL_DISCLAIMER";
			case 32:return "EMAIL_FIELD";
			case 33:return "CONFIRM_EMAIL";
			case 34:return "SECONDARY_EMAIL";
			case 35:return "CONFIRM_SECONDARY_EMAIL";
			case 36:return "PRIMARY_LOC_TITLE";
			case 37:return "PRIMARY_LOC_COUNTRY";
			case 38:return "PRIMARY_LOC_WORK_AUTHORIZATION";
			case 39:return "RESIDENTIAL_ADDR_TITLE";
			case 40:return "RESIDENTIAL_ADDR_HOMELESS";
			case 41:return "RESIDENTIAL_ADDR_LINE1";
			case 42:return "RESIDENTIAL_ADDR_LINE2";
			case 43:return "RESIDENTIAL_ADDR_COUNTRY";
			case 44:return "RESIDENTIAL_ADDR_STATE";
			case 45:return "RESIDENTIAL_ADDR_CITY";
			case 46:return "RESIDENTIAL_ADDR_COUNTY";
			case 47:return "RESIDENTIAL_ADDR_ZIP";
			case 48:return "RESIDENTIAL_ADDR_SOR";
			case 49:return "MAILING_ADDR_PREFERENCE";
			case 50:return "MAILING_ADDR_TITLE";
			case 51:return "MAILING_ADDR_LINE1";
			case 52:return "MAILING_ADDR_LINE2";
			case 53:return "MAILING_ADDR_STATE";
			case 54:return "MAILING_ADDR_COUNTRY";
			case 55:return "MAILING_ADDR_CITY";
			case 56:return "MAILING_ADDR_COUNTY";
			case 57:return "MAILING_ADDR_ZIP";
			case 58:return "MAILING_ADDR_DIRECTIONS";
			case 59:return "DEMOGRAPHICS_TITLE";
			case 60:return "DEMOGRAPHICS_DOB";
			case 61:return "DEMOGRAPHICS_DOB_CONFIRM";
			case 62:return "DEMOGRAPHICS_AGE";
			case 63:return "DEMOGRAPHICS_GENDER";
			case 64:return "DEMOGRAPHICS_DRAFT_STATUS";
			case 65:return "MILITARY_TITLE";
			case 66:return "MILITARY_DISCLAIMER";
			case 67:return "MILITARY_ENLISTED_OR_SPOUSE";		
			case 68:return "MILITARY_CAREGIVER";
			case 69:return "MILITARY_INJURED";
			case 70:return "MILITARY_SPOUSE";
			case 71:return "MILITARY_GUARD";
			case 72:return "MILITARY_RETIREMENT";	
			case 73:return "MILITARY_DISCHARGED";	
			case 74:return "MILITARY_SERVICE_STATUS_OR_DISABILITY";				
			case 75:return "MILITARY_TRANSITION_TITLE";
			case 76:return "MILITARY_TRANSITION_DESCRIPTION";
			case 77:return "MILITARY_TRANSITION_TYPE";
			case 78:return "MILITARY_TRANSITION_PROJECTED";								
			case 79:return "MILITARY_TRANSITION_ITP";
			case 80:return "MILITARY_TRANSITION_FORCE_REDUX";
			case 81:return "MILITARY_TOUR_TITLE";
			case 82:return "MILITARY_TOUR_DESCRIPTION";
			case 83:return "MILITARY_TOUR_QUANTITY";
			case 84:return "MILITARY_TOUR_ENTRY_DATE"; 			
			case 85:return "MILITARY_TOUR_DISCHARGE_DATE";
			case 86:return "MILITARY_TOUR_ENTRY_DATE2";
			case 87:return "MILITARY_TOUR_DIS_DATE2";
			case 88:return "MILITARY_TOUR_ENTRY_DATE3";
			case 89:return "MILITARY_TOUR_DIS_DATE3";
			case 90:return "MILITARY_CAMPAIGN_LEGACY";
			case 91:return "MILITARY_BRANCH";
			case 92:return "MILITARY_TOUR_DISCHARGE_TYPE";
			case 93:return "MILITARY_SVC_SPECIALTY";
			case 94:return "MILITARY_CAMPAIGN_BADGE";
			case 95:return "MILITARY_RESERVES";
			case 96:return "MILITARY_VET_DISABLED";
			case 97:return "MILITARY_DISABLED_PERCENT";
			case 98:return "MILITARY_HOMELESS";
			case 99:return "MILITARY_VR";
			case 100:return "MILITARY_INCARCERATION";
			case 101:return "MILITARY_WEEKS_UN";
			case 102:return "MILITARY_RECENTLY_SEPARATED";
			case 103:return "MILITARY_TAPWORKSHOP";
			case 104:return "MANDATORY_DISCLAIMER_OPTIONS";
			case 105:return "CITIZENSHIP_TITLE";
			case 106:return "CITIZENSHIP_RESPONSE";
			case 107:return "CITIZENSHIP_DOC_NUMBER";
			case 108:return "CITIZENSHIP_DOC_EXP";
			case 109:return "DISABILITY_TITLE";
			case 110:return "DISABILITY_QUERY";
			case 111:return "DISABILITY_DISCLAIMER";
			case 112:return "ETHNIC_ORIGIN_TITLE";
			case 113:return "ETHNIC_ORIGIN_LATINO";
			case 114:return "ETHNIC_ORIGIN_HAITIAN";
			case 115:return "ETHNIC_ORIGIN_RACE";
			case 116:return "ETHNIC_ORIGIN_HERITAGE";
			// There is no case for 117, so keyName(117) returns "unknown 117".
			case 118:return "LANGUAGE_SEC_LANG";
			case 119:return "LANGUAGE_SEC_LANG_FLUENCY";
			case 120:return "LANGUAGE_SEC_LANG_ASSIST";
			case 121:return "LANGUAGE_SEC_LANG_TTY";
			case 122:return "LANGUAGE_SEC_LANG_INTERPRET";
			case 123:return "LANGUAGE_ENGLISH_PROF";
			// 124 is the highest named code and has no case in labelWithMarker or isSpecialField,
			// so its label is empty and isSpecialField(124) is false.
			case 124:return "QR_FINISH";
			// Never returns null: the code is appended to the text, so keyName(-1) gives "unknown
			// -1" and keyName(200) gives "unknown 200". Every real name is uppercase, so the
			// lowercase "unknown " prefix tells a miss apart from a real key.
			default:return "unknown "+questionCode;
		}
	}
	
}
