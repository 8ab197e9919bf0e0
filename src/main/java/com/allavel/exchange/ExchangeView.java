/*
 * Shows a remote exchange page inside a WebView that is configured from layout XML. The
 * constructor reads an app key from the manifest meta-data, and reads colour and category
 * attributes from the app's own resource namespace. It stores these in the fields, strips "#" from
 * the colours, URL-encodes every value into a URL template, enables JavaScript and loads the page.
 * Any exception during this setup is printed, and the view then stays unloaded. The getters and
 * setters only read or replace the stored strings and never reload the page.
 */
package com.allavel.exchange;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExchangeView extends WebView{
	
	private String TAG = "ExchangeView";
	private String backgroundColor = "";
	private String textColor = "";
	private String categorys = "";
	
	
	/**
	 * @return the backgroundColor
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the textColor
	 */
	public String getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor the textColor to set
	 */
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	/**
	 * @return the categorys
	 */
	public String getCategorys() {
		return categorys;
	}

	/**
	 * @param categorys the categorys to set
	 */
	public void setCategorys(String categorys) {
		this.categorys = categorys;
	}
	/**
	 * Inflation entry point, delegating with defStyle 0.
	 */
	public ExchangeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
    }

	public ExchangeView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

	    try {
	    	
	    	ApplicationInfo appInfo = null;
	    	PackageManager packageManager = context.getPackageManager();
	    	try
	    	{
	    		appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    	}
	    	catch (PackageManager.NameNotFoundException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	// If the package lookup failed, appInfo is still null and this dereference throws; the
	    	// outer catch absorbs it, so no page is loaded.
	    	String appkey = appInfo.metaData.getString("KS_EXCHANGE_APPKEY");
	    	
	    	String namespace = "http://schemas.android.com/apk/res/" + context.getPackageName();
	    	// getAttributeValue gives null for an absent attribute, and replace and urlEncode
	    	// later turn that null into an empty query parameter.
	    	categorys = attrs.getAttributeValue(namespace, "categorys");
	    	backgroundColor = attrs.getAttributeValue(namespace, "bgColor");
	    	// This local shadows the field and reaches the field only through the setter call
	    	// below.
	    	String textColor = attrs.getAttributeValue(namespace, "tColor");
	    	
	    	// Fill the placeholders of the exchange page URL with the URL-encoded values
	    	String url = "https://www.exchange.example/webservice/exchange.jsp?appkey={appkey}&tc={tc}&bc={bc}&c={c}";
	    	url = replace(url, "{appkey}", urlEncode(appkey));
	    	// For example, "#1A2B3C" becomes "1A2B3C" before encoding, so no "#" reaches the query
	    	// string.
	    	url = replace(url, "{bc}",  urlEncode(replace(backgroundColor, "#","")));
	    	url = replace(url, "{tc}",  urlEncode(replace(textColor, "#","")));
	    	url = replace(url, "{c}",  urlEncode(categorys));
	    	
	    	Log.v(TAG,"url = " + url);
	    	
		    // The int argument selects the inherited View overload rather than this class's String
		    // setter, so the backgroundColor field keeps the XML value.
		    this.setBackgroundColor(android.R.color.background_dark);
			this.setTextColor(textColor);
			this.getSettings().setJavaScriptEnabled(true);
			this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
	    	this.loadUrl(url);
	    	
	    } catch (Exception e) {
			e.printStackTrace();
		}  	
		
	}
	@Override
	public void loadUrl(String url)
	{
		super.loadUrl(url);
	}
	// Replaces every literal occurrence of target in orig with value
	private String replace(String orig, String target, String value) {
    	if (orig == null) {
    		return "";
    	}
    	int offset = -1;
    	StringBuffer buf = new StringBuffer();
    	// Each pass cuts orig just after the match, so inserted values are never rescanned; for
    	// example, ("a#b#", "#", "") gives "ab".
    	while ((offset = orig.indexOf(target)) >= 0) {
    		buf.append(orig.substring(0, offset));
    		buf.append(value);
    		orig = orig.substring(offset+target.length());
    	}
    	buf.append(orig);
    	return buf.toString();
    }
	
	/**
	 * Encodes as UTF-8 form data, so "news sports" becomes "news+sports"; null input yields "".
	 */
	public String urlEncode(String key){
		String outputStr = "";
		try {
			if(key!=null){
				outputStr = URLEncoder.encode(key, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		return outputStr;
	}
}
