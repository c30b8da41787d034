/* Script the in-app web screens hand to the site's pages through GSI_JS_BRIDGE.getScript(). */
if (typeof GSI_JS_BRIDGE !== "undefined" && GSI_JS_BRIDGE != null) { GSI_JS_BRIDGE.scriptLoaded(); }
