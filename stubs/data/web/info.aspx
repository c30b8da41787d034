<!-- Stub server data (a local stand-in for the site's server): the help page of the site's info links, vosnet/Info.aspx?topic=..., shown in the web screens' help dialog. -->
<html><head><title>Help</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Help</h1>
<p>Fill in each field marked with an asterisk, then select Next.</p></body></html>
