<!-- Stub server data (a local stand-in for the site's server): the claim page, vosnet/ui/Claims/FileClaim.aspx. -->
<html><head><title>File a claim</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">File a claim</h1></body></html>
