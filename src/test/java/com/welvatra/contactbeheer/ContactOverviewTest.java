/*
 * Drives ContactOverview under Robolectric against the XML-RPC server that OdooServer starts once
 * for the class. Before each test a fresh activity is built and its first contact load awaited;
 * the test then clicks buttons, dialog items and row views and checks the list, toasts and
 * dialogs. Requests run on background threads, so awaitLoad idles the main looper until the latest
 * dialog is a new one and has closed. network() swaps the default ProxySelector to fail
 * main-thread or all connections, and restoreNetwork puts the captured system selector back after
 * each test.
 */
package com.welvatra.contactbeheer;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.odoocontactbeheer.R;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import odoo.OdooServer;
import org.apache.xmlrpc.webserver.WebServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The tests share one stand-in: only "Jan De Smet" is deleted, and what is created adds to the others' lists.
@RunWith(RobolectricTestRunner.class)
public class ContactOverviewTest {
	private static WebServer odoo;
	/**
	 * Captured when the class loads, before any network() call, so restoreNetwork can put the real
	 * selector back.
	 */
	private static final ProxySelector systemProxies = ProxySelector.getDefault();
	/**
	 * Static so it carries across tests: the dialog the last awaitLoad ended on, which the dialog
	 * of a new request must differ from.
	 */
	private static Dialog lastLoad;
	private ContactOverview activity;

	@BeforeClass
	public static void startOdoo() throws Exception {
		odoo = OdooServer.start("DemoAndroidApp", "admin", "YOUR_PASSWORD");
	}

	@AfterClass
	public static void stopOdoo() {
		odoo.shutdown();
	}

	@Before
	public void open() throws Exception {
		// setup() runs the lifecycle through resume and visible, so the opening load has already
		// started when awaitLoad waits for it.
		activity = Robolectric.buildActivity(ContactOverview.class).setup().get();
		awaitLoad();
	}

	@After
	public void restoreNetwork() {
		ProxySelector.setDefault(systemProxies);
	}

	/** As on a device, a connection made on the main thread throws NetworkOnMainThreadException; without a server, each connection fails. */
	private static void network(boolean serverUp) {
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Checked first, so a main-thread request throws NetworkOnMainThreadException even
				// when serverUp is false.
				if (Looper.myLooper() == getMainLooper())
					throw new NetworkOnMainThreadException();
				if (!serverUp)
					throw new IllegalArgumentException("no server");
				return asList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/**
	 * Waits for the request that the last action started, which runs on a background thread: until the dialog
	 * showing meanwhile is gone, and so is the progress dialog of GetAllContactsAsync, if it started one.
	 */
	static void awaitLoad() throws InterruptedException {
		// Runs what is already posted to the main looper, such as the start of the request and its
		// dialog.
		shadowOf(getMainLooper()).idle();
		// Polls every 20 ms, at most 500 times or about 10 seconds, while the latest dialog is the
		// old one or still showing; each idle() lets results posted from the background thread be
		// handled.
		for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == lastLoad || ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		assertTrue("the request did not end", latest != lastLoad && !latest.isShowing());
		// The next call then waits for a newer dialog, so an action that opens none would fail it;
		// filter skips item 3 for that reason.
		lastLoad = latest;
	}

	/**
	 * Asks the adapter for a fresh view per position, passing null so none is recycled, so rows
	 * out of sight are included too.
	 */
	private List<View> rows() {
		ListView list = activity.findViewById(R.id.listViewContacts);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (View row : rows())
			names.add(text(row, R.id.customerName));
		return names;
	}

	private View row(String name) {
		for (View row : rows())
			if (text(row, R.id.customerName).equals(name))
				return row;
		throw new AssertionError(name + " is not listed");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The order is street, zip, city, phone, gsm, email, so in the tests index 2 is the city and
	 * index 4 the gsm number.
	 */
	private List<String> fields(String name) {
		View row = row(name);
		List<String> fields = new ArrayList<>();
		for (int id : new int[] {R.id.customerStreet, R.id.customerZip, R.id.customerCity, R.id.customerPhone, R.id.customerGsm, R.id.customerEmail})
			fields.add(text(row, id));
		return fields;
	}

	/**
	 * From the tests: item 0 lists everybody, 1 customers and 2 companies, while 3 opens a search
	 * dialog without a request, so only items 0 to 2 are awaited.
	 */
	private void filter(int item) throws InterruptedException {
		activity.findViewById(R.id.buttonFilter).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		if (item != 3)
			awaitLoad();
	}

	private AlertDialog newCustomerDialog(String name) {
		activity.findViewById(R.id.buttonNewCustomer).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.nameCustomerOrCompany)).setText(name);
		return dialog;
	}

	@Test
	public void openingListsThePartnersEachValueInItsField() {
		assertEquals(asList("Kerkstraat 12", "2000", "Antwerpen", "03 123 45 67", "0470 12 34 56", "anna@example.com"), fields("Anna Peeters"));
		// Fields that are empty in the data come back from the server as false, and the row shows
		// a space for each address part and a dash for the phone.
		assertEquals(asList(" ", " ", " ", "-", "0499 11 22 33", "lies@example.com"), fields("Lies Wouters"));
		assertTrue(names().containsAll(asList("Bakkerij Janssens", "Houthandel Claes")));
	}

	@Test
	public void createStoresTheTypedPartnerAsChecked() throws Exception {
		// The server is reachable, but any main-thread request throws, so the create passes only
		// if it runs in the background.
		network(true);
		AlertDialog dialog = newCustomerDialog("Drukkerij Vos");
		((TextView) dialog.findViewById(R.id.cityCustomerOrCompany)).setText("Leuven");
		((TextView) dialog.findViewById(R.id.gsmCustomerOrCompany)).setText("0478 00 11 22");
		((CheckBox) dialog.findViewById(R.id.isCompany)).setChecked(true);
		dialog.findViewById(R.id.buttonCreateNewCustomerOrCompany).performClick();
		awaitLoad();
		assertFalse(dialog.isShowing());
		List<String> vos = fields("Drukkerij Vos");
		assertEquals("Leuven", vos.get(2));
		assertEquals("0478 00 11 22", vos.get(4));
		filter(2);
		assertTrue(names().contains("Drukkerij Vos"));
	}

	@Test
	public void aFailedCreateSaysSoAndListsNothing() throws Exception {
		// Every connection fails, so the create request fails and the activity shows the
		// createFailed toast.
		network(false);
		AlertDialog dialog = newCustomerDialog("Garage Peeters");
		dialog.findViewById(R.id.buttonCreateNewCustomerOrCompany).performClick();
		awaitLoad();
		assertEquals(activity.getString(R.string.createFailed), ShadowToast.getTextOfLatestToast());
		// Restored first, so the reload in filter(0) reaches the server and shows that nothing was
		// stored.
		restoreNetwork();
		filter(0);
		assertFalse(names().contains("Garage Peeters"));
	}

	@Test
	public void aShortNameWarnsAndCreatesNothingAndCancelCloses() throws Exception {
		// A three-letter name is refused before any request: the click awaits nothing and the
		// dialog stays open.
		AlertDialog dialog = newCustomerDialog("Vos");
		dialog.findViewById(R.id.buttonCreateNewCustomerOrCompany).performClick();
		assertEquals(activity.getString(R.string.newCustomerOrCompanyNameToShort), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.buttonCancelNewCustomerOrCompany).performClick();
		assertFalse(dialog.isShowing());
		filter(0);
		assertFalse(names().contains("Vos"));
	}

	@Test
	public void filterListsCustomersCompaniesThenEverybody() throws Exception {
		filter(1);
		List<String> customers = names();
		assertTrue(customers.containsAll(asList("Anna Peeters", "Bakkerij Janssens", "Lies Wouters")));
		assertFalse(customers.contains("Houthandel Claes"));
		filter(2);
		List<String> companies = names();
		assertTrue(companies.containsAll(asList("Bakkerij Janssens", "Houthandel Claes")));
		assertFalse(companies.contains("Anna Peeters"));
		filter(0);
		assertTrue(names().containsAll(asList("Anna Peeters", "Houthandel Claes")));
	}

	@Test
	public void searchListsThePartnersWhoseNameHoldsTheText() throws Exception {
		filter(3);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) search.findViewById(10)).setText("JANS");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitLoad();
		assertEquals(asList("Bakkerij Janssens"), names());
	}

	@Test
	public void deleteHintsThenALongPressRemovesThePartner() throws Exception {
		network(true);
		View delete = row("Jan De Smet").findViewById(R.id.deleteCustomer);
		// A plain click only shows a hint; the long press sends the delete for the id that
		// CustomerAdapter put in the view's tag.
		delete.performClick();
		assertEquals(activity.getString(R.string.deleteCustomerLongPressInfo), ShadowToast.getTextOfLatestToast());
		delete.performLongClick();
		awaitLoad();
		assertFalse(names().contains("Jan De Smet"));
	}

	@Test
	public void deleteWithoutNetworkWarnsAndRemovesNothing() throws Exception {
		// With no active network the long press warns without sending a request, so no awaitLoad
		// follows it.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		View delete = row("Anna Peeters").findViewById(R.id.deleteCustomer);
		delete.performClick();
		delete.performLongClick();
		assertEquals(activity.getString(R.string.noInternetWarning), ShadowToast.getTextOfLatestToast());
		filter(0);
		assertTrue(names().contains("Anna Peeters"));
	}

	@Test
	public void connectAnswersTheUidOrAnErrorCode() throws Exception {
		// Expected: the uid 1 that the server gives the admin, -1 for a refused login, and -2 when
		// no server can be reached on port 1.
		assertEquals(1, activity.Connect("odoo-server.example", 8072, "DemoAndroidApp", "admin", "YOUR_PASSWORD"));
		assertEquals(-1, activity.Connect("odoo-server.example", 8072, "DemoAndroidApp", "admin", "wrong"));
		assertEquals(-2, activity.Connect("odoo-server.example", 1, "DemoAndroidApp", "admin", "YOUR_PASSWORD"));
	}

	@Test
	public void theOptionsMenuHoldsSettingsAndHandlesIt() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Settings", settings.getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(settings));
	}
}
