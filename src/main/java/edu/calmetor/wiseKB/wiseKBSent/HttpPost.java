/*
 * Sends text as a UTF-8 plain-text POST body to a URL and returns the whole response body, decoded
 * as UTF-8.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 분석기 서비스에 텍스트를 POST 로 보내고 응답 본문(JSON)을 받는다.
 */
public class HttpPost {

	public static String sendPost(String url, String text) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The body is written and its stream closed before getInputStream, which sends the request
		// and reads the reply; an HTTP error status makes getInputStream throw an IOException.
		try (InputStream in = con.getInputStream()) {
			in.transferTo(body);
		}
		return body.toString(StandardCharsets.UTF_8);
	}
}
