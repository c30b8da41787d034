package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import app.files.select.ListEntryComparator;
import app.geo.model.ResourceRequest;
import app.geo.model.TaggedRequest;
import app.geo.model.TypedData;
import app.menu.MenuResource;
import app.menu.model.FlaggedMenuEntry;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.core.util.DebugLog;
import app.onet.selection.DetailItem;
import app.onet.selection.ListItem;
import app.onet.selection.OnetSelection;
import app.onet.selection.SocFilter;
import app.onet.selection.SocGroupItem;
import app.onet.selection.TypedItem;
import app.core.util.ErrorReporter;
import app.core.util.JsonUtils;
import app.log.model.AnswerValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Loads selection lists for one MenuResource from bundled text assets; the resource type picks
 * both the file and the line parser. Failures yield empty results rather than exceptions.
 */
public class AssetLocationLoader
{
	// Fields ---------------------------------------------------------------------------------------------------------------------------------- //

	private AssetManager assetManager; //	 access to build assets
	private MenuResource resource;		//	location resource data

	// Constructors ---------------------------------------------------------------------------------------------------------------------------- //
	public AssetLocationLoader(Context context, MenuResource menuResource)
	{
		// A null context leaves the asset manager null, and every load then yields empty results
		// instead of failing.
		assetManager = (context != null) ? context.getAssets() : null;

		resource = menuResource;
	}

	/**
	 *  builds the string file name for the location data sought
	 *
	 * @param bTranslated		whether the translated country list is used
	 * @param strFilterData		supplied string data that names the file
	 * @param strFilterOptions	optional filter options, the first one is the country
	 * @return	file name
	 */
	private String buildFileName(boolean bTranslated, String strFilterData, String[] strFilterOptions)
	{
		DebugLog.getInstance().logDebug("AD", "getFileName --- START");

		// An empty name means no file. It is returned when the resource or filter data is null or
		// the type is unmatched, and openAsset then opens nothing.
		String strFileName = "";

		if((resource != null) && (strFilterData != null))
		{
			DebugLog.getInstance().logDebug("AD", "getFileName --- has params, strFilterData:" + strFilterData + ", bTranslated:" + bTranslated);

			//	resource type determines the file consumed
			switch(resource.getResourceType())
			{
				case 20:
					strFileName = "countries/countries" + ((bTranslated) ? "_es" : "") + ".txt";
					break;
				case 10:
					DebugLog.getInstance().logDebug("AD", "obtainLocationOptions --- START");

					// Type 10 takes its country from the first filter option, but still needs
					// non-null filter data to reach this point.
					String strCountry = ((strFilterOptions != null) && (strFilterOptions.length > 0) && (strFilterOptions[0] != null)) ? strFilterOptions[0] : "";

					//	if no country, use the default areas file
					strFileName = (!"".equals(strCountry.trim())) ? "countries/" + strCountry.toUpperCase(Locale.US).trim() + "/areas.txt": "admin/areas.txt";
					break;
				case 12:
					strFileName = "counties/" + strFilterData.toUpperCase(Locale.US).trim() + ".txt";
					break;
				case 11:
					strFileName = "cities/" + JsonUtils.toFileName(strFilterData.toUpperCase(Locale.US).trim()) + ".txt";
					break;
				case 13:
					strFileName = "zips/" + strFilterData.toUpperCase(Locale.US).trim() + ".txt";
					break;
				case 16:
					// the industry picker: NAICS sectors, "code|name" lines
					strFileName = "naics/naics_titles.txt";
					break;
				default:
					break;
			}
		}

		return strFileName;
	}

	private InputStream openAsset(String strFileName)
	{
		//	open and use the input stream -----------------------------------------------
		InputStream inputStream = null;

		if((assetManager != null) && (strFileName != null) && (!"".equals(strFileName.trim())))
		{
			DebugLog.getInstance().logDebug("AD", "getInputStreamFromAsset --- has asset manager and file name parameter");

			try
			{
				// Open failures, such as a missing asset, are printed and swallowed; the caller
				// gets null and treats it as no results.
				inputStream = assetManager.open(strFileName);
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return inputStream;
	}

	/**
	 *  fills table with location individual input source assets
	 *
	 * @param nResourceType	data type identifier
	 * @param bReader		buffered reading object, delimited string content
	 * @param listPairs		table of string key-value display mapping pairs
	 * @param strExtraData	optional parameter that defines extra needed information as parameter for the data load
	 */
	private void readLocations(int nResourceType, BufferedReader bReader, ArrayList<AnswerValue> listPairs, String strExtraData) throws IOException
	{
		DebugLog.getInstance().logDebug("AD", "getLocationInfo --- START");

		if(bReader == null)
			return;

		DebugLog.getInstance().logDebug("AD", "getLocationInfo --- has reader");

		String strFileLine;
		AnswerValue sdPair;

		//	read text lines to get results
		//	collect options for the next set check box data item
		while((strFileLine = bReader.readLine()) != null)
		{
			if("".equals(strFileLine.trim()))
				continue;

			sdPair = null;

			// Piped lines only yield entries for types 10, 16 and 20, and unpiped lines only for 11,
			// 12 and 13; any other combination is skipped.
			if(strFileLine.contains("|"))
			{
				// split takes a regular expression, so the pipe is escaped. Trailing empty fields
				// are dropped, so a line like "CA|" yields one field and is skipped.
				String[] strResults = strFileLine.split("\\|");

				if(strResults.length >= 2)
				{
					switch(nResourceType)
					{
						case 10:
							//	index 1 is the display text, index 0 is the code
							sdPair = new AnswerValue("", strResults[1].trim(), strResults[0].trim());

							break;
						case 16:
						case 20:
							//	index 1 is the display text, index 0 is the code
							sdPair = new AnswerValue("", strResults[1].trim(), strResults[0].trim());

							break;
						default:
							break;
					}
				}
			}
			else
			{
				//	the whole line is the display text, the extra data is the code
				switch(nResourceType)
				{
					case 11:
						// Unpiped lines all share the same code, the trimmed extra data, so every
						// entry in one city, zip or county file carries the same parent key.
						sdPair = new AnswerValue("", strFileLine.trim(), (strExtraData != null) ? strExtraData.trim(): "");

						break;
					case 13:
						sdPair = new AnswerValue("", strFileLine.trim(), (strExtraData != null) ? strExtraData.trim(): "");

						break;
					case 12:
						sdPair = new AnswerValue("", strFileLine.trim(), (strExtraData != null) ? strExtraData.trim(): "");

						break;
					default:
						break;
				}
			}

			//	record what was found
			if(sdPair != null)
				listPairs.add(sdPair);
		}

		DebugLog.getInstance().logDebug("AD", "getLocationInfo --- pairs:" + listPairs.size());
	}

	/**
	 *  fills table with detail organized input source assets
	 *
	 * @param bReader		buffered reading object, delimited string content
	 * @param listPairs		table of string key-value display mapping pairs
	 * @param strBranchName	optional parameter that defines branch as parameter for the data load
	 */
	private void readItems(BufferedReader bReader, ArrayList<MenuEntry> listPairs, String strBranchName) throws IOException
	{
		String strFileLine;
		OnetSelection sdPair;

		//	read text lines to get results
		//	collect options for the next set check box data item
		while((strFileLine = bReader.readLine()) != null)
		{
			if("".equals(strFileLine.trim()))
				continue;

			sdPair = new OnetSelection(resource.getResourceType());

			if(strFileLine.contains("|"))
			{
				String[] strResults = strFileLine.split("\\|");

				if(strResults.length >= 5)
				{
					// Needs at least five fields. The key is field 2, a space, then field 1, and
					// the data is field 4. For "a|b|c|d|e" the key is "c b" and the data "e";
					// fields 0 and 3 are ignored.
					sdPair.setKey(((strResults[2] != null) ? strResults[2].trim() : "") + " " + ((strResults[1] != null) ? strResults[1].trim() : ""));
					sdPair.setData((strResults[4] != null) ? strResults[4].trim() : "");
					sdPair.setBranchName(strBranchName);

					listPairs.add(sdPair);
				}
			}
		}
	}

	/**
	 *  fills table with SOC coded items
	 *
	 * @param bReader		buffered reading object, delimited string content
	 * @param listPairs		table of string key-value display mapping pairs
	 * @param strBranchName	optional parameter that defines extra needed information as parameter for the data load
	 * @param bSocCode		whether every line is taken, otherwise only lines with a numeric code
	 */
	private void readCodedItems(BufferedReader bReader, ArrayList<MenuEntry> listPairs, String strBranchName, boolean bSocCode) throws IOException
	{
		String strFileLine;
		SocGroupItem sdPair;

		//	read text lines to get results
		//	collect options for the next set check box data item
		while((strFileLine = bReader.readLine()) != null)
		{
			if("".equals(strFileLine.trim()))
				continue;

			sdPair = null;

			if(strFileLine.contains("|"))
			{
				String[] strResults = strFileLine.split("\\|");

				if(strResults.length > 1)
				{
					if(bSocCode)
					{
						// strBranchName must be non-null, since it is trimmed unconditionally.
						sdPair = new SocGroupItem(strBranchName.trim(), (strResults[1] != null) ? strResults[1].trim() : "", (strResults[0] != null) ? strResults[0].trim() : "");
					}
					else
					{
						// Double.parseDouble accepts forms such as "1e3", "NaN" and surrounding
						// spaces, and rejects dashed codes such as "11-1011". With bSocCode false,
						// those dashed lines are dropped.
						if(isNumeric(strResults[0]))
						{
							sdPair = new SocGroupItem(strBranchName.trim(), (strResults[1] != null) ? strResults[1].trim() : "", (strResults[0] != null) ? strResults[0].trim() : "");
						}
					}
				}
			}

			//	record what was found, void empty results
			if(sdPair != null)
				listPairs.add(sdPair);
		}
	}

	/**
	 *  adds alphanumeric sections
	 *
	 * @param listPairs the table of items to separate by section
	 * @param bAddSections whether to generate sections
	 */
	private void addSections(ArrayList<MenuEntry> listPairs, boolean bAddSections)
	{
		DebugLog.getInstance().logDebug("AD", "getSections --- START");

		//	add section headers if enabled and there is any info to deploy
		if((bAddSections) && (listPairs.size() > 0) && (resource.getResourceType() != 13) && (resource.getResourceType() != 14))
		{
			String[] strAlphaAry = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
			ArrayList<MenuEntry> sortedElements = new ArrayList<>();

			for(int i = 0; i < strAlphaAry.length; i++)
			{
				//	try to find a user item that begins with the alpha letter at the same array index position
				String strSearchAlpha = strAlphaAry[i];

				if((strSearchAlpha != null) && (!"".equals(strSearchAlpha.trim())))
				{
					for(MenuEntry nextPair : listPairs)
					{
						if((nextPair != null) && (nextPair.getKey() != null) &&
								(!"".equals(nextPair.getKey().trim())) && (nextPair.getKey().substring(0, 1).contains(strSearchAlpha.trim())))
						{
							//	insert into sorted item list section and break from for loop
							sortedElements.add(new FlaggedMenuEntry(strSearchAlpha.trim()));
							break;
						}
					}
				}
			}

			//	append the section entries
			listPairs.addAll(sortedElements);
		}
	}

	/**
	 *  fills table with user input source assets
	 *
	 * @param bReader		buffered reading object, delimited string content
	 * @param listPairs		table of string key-value display mapping pairs
	 */
	private void readNamedItems(BufferedReader bReader, ArrayList<MenuEntry> listPairs) throws IOException
	{
		String strFileLine;
		SocFilter sdPair;

		//	read text lines to get results
		//	collect options for the next set check box data item
		while((strFileLine = bReader.readLine()) != null)
		{
			if("".equals(strFileLine.trim()))
				continue;

			sdPair = null;

			if(strFileLine.contains("|"))
			{
				String[] strResults = strFileLine.split("\\|");

				if(strResults.length > 1)
				{
					sdPair = new SocFilter(((strResults[1] != null) ? strResults[1].trim() : ""), (strResults[0] != null) ? strResults[0].trim() : "");
				}
			}

			//	record what was found, void empty results
			if(sdPair != null)
				listPairs.add(sdPair);
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	/**
	 *  checks string content for numeric data
	 *
	 * @param strName	string data to parse
	 * @return  whether the text is numeric
	 */
	public static boolean isNumeric(String strName)
	{
		try
		{
			// A null argument makes parseDouble throw NullPointerException, which is not caught
			// here; only NumberFormatException maps to false.
			Double.parseDouble(strName);

			return true;
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 *  fills table with user location entry string sets
	 *
	 * @param bReader		buffered reading object, delimited string content
	 * @param listPairs		table of string key-value display mapping pairs
	 * @param strFilterData	extra data parameter for the role of primary location query data
	 */
	private void readLocationData(BufferedReader bReader, ArrayList<MenuEntry> listPairs, String strFilterData) throws IOException
	{
		DebugLog.getInstance().logDebug("AD", "obtainLocationData --- START");

		String strNextLine;

		while((strNextLine = bReader.readLine()) != null)
		{
			if("".equals(strNextLine.trim()))
				continue;

			// Three line shapes are handled. "code|name" gives name and code. A piped line with
			// under two fields uses the whole line for both. An unpiped line uses the whole line
			// for both and is tagged with the upper-cased filter data, which must therefore be
			// non-null.
			if(strNextLine.contains("|"))
			{
				String[] splineItems = strNextLine.split("\\|");

				if(splineItems.length >= 2)
				{
					//	index 1 is the display text, index 0 is the code
					listPairs.add(new TaggedRequest((splineItems[1] != null) ? splineItems[1].trim() : "", (splineItems[0] != null) ? splineItems[0].trim() : "", "",
							resource.getResourceType()));
				}
				else
					listPairs.add(new TaggedRequest(strNextLine.trim(), strNextLine.trim(), "", resource.getResourceType()));
			}
			else
				listPairs.add(new TaggedRequest(strNextLine.trim(), strNextLine.trim(), strFilterData.toUpperCase(Locale.US).trim(), resource.getResourceType()));
		}

		DebugLog.getInstance().logDebug("AD", "obtainLocationData --- pairs:" + ((listPairs != null) ? listPairs.size() : ""));
	}


	//	Public Methods -------------------------------------------------------------------------------------------------------------------------- //
	/**
	 *  looks up country information to make a selection
	 *
	 * @param bLocalize	whether the translated country list is used
	 * @param strData	 name of country to be selected
	 * @return   a selectable country entry
	 */
	public AnswerValue findCountry(boolean bLocalize, String strData)
	{
		DebugLog.getInstance().logDebug("AD",  "findCountry --- START, strData:" + ((strData != null) ? strData : ""));

		//	fill a temporary table with results
		AnswerValue foundEntry = null;
		// With no filter options, the searched file is whatever the loader's resource type
		// selects; type 20 gives the country list.
		ResourceRequest resRequest = obtainLocationOptions(bLocalize);

		//	search table results for the country
		if((strData != null) && (resRequest != null) && (resRequest.getResults() != null) && (resRequest.getResults().size() > 0))
		{
			for(AnswerValue nextPair : resRequest.getResults())
			{
				DebugLog.getInstance().logDebug("AD",  "findCountry --- input option:" + ((nextPair != null) ? nextPair.toString() : ""));

				//	match the searched value with nextPair
				if((nextPair != null) && (nextPair.getValue() != null) && (strData.toLowerCase().trim().equals(nextPair.getValue().toLowerCase().trim())))
				{
					DebugLog.getInstance().logDebug("AD", "findCountry --- match:" + nextPair.toString());

					foundEntry = nextPair;

					break;
				}
			}
		}

		return foundEntry;
	}

	/**
	 *  looks up state information to make a selection
	 *
	 * @param bLocalize	 	whether the translated list is used
	 * @param strOptions  	optional country code for a country specific state lookup, and the state code string to use as state lookup key
	 * @return  			a selectable state entry
	 */
	public AnswerValue findState(boolean bLocalize, String ... strOptions)
	{
		DebugLog.getInstance().logDebug("AD", "findState --- START");

		//	break up options; the first, if present, is the country
		//	the second is the state code or name
		String strCountry = ((strOptions != null) && (strOptions.length > 0) && (strOptions[0] != null)) ? strOptions[0].trim() : "";
		// The length test runs before trimming. A second option of exactly two characters becomes
		// the state code; anything shorter gives no code, and the method then returns null.
		String strStateCode = ((strOptions != null) && (strOptions.length > 1) && (strOptions[1] != null) && (strOptions[1].length() == 2)) ? strOptions[1].trim() : "";
		String strStateName = ((strOptions != null) && (strOptions.length > 1) && (strOptions[1] != null) && (strOptions[1].length() > 2)) ? strOptions[1].trim() : "";

		DebugLog.getInstance().logDebug("AD", "findState --- START, strStateName:" + strStateName + ", strStateCode:" + strStateCode);

		//	fill a temporary table with results
		AnswerValue foundEntry = null;

		// The file is read even when there is no state code. When the loader's resource type is
		// 10, a given country selects countries/<COUNTRY>/areas.txt, otherwise admin/areas.txt.
		ResourceRequest resRequest = obtainLocationOptions(bLocalize, strCountry);

		//	search table results for the state code
		if((!"".equals(strStateCode.trim())) && (resRequest != null) && (resRequest.getResults() != null) && (resRequest.getResults().size() > 0))
		{
			for(AnswerValue nextPair : resRequest.getResults())
			{
				DebugLog.getInstance().logDebug("AD",  "findState --- input option:" + ((nextPair != null) ? nextPair.toString() : ""));

				//	match the searched state code with nextPair
				if((nextPair != null) && (nextPair.getCode() != null) && (strStateCode.toLowerCase().trim().equals(nextPair.getCode().toLowerCase().trim())))
				{
					DebugLog.getInstance().logDebug("AD", "findState --- match:" + nextPair.toString());

					foundEntry = nextPair;

					break;
				}
			}
		}

		return foundEntry;
	}

	/**
	 *  gathers filter ui filter elements from an assets
	 *
	 * @param bAddSections	(optional) parameter for whether to add section information
	 * @param bSocCodedData	(optional) parameter for whether selected data is SOC data
	 * @return	 filter options
	 */
	public MenuEntryList gatherFilterData(boolean bAddSections, boolean bSocCodedData)
	{
		ArrayList<MenuEntry> itemHolder = null;
		MenuEntryList menuList = null;

		DebugLog.getInstance().logDebug("AD", "gatherFilterData --- START");

		String strFilterData = "";

		// Without an asset manager or resource, the result is an untyped empty list rather than a
		// typed one.
		if((assetManager == null) || (resource == null))
			return new MenuEntryList();

		// isCustom selects the localized "_es" or "-es" assets.
		boolean bLocalized = resource.isCustom();
		strFilterData = (resource.getUrl() != null) ? resource.getUrl() : "";

		InputStream inputStream = null;
		BufferedReader bReader = null;

		try
		{
			itemHolder = new ArrayList<>();

			//	determine resource type
			switch(resource.getResourceType())
			{
				case 20:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- COUNTRIES");
					menuList = new TypedData(resource.getResourceType());

					inputStream = assetManager.open("countries/countries" + ((bLocalized) ? "_es" : "") + ".txt");

					break;
				case 10:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- STATES");
					menuList = new TypedData(resource.getResourceType());

					// Type 10 here always reads admin/areas.txt; a country-specific areas file is
					// only chosen through obtainLocationOptions.
					inputStream = assetManager.open("admin/areas.txt");

					break;
				case 12:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- COUNTIES");
					menuList = new TypedData(resource.getResourceType());

					inputStream = assetManager.open("counties/" + JsonUtils.toFileName(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");

					break;
				case 11:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- CITIES");
					menuList = new TypedData(resource.getResourceType());

					inputStream = assetManager.open("cities/" + JsonUtils.toFileName(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");

					break;
				case 13:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- ZIPS");
					menuList = new TypedData(resource.getResourceType());

					inputStream = assetManager.open("zips/" + JsonUtils.toFileName(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");

					break;
				// No asset is read here. Entries come from the resource's string array with blanks
				// skipped, and the list gets no section headers.
				case 14:

					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- MOC_BRANCH_NAME");

					menuList = new TypedItem(resource.getResourceType());

					//	load ui static defined array
					String[] strResources = resource.getStrResArray();

					if((strResources != null) && (strResources.length > 0))
					{
						for(String nextRes : strResources)
						{
							if((nextRes != null) && (!"".equals(nextRes.trim())))
							{
								itemHolder.add(new OnetSelection(14, nextRes.trim()));
							}
						}
					}

					break;
				case 15:
					//	code file named by the filter data
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- MOC_DATA");

					final String LANGUAGE_FOLDER = "mcode/";

					menuList = new TypedItem(resource.getResourceType());

					// The name is lower-cased with spaces removed, so filter data "Field Ops"
					// opens "mcode/fieldops.txt".
					inputStream = assetManager.open(LANGUAGE_FOLDER + strFilterData.toLowerCase(Locale.US).replace(" ", "") + ".txt");
					break;
				case 16:
					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- SOC_DATA");

					menuList = new ListItem(resource.getResourceType());

					// The title list ignores the filter data; only the localized flag picks the
					// folder.
					inputStream = assetManager.open(bLocalized ? "onet-es/onet_titles.txt" : "onet/onet_titles.txt");

					break;
				case 17:
					//	pick the localized folder
					String strFolder = (bLocalized ? "onet-es/" : "onet/");

					DebugLog.getInstance().logDebug("AD", "gatherFilterData --- ONET_DATA");

					menuList = new DetailItem(resource.getResourceType());

					// The filter data is only trimmed, with no case change or toFileName, so it
					// must match the asset name as written.
					inputStream = assetManager.open(strFolder + strFilterData.trim() + ".txt");

					break;
				default:
					break;
			}

			if(inputStream != null)
			{
				// No charset is given, so the platform default is used, which is UTF-8 on Android.
				bReader = new BufferedReader(new InputStreamReader(inputStream));

				switch(resource.getResourceType())
				{
					case 10:
					case 11:
					case 12:
					case 13:
					case 20:
						readLocationData(bReader, itemHolder, strFilterData);
						break;
					case 15:
						readItems(bReader, itemHolder, strFilterData);
						break;
					case 16:
						readNamedItems(bReader, itemHolder);
						break;
					case 17:
						readCodedItems(bReader, itemHolder, strFilterData, bSocCodedData);
						break;
					default:
						break;
				}
			}

			addSections(itemHolder, bAddSections);

			if(menuList != null)
				menuList.setEntries(itemHolder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			DebugLog.getInstance().logDebug("AD", "gatherFilterData --- exception:" + ErrorReporter.describe(e));
		}
		finally
		{
			if(bReader != null)
			{
				try
				{
					bReader.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Closing the reader already closes this stream; this close covers a failure between
			// opening the stream and building the reader.
			if(inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// Only unknown resource types reach here without a list; they get an empty typed list.
		if(menuList == null)
			menuList = new MenuEntryList(resource.getResourceType());

		return menuList;
	}

	/**
	 *  loads the location options of the resource from its asset file
	 *
	 * @param bLocalized 		(optional) parameter for whether selection is spanish
	 * @param strFilterOptions	additional filter criteria to summon verified results
	 * @return	 assembled collection of user friendly, display formatted entry selections
	 */
	public ResourceRequest obtainLocationOptions(boolean bLocalized, String ... strFilterOptions)
	{
		DebugLog.getInstance().logDebug("AD", "obtainLocationOptions --- START");

		// resource must be non-null here, because it is dereferenced before the later null test.
		ResourceRequest resRequest = new ResourceRequest(resource.getResourceType(), resource.getSubItem());

		String strFileName;
		String strFilterData = (resource != null)  && (resource.getUrl() != null) ?  resource.getUrl() : "";

		strFileName = buildFileName(bLocalized, strFilterData, strFilterOptions);

		resRequest.setFilter(strFilterData);

		//	open and use the input stream
		ArrayList<AnswerValue> listPairs = new ArrayList<>();

		resRequest.setFileName(strFileName);

		BufferedReader bReader = null;

		// A null stream from openAsset is allowed; try-with-resources skips closing a null
		// resource.
		try(InputStream is = openAsset(strFileName))
		{
			if(!"".equals(strFileName) && is != null)
			{
				DebugLog.getInstance().logDebug("AD", "obtainLocationOptions --- has input stream");

				//	determine resource type
				switch(resource.getResourceType())
				{
					case 10:
					case 11:
					case 12:
					case 13:
					case 16:
					case 20:
						bReader = new BufferedReader(new InputStreamReader(is));
						// The filter data is passed as extra data and becomes the code of unpiped
						// city, county and zip lines.
						readLocations(resource.getResourceType(), bReader, listPairs, strFilterData);

						break;
					default:
						DebugLog.getInstance().logDebug("AD", "obtainLocationOptions --- not a valid search filter option");
						break;
				}
			}

			if(listPairs.size() > 0)
				Collections.sort(listPairs, new ListEntryComparator(false));

			resRequest.setResults(listPairs);

			return resRequest;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(bReader != null)
			{
				try
				{
					bReader.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// Reached only after an exception. The returned request carries just the resource type,
		// with no filter, file name, sub item or results.
		return new ResourceRequest(resource.getResourceType());
	}
}
