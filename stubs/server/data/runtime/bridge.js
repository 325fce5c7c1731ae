// Form runtime of the stand-in server: the bridge functions the app calls, and the device.* requests it answers.
var _runtimeMode = "normal", __xsrfTokenName = "XSRFToken", __xsrfCookieName = "XSRFCookie";
var $ = function (s) {
  var a = [].slice.call(document.querySelectorAll(s));
  a.each = function (f) { a.forEach(function (e, i) { f.call(e, i, e); }); return a; };
  a.click = function () { return a.each(function (i, e) { e.click(); }); };
  return a;
};
var SourceCode = {Forms: {
  XSRFHelper: {checkIfXSRFCookieAndTokenExists: function () { return document.cookie.indexOf(__xsrfCookieName + "=") >= 0; }},
  Runtime: {MobileBridge: (function () {
    var n = 0, waiting = {}, files = 0, draftId = "";
    function param(k) { var m = new RegExp("[?&]" + k + "=([^&]*)").exec(location.search); return m ? decodeURIComponent(m[1]) : ""; }
    function device(m, p, f) { var id = "c" + (++n); if (f) waiting[id] = f; new Image().src = "https://device." + m + "/?correlationId=" + id + (p || ""); }
    function fields() { var o = {}; $("#f [name]").each(function (i, e) { o[e.name] = e.value; }); return o; }
    function fill(d) { for (var k in d) { var e = document.querySelector("#f [name='" + k + "']"); if (e) e.value = d[k]; else if (/^Attachment/.test(k)) attach(d[k]); } }
    function msg(t) { document.getElementById("msg").textContent = t; }
    function enc(o) { return Object.keys(o).map(function (k) { return encodeURIComponent(k) + "=" + encodeURIComponent(o[k]); }).join("&"); }
    function post(u, b, type, f) {
      var x = new XMLHttpRequest(), c = new RegExp(__xsrfCookieName + "=([^;]*)").exec(document.cookie);
      x.open("POST", u); x.setRequestHeader("Content-Type", type);
      if (c) x.setRequestHeader(__xsrfTokenName, c[1]);
      x.onload = function () { f(x); }; x.onerror = function () { msg("The server could not be reached."); }; x.send(b);
    }
    function attach(v) { var e = document.createElement("input"); e.type = "hidden"; e.name = "Attachment" + (++files); e.value = v; document.getElementById("f").appendChild(e); msg(v.split("\\")[1] + " attached"); }
    function upload(name, data) {
      post("/Runtime/File/FileHandler.ashx?fileName=" + encodeURIComponent(name), data, "application/octet-stream", function (x) {
        var r = x.responseText.split("|"); if (x.status == 200 && r.length > 1) attach(r[0] + "\\" + r[1]); else msg(x.responseText);
      });
    }
    function submit(action) {
      var d = fields(), serial = document.body.getAttribute("data-serial");
      d.method = "submit"; d.form = document.body.getAttribute("data-form"); d.SerialNo = serial; d.action = action;
      device("formsubmit");
      post("/Runtime/AjaxCall.ashx", enc(d), "application/x-www-form-urlencoded; charset=UTF-8", function (x) {
        if (x.status == 200 && x.responseText.indexOf("Exception") < 0) { msg(""); device(serial ? "taskactioned" : "formsubmitted"); document.getElementById("f").reset(); }
        else if (x.status == 401 || x.status == 403) device("renewsession", "&url=" + encodeURIComponent(location.href), function () { msg("Session renewed, submit again."); });
        else msg((/<Message>([^<]*)/.exec(x.responseText) || [0, x.responseText])[1]);
      });
      return true;
    }
    document.addEventListener("DOMContentLoaded", function () {
      device("formhandlessubmit");
      device("supportedmethods", "", function (d) {
        if (d.indexOf("barcode") >= 0) $("#scan").each(function (i, e) { e.className = ""; });
        if (d.indexOf("annotateImage") >= 0) $("#annotate").each(function (i, e) { e.className = ""; });
      });
      if (param("_draftId")) device("loaddraft", "&draftId=" + encodeURIComponent(param("_draftId")), fill);
      $("button[data-action]").each(function (i, b) { b.onclick = function () { submit(b.getAttribute("data-action")); }; });
      $("#scan").each(function (i, b) { b.onclick = function () { device("barcode", "", function (d) { $("#f [data-scan]").each(function (j, e) { e.value = d.barcodeMethod || d; }); }); }; });
      $("#annotate").each(function (i, b) { b.onclick = function () { device("annotateimage", "", function (d) {
        var s = atob(d.FileData), a = new Uint8Array(s.length); for (var k = 0; k < s.length; k++) a[k] = s.charCodeAt(k); upload(d.FileName, a); }); }; });
      $("#file").each(function (i, e) { e.onchange = function () { if (e.files.length) upload(e.files[0].name, e.files[0]); }; });
    });
    return {sendToSmartFormsRuntime: function (o) {
      if (o.methodName == "saveDraft") { var d = fields(); d.id = param("_draftId") || (draftId = draftId || "draft-" + Date.now()); d.errors = []; d.allControlsSupportDrafts = true; return JSON.stringify(d); }
      if (o.methodName == "performSubmit") { var b = $("button[data-action]"); return String(b.length > 0 && submit(b[0].getAttribute("data-action"))); }
      var f = waiting[o.correlationId]; delete waiting[o.correlationId]; if (f) f(o.data);
    }};
  })()}
}};
