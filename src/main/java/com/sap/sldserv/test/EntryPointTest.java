/*
 * Prints a fixed text after formatting it through ClientDialog.TextFormatMessage with the argument
 * 40.
 */
package com.sap.sldserv.test;

import com.sap.sldserv.vaclient.ClientDialog;

public class EntryPointTest {

	public static void main(String[] args) {
		String t = "Dialog of SLD service for J2EE VA tool. This is a swing implementation and will be replaced by Web Dynpro soon.";
		ClientDialog.TextFormatMessage msg = new ClientDialog.TextFormatMessage(t, 40);
		System.out.println(msg.toString());
	}

}
