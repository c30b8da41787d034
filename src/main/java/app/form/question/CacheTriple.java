/*
 * Stores an int code and up to three strings taken by position from a varargs list. Only the first
 * two strings have getters, and toString prints all three but not the code.
 */
package app.form.question;

public final class CacheTriple {
	
	private int code;
	
	private String primaryCache;
	
	private String secondaryCache;
	
	private String tertiaryCache;
	
	/**
	 * A null or short array leaves the missing slots null, so new CacheTriple(1, "a") sets only
	 * the first, and any strings past the third are dropped.
	 */
	public CacheTriple(int code,String... cache) {
		this.code=code;
		this.primaryCache = (null!=cache && cache.length > 0) ? cache[0] : null;		
		this.secondaryCache = (null!=cache && cache.length > 1) ? cache[1] : null;
		this.tertiaryCache = (null!=cache && cache.length > 2) ? cache[2] : null;
	}

	public String getPrimaryCache() {
		return primaryCache;
	}

	
	public String getSecondaryCache() {
		return secondaryCache;
	}

	@Override
	public String toString() {
		return new StringBuilder(CacheTriple.class.getName()).append("[")
		.append("mPrimaryCache=")
		.append(primaryCache)
		.append(", mSecondaryCache=")
		.append(secondaryCache)
		.append(", mTertiaryCache=")
		.append(tertiaryCache)
		.append("]")
		.toString();
	}

}
