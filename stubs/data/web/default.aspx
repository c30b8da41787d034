<!-- Stub server data (a local stand-in for the site's server): the site's home page, vosnet/Default.aspx. -->
<html><head><title>Home</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Home</h1>
<p><a href="ContactUs.aspx">Contact us</a></p></body></html>
