<!-- Stub server data (a local stand-in for the site's server): the weekly certifications list, vosnet/ui/WeeklyCertifications/WeeklyCertificationsList.aspx. -->
<html><head><title>Weekly certifications</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Weekly certifications</h1></body></html>
