/*
 * Main activity that inherits all of its behaviour from Capacitor's BridgeActivity and adds
 * nothing.
 */
package com.minevan.smartexperience;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}
