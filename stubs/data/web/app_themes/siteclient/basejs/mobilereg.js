/* Stub server data (a local stand-in for the site's server): the script the web screens fetch for the site's pages. */
if (typeof GSI_JS_BRIDGE !== "undefined" && GSI_JS_BRIDGE != null) { GSI_JS_BRIDGE.scriptLoaded(); }
