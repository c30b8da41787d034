<!-- Stub server data (a local stand-in for the site's server): the mobile support page, vosnet/Support/MobileSupport.aspx. -->
<html><head><title>Mobile support</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Mobile support</h1></body></html>
