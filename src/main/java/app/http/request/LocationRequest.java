package app.http.request;

import app.net.request.HttpRequestBase;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * LocationRequest holds the location part of a search request:
 * city, county, state, zip, radius and the search area built from them.
 **/
public class LocationRequest extends HttpRequestBase{

	@SerializedName("City")
	protected String	city;

	@SerializedName("County")
	protected String	county;

	@SerializedName("Radius")
	protected int		radius;

	@SerializedName("SearchArea")
	protected int		searchArea;

	@SerializedName("State")
	protected String	state;

	@SerializedName("Zip")
	protected String	zip;

	protected boolean	allowStateSearches;

	/**
	 * searchArea codes used throughout: 1 is state, 2 is city with state, 3 is zip with state, and
	 * 4 is county with state. The defaults are state area and a radius of 5.
	 */
	public LocationRequest()
	{
		city = null;
		county = null;
		radius = 5;
		searchArea = 1;
		state = null;
		zip = null;
		allowStateSearches = false;
	}

	/**
	 * Returns radius limited to 5 to 50 without changing the field. For example, 0 gives 5 and 75
	 * gives 50.
	 */
	public int getClampedRadius()
	{
		int nRadius = radius;

		if (nRadius > 50)
		{
			nRadius = 50;
		}
		else if (nRadius < 5)
		{
			nRadius = 5;
		}

		return nRadius;
	}

	public int getSearchArea()
	{
		return searchArea;
	}

	/**
	 * Builds the location text for the current area. Area 3 puts state first ("state,zip"), while
	 * areas 2 and 4 put state last. Any other area, or no values, gives "".
	 */
	public String getSearchLocation()
	{
		String strLocation = ""; // 3 = zip+state or just zip or just state, 2 =
									// state+city or just city or just state.

		switch (searchArea)
		{
			case 4: // state+county or state or county
			{
				if ((county != null) && !"".equals(county.trim()) && (state != null) && !"".equals(state.trim()))
				{
					strLocation = county.trim() + "," + state.trim();
				}
				else if ((county != null) && !"".equals(county.trim()))
				{
					strLocation = county.trim();
				}
				else if ((state != null) && !"".equals(state.trim()))
				{
					strLocation = state.trim();
				}

				break;
			}
			case 3: // zip+state or just zip or just state.
			{
				if ((zip != null) && !"".equals(zip.trim()) && (state != null) && !"".equals(state.trim()))
				{
					strLocation = state.trim() + "," + zip.trim();
				}
				else if ((zip != null) && !"".equals(zip.trim()))
				{
					strLocation = zip.trim();
				}
				else if ((state != null) && !"".equals(state.trim()))
				{
					strLocation = state.trim();
				}

				break;
			}
			case 2: // state+city or city or just state.
			{
				if ((city != null) && !"".equals(city.trim()) && (state != null) && !"".equals(state.trim()))
				{
					strLocation = city.trim() + "," + state.trim();
				}
				else if ((city != null) && !"".equals(city.trim()))
				{
					strLocation = city.trim();
				}
				else if ((state != null) && !"".equals(state.trim()))
				{
					strLocation = state.trim();
				}

				break;
			}
			case 1: // just state
			{
				if ((state != null) && !"".equals(state.trim()))
				{
					strLocation = state.trim();
				}

				break;
			}
			default:
			{
				break;
			}
		}

		return strLocation;
	}

	public String getState()
	{
		return state;
	}

	public String getZip()
	{
		return zip;
	}

	/**
	 * Stricter than getSearchLocation: each area needs both of its parts, and area 1 also needs
	 * allowStateSearches.
	 */
	public boolean hasLocationForArea(int iSearchArea)
	{
		boolean bLocationSpecified = false;

		switch (iSearchArea)
		{
			case 4: // state+county.
			{
				if ((state != null) && !"".equals(state.trim()) && (county != null) && !"".equals(county.trim()))
				{
					bLocationSpecified = true; // state+county.
				}

				break;
			}
			case 3: // zip+state.
			{
				if ((state != null) && !"".equals(state.trim()) && (zip != null) && !"".equals(zip.trim()))
				{
					bLocationSpecified = true; // zip+state.
				}

				break;
			}
			case 2: // state+city.
            {
                if ((state != null) && !"".equals(state.trim()) && (city != null) && !"".equals(city.trim()))
                {
                    bLocationSpecified = true; // city+state.
                }

                break;
            }
            case 1: // just state, only if state searches are allowed
            {
                if (allowStateSearches && (state != null) && !"".equals(state.trim()))
                {
                    bLocationSpecified = true; // just state.
                }

                break;
            }
            // Any area code other than 1 to 4 needs all four of city, county, state and zip.
            default: // any other area needs city, county, state and zip.
			{
				if ((city != null) && !"".equals(city.trim()) && (county != null) && !"".equals(county.trim()) && (state != null) && !"".equals(state.trim()) && (zip != null) && !"".equals(zip.trim()))
				{
					bLocationSpecified = true; // any form of a search.
				}

				break;
			}
		}

		return bLocationSpecified;
	}

	public boolean hasLocationForSearchArea()
	{
		return hasLocationForArea(searchArea);
	}

	public void setAllowStateSearches(boolean allowStateSearches)
	{
		this.allowStateSearches = allowStateSearches;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCounty(String strCounty)
	{
		county = strCounty;
	}

	public void setRadius(int radius)
	{
		this.radius = radius;
	}

	public void setSearchArea(int searchArea)
	{
		this.searchArea = searchArea;
	}

    public void setState(String state)
    {
        this.state = state;
    }

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	/**
	 * Will attempt to figure out which search area (zip, city, county, state) 
	 * to use for a request based on the current field values contained in the request.
	 * @return boolean - true if a valid search area was detected otherwise false
	 */
	public boolean detectSearchArea()
	{
		// A zip alone selects area 3, with or without a state.
		if ((zip != null) && !"".equals(zip.trim()))
		{
			searchArea = 3; // zip+state or zip4 or just zip.
			return true;
		}
		else if ((city != null) && !"".equals(city.trim()) && (state != null) && !"".equals(state.trim()))
		{
			// A city containing "county" or "parish" moves to area 4 only when a county is also
			// set. Otherwise it stays a city search.
			if (city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish"))
			{
				if ((county != null) && !"".equals(county.trim()))
                {
                    searchArea = 4; // state+county or county or state.
                    return true;
                }
			}

            searchArea = 2; // city in state
            return true;
        }
		else if ((county != null) && !"".equals(county.trim()) && (state != null) && !"".equals(state.trim()))
		{
			searchArea = 4; // state+county or county or state.
            return true;
        }

		// This is reached when nothing else matched, even if state is blank. searchArea is always
		// changed by this method.
		searchArea = 1; // just state.

		// State search must be enabled.
		return allowStateSearches;
	}

	/**
	 * Works in place. Unlike getClampedRadius, a radius of 1 to 4 is kept here, so a radius of 3
	 * stays 3 here but reads as 5 there.
	 */
	public void normalizeCity()
	{
		// Non-positive radius falls back to the default of 5, a radius above 50 is capped at 50.
		if(radius <= 0)
		{
			radius = 5;
		}
		else if (radius > 50)
		{
			radius = 50;
		}

		if ((city != null) && !"".equals(city.trim()))
		{
			// The whole-name replacements are checked case-insensitively before accent stripping.
			// A matched name skips the character loop.
			if (city.equalsIgnoreCase("San Petersburgo"))
			{
				city = "St Petersburg";
			}
			else if (city.equalsIgnoreCase("Nueva Orleans"))
			{
				city = "New Orleans";
			}
			else if (city.equalsIgnoreCase("Los \u00c1ngeles"))
			{
				city = "Los Angeles";
			}
			else if (city.equalsIgnoreCase("Monterrey"))
			{
				city = "Monterey";
			}
			else if (city != null)
			{
				if (city.length() > 0)
				{
					if (!"".equals(city.trim()))
					{
						// Replace accented vowels with plain ones.
						StringBuilder sbBuffer = new StringBuilder();
						// Only the five listed characters are mapped; for example, "San José"
						// becomes "San Jose". Every other character is copied unchanged.
						for (char chr : city.toCharArray())
						{
							if (chr == '\u00e1')
							{
								chr = 'a';
							}
							else if (chr == '\u00e9')
							{
								chr = 'e';
							}
							else if (chr == '\u00ed')
							{
								chr = 'i';
							}
							else if (chr == '\u00f3')
							{
								chr = 'o';
							}
							else if (chr == '\u00c1')
							{
								chr = 'A';
							}

							sbBuffer.append(chr);
						}

						city = sbBuffer.toString();
					}
				}
			}
		}
	}

	/**
	 * The current area is checked first and may be switched from 2 to 4. If it does not fit, the
	 * same fallback order as detectSearchArea is used, but here a zip needs a state too.
	 */
	public boolean hasValidLocation()
	{
		if (allowStateSearches && (searchArea == 1) && (state != null) && !"".equals(state.trim()))
		{
			return true;
		}

		if (searchArea == 3 && (state != null) && !"".equals(state.trim()) && (zip != null) && !"".equals(zip.trim()))
		{
			return true;
		}

		if (searchArea == 2 && (state != null) && !"".equals(state.trim()) && (city != null) && !"".equals(city.trim()))
		{
			if (city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish"))
			{
				if ((county != null) && !"".equals(county.trim()))
				{
					searchArea = 4; // state+county or county or state.
				}
			}

			return true;
		}

		if (searchArea == 4 && (state != null) && !"".equals(state.trim()) && (county != null) && !"".equals(county.trim()))
		{
			return true;
		}

		if ((zip != null) && !"".equals(zip.trim()) && (state != null) && !"".equals(state.trim()))
		{
			searchArea = 3; // zip+state or just zip or just state.
			return true;
		}
		else if ((city != null) && !"".equals(city.trim()) && (state != null) && !"".equals(state.trim()))
		{
			if (city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish"))
			{
				if ((county != null) && !"".equals(county.trim()))
				{
					searchArea = 4; // state+county or county or state.
					return true;
				}
			}

			searchArea = 2; // state+city or city or state.
			return true;
		}
		else if ((county != null) && !"".equals(county.trim()) && (state != null) && !"".equals(state.trim()))
		{
			searchArea = 4; // state+county or County or state.
			return true;
		}
		else if ((state != null) && !"".equals(state.trim()))
		{
			// With only a state left, the area becomes 1 and the result depends on
			// allowStateSearches. A false return on the last line leaves searchArea unchanged.
			searchArea = 1; // just state.

			return allowStateSearches;
		}

		return false;
	}

	public boolean isAllowStateSearches()
	{
		return allowStateSearches;
	}

	public String getCity()
	{
		return city;
	}

	public String getCounty()
	{
		return county;
	}

	public int getRadius()
	{
		return radius;
	}
}
