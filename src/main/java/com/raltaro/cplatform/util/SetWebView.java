/*
 * Normalises rich-text HTML fragments and loads them into a WebView with fixed styling. set()
 * rewrites font sizes, line heights, space entities and paragraph tags through an ordered chain of
 * string replacements, then wraps the result in a full page. setZxz() only rewrites space
 * entities, then either adds a style to an existing body tag or wraps the text in a new page. Both
 * return true once loading has started and false if any exception is thrown.
 */
package com.raltaro.cplatform.util;

import android.webkit.WebView;

public class SetWebView {
	public static boolean set(WebView wb, String result) {
		try {
			result = result.replace("font-size:24px", "font-size:16px");
			result = result.replace("line-height:36px;", "line-height:16px;");
			result = result.replace("font-size:24px;", "font-size:16px;");
			result = result.replace("font-size:18px;", "font-size:16px;");
			result = result.replace("font-size:14px;", "font-size:16px;");
			// Font sizes collapse to 16px and line-height:2 becomes 1.5, so the empty-span
			// patterns further down, which contain exactly font-size:16px;line-height:1.5;, can
			// only match after these rewrites.
			result = result.replace("line-height:2;", "line-height:1.5;");
			// Longer runs are replaced first. Four "&emsp;" become one pair of ideographic spaces;
			// if the pair rule ran first they would become two pairs.
			result = result.replace("&emsp;&emsp;&emsp;&emsp;", "　　");
			result = result.replace("&emsp;&emsp;&emsp;", "　　");
			result = result.replace("&emsp;&emsp;", "　　");
			result = result.replace("&nbsp; &nbsp; &nbsp; &nbsp;", "　　");
			result = result.replace("&nbsp;&nbsp;&nbsp;&nbsp;", "　　");
			result = result.replace("&nbsp;&nbsp;&nbsp; ", "　　");
			result = result.replace("&nbsp;&nbsp;&nbsp;", "　　");
			result = result.replace("&nbsp; &nbsp; ", "　　");
			result = result.replace("&nbsp;&nbsp;", "　　");
			// Paragraphs become line breaks: each opening tag is dropped and each closing tag
			// turns into <br />. The next two rules then fold doubled breaks, so
			// "<p>a</p><p>b</p>" becomes "a<br />b<br />".
			result = result.replace("<p>", "");
			result = result.replace("</p>", "<br />");
			result = result.replace("<br />\r\n<br />", "\r\n<br />");
			result = result.replace("<br /><br />", "<br />");
			// Empty styled spans left over from editor output are removed; the CRLF and tab
			// characters must match exactly, so any change to the replacements above can stop
			// these from matching.
			result = result
					.replace(
							"\r\n\t<span style=\"font-family:'Microsoft YaHei';font-size:16px;line-height:1.5;\"><br />\r\n</span>",
							"");
			result = result
					.replace(
							"\r\n\t<span style=\"font-family:'Microsoft YaHei';font-size:16px;line-height:1.5;\"></span>",
							"");
			result = result.replace("<br />\r\n \r\n<br />\r\n \r\n", "<br />");
			result = result
					.replace(
							"<br />\r\n\r\n\t\r\n<br />\r\n\r\n\t\r\n<br />",
							"<br />");

			// 取消webview浮动
			wb.setFocusableInTouchMode(false);
			// The page forces images to 95% width and sets white background, body padding and 150%
			// line height; the fragment is inserted between body tags.
			wb.loadDataWithBaseURL(
					"fake://not/needed",
					"<html><head><meta http-equiv='content-type' content='text/html;charset=utf-8'>"
							+ "<style type=\"text/css\">img{ width:95%}</style>"
							+ "<STYLE TYPE=\"text/css\"> "
							+ "BODY { margin:0; padding: 5px 3px 5px 5px; "
							+ "background-color:#ffffff;line-height:150%;} "
							+ "</STYLE><BODY TOPMARGIN=10 rightMargin=0 MARGINWIDTH=0 MARGINHEIGHT=0></head><body style=\"text-align:justify\">"
							+ new String(result.getBytes("utf-8"))
							+ "</body></html>", "text/html", "utf-8", "");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The WebView is touched before the try block, so a null wv throws to the caller instead of
	 * returning false.
	 */
	public static boolean setZxz(WebView wv,String s){
		wv.setFocusableInTouchMode(false);
		try {
			s = s.replace("&emsp;&emsp;&emsp;&emsp;", "　　");
			s = s.replace("&emsp;&emsp;&emsp;", "　　");
			s = s.replace("&emsp;&emsp;", "　　");
			s = s.replace("&nbsp; &nbsp; &nbsp; &nbsp;", "　　");
			s = s.replace("&nbsp;&nbsp;&nbsp;&nbsp;", "　　");
			s = s.replace("&nbsp;&nbsp;&nbsp; ", "　　");
			s = s.replace("&nbsp;&nbsp;&nbsp;", "　　");
			s = s.replace("&nbsp; &nbsp; ", "　　");
			s = s.replace("&nbsp;&nbsp;", "　　");
			
			// The test is for the exact lowercase "<html>" tag; every "<body" occurrence gets the
			// grey 14px, 1.5 line-height style.
			if (s.contains("<html>")) {
				s=s.replace("<body", "<body style=\"line-height:1.5;color:#666666;"
						+ "font-size:14px !important\"");
			} else {
				s="<html><head><title></title></head><body "
						+ "style=\"line-height:1.5;color:#666666;"
						+ "font-size:14px !important\">"
						+ s
						+ "</body></html>";
			}
			
			wv.loadDataWithBaseURL(
					"fake://not/needed",
					new String(s.getBytes("utf-8")),
					"text/html", "utf-8", "");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
