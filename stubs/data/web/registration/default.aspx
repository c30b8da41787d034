<!-- Stub server data (a local stand-in for the site's server): the registration page, vosnet/Registration/Default.aspx; the occupation and industry fields are those the app's picker scripts fill. -->
<html><head><title>Registration</title></head>
<body><div id="mstTopHeader">Job site</div><h1 id="lblTitle">Registration</h1>
<p><a href="/vosnet/Drills/Occupation/OccDrill.aspx">Occupation</a> <input id="selectedOcc2"> <input id="selectedOcc"></p>
<p><a href="/vosnet/Drills/Industry/IndDrill.aspx">Industry</a> <input id="ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICScode"> <input id="ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICSdesc"></p></body></html>
