package com.welvatra.contactbeheer;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.odoocontactbeheer.R;

import odoo.OdooServer;
import org.apache.xmlrpc.webserver.WebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app with Robolectric as its host: the Odoo stand-in of stubs/, then the manifest's launcher
// activity, as Android launches it; once the contacts have loaded it prints what the list shows, a contact a line.
// The README's start command runs it; the plain test run leaves it out, as its name is no test's.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebServer odoo = OdooServer.start("DemoAndroidApp", "admin", "YOUR_PASSWORD");
		// The manifest's launcher activity; this gives null if the package has none.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welvatra.odoocontactbeheer");
		// Passing the launch intent lets the activity see the same intent as when Android starts
		// it.
		Activity app = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Waits for the first load of the contacts, as the tests do.
		ContactOverviewTest.awaitLoad();
		ListView list = app.findViewById(R.id.listViewContacts);
		for (int i = 0; i < list.getCount(); i++) {
			// A null row inflates a fresh row for each contact.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < row.getChildCount() - 1; c++) // the last is the delete view
				line.append(c == 0 ? "" : " | ").append(((TextView) row.getChildAt(c)).getText());
			System.out.println(line);
		}
		// Frees port 8072 for a later start.
		odoo.shutdown();
	}
}
