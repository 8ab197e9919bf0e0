/*
 * Robolectric tests that check ExchangeView loads its exchange page URL as soon as it is
 * constructed, with query parameters taken from its layout attributes.
 */
package com.allavel.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExchangeViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void loadsTheExchangePageFilledFromManifestAndLayout() {
		int layout = context.getResources().getIdentifier("exchange", "layout", context.getPackageName());
		ExchangeView view = (ExchangeView) LayoutInflater.from(context).inflate(layout, null);

		// The expected query encodes the comma in the category list as %2C.
		assertEquals("https://www.exchange.example/webservice/exchange.jsp"
				+ "?appkey=sample-key&tc=FF0000&bc=FFFFFF&c=games%2Ctools",
				shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void layoutWithoutTheAttributesLoadsThePageWithEmptyValues() {
		// With an empty attribute set the key still appears, so it does not come from the layout
		// attributes. Missing colors and categories stay in the query as empty parameters.
		ExchangeView view = new ExchangeView(context, Robolectric.buildAttributeSet().build());

		assertEquals("https://www.exchange.example/webservice/exchange.jsp"
				+ "?appkey=sample-key&tc=&bc=&c=",
				shadowOf(view).getLastLoadedUrl());
	}
}
