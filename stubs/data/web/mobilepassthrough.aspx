<!-- Stub server data (a local stand-in for the site's server): the pass-through page the menu rows open with the session (strSID); the server opens it only for an open session. -->
<html><head><title>Your account</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Your account</h1></body></html>
