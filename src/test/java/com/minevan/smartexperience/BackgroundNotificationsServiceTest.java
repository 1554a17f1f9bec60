/*
 * Checks under Robolectric that a data message given to BackgroundNotificationsService through
 * Launch.push leaves each of its pairs under its own key in Launch.runnerStore.
 */
package com.minevan.smartexperience;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationsServiceTest {
  @Test
  public void dataMessageRunsTheRunnerScript() {
    Launch.push(Map.of("orderId", "42", "status", "shipped"));
    // The null default makes a key that was never stored fail here instead of matching.
    assertEquals("42", Launch.runnerStore().getString("orderId", null));
    assertEquals("shipped", Launch.runnerStore().getString("status", null));
  }
}
