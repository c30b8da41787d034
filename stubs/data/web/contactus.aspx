<!-- Stub server data (a local stand-in for the site's server): the contact page the home page links to, shown in the web screens' help dialog. -->
<html><head><title>Contact us</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Contact us</h1>
<p>Call 512-555-0100 or visit a service centre.</p></body></html>
