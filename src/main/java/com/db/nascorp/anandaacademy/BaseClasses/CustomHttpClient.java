/*
 * Sends form-encoded POST and plain GET requests through Apache HttpClient and returns the
 * response body as a string. Any failure returns null, so callers such as AddAnnouncement treat
 * null as a failed request. Before each POST it asks Google Play services to install or update the
 * security provider. Errors from that step are only printed, and the request still goes ahead.
 */
package com.db.nascorp.anandaacademy.BaseClasses;

import android.util.Log;

import com.db.nascorp.anandaacademy.framework.application.OconnectApplication;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

	/**
	 * Takes the full URL and the form fields in send order. The same list is encoded into the body
	 * and then walked again to build the log line.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> nameValuePairs) {

		try {
			// OconnectApplication must already hold a context. The four checked exceptions caught
			// below are printed and swallowed, so the POST still runs.
			ProviderInstaller.installIfNeeded(
					OconnectApplication.getInstance().getContext());
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httpPost);

			// Collects "name = value " pairs for the log line; e.g. fields un=x and pwd=y give "un
			// = x pwd = *** ".
			String params="";

			String s = EntityUtils.toString(response.getEntity());
			for(NameValuePair postdata : nameValuePairs){

				// the password value is kept out of the log
				params += postdata.getName()+" = "+("pwd".equals(postdata.getName()) ? "***" : postdata.getValue())+" ";
			}
			if(s!= null){
				System.out.println("From "+url+" paramertes "+params+" get "+s);


				return s;}
			else
				return null;
		}
		catch (Exception e) {

			// Every exception, whether from encoding, connecting or reading the body, ends here
			// and becomes a null result.
			Log.v("sadasd",""+e);
			e.printStackTrace();
			return null;
			
		}
	}

	/**
	 * Same path as the POST but with no body and no security-provider step. Any exception is
	 * printed and turns into null.
	 */
	public static String executeHttpGet(String url) {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = httpClient.execute(httpGet);

			String s = EntityUtils.toString(response.getEntity());
			if(s!= null){
				System.out.println("From "+url+" get "+s);


				return s;}
			else
			{
				System.out.println("From "+url+" get null");
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.print(e.getMessage());
			return null;
		}

	}
}
