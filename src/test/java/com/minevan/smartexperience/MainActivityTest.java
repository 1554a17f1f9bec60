package com.minevan.smartexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startLoadsTheBundledWebApp() throws Exception {
    Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    assertNotNull(bridge);
    String url = shadowOf(bridge.getWebView()).getLastLoadedUrl();
    assertEquals("https://localhost", url);
    // Launch.page requests the empty path as "/", as the WebView would.
    assertTrue(Launch.page(bridge, url).contains("<title>Smart Experience</title>"));
  }
}
