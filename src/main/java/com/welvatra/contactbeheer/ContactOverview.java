/*
 * Shows partner records fetched from a remote XML-RPC server in a list and lets the user create,
 * filter, search and delete them. Every load goes through GetAllContactsAsync: it picks one of
 * four search_read queries from recordsToGet (and nameToSearchFor for name searches) and stores
 * the rows in fullList. Then, on the UI thread, parseDataInLijsten turns the rows into Customer
 * objects in a fresh CustomerAdapter. Create and delete calls run on plain background threads and,
 * on success, start a new load so the list shows the change. The host, port, database, uid and
 * password fields are shared by all server calls.
 */
package com.welvatra.contactbeheer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.odoocontactbeheer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public 	class			ContactOverview		extends 				Activity
{
	/**
	 * User id passed as the second credential in every execute_kw call; Connect returns a login
	 * uid but does not store it here.
	 */
	private int 			uid = 1;
	ArrayList<Object> 		customerArray 		= new ArrayList<Object>();
	ArrayList<Object> 		companyArray 		= new ArrayList<Object>();
	int 					finished 			= 0;

	/**
	 * Rows from the most recent search_read, each a map of field name to value; set to null when
	 * the query throws XmlRpcException.
	 */
	List<Object>						fullList 			= null;
	Context 																			context;
	ListView 																			listViewContacts;
	/**
	 * Text matched with the ilike operator when recordsToGet is 3; set by the search dialog before
	 * it starts a load.
	 */
	String 																				nameToSearchFor 	= "";


	/**
	 * Starts the first load at once, then wires the new-customer button to a dialog whose create
	 * button checks the name and sends a create call.
	 */
	protected void 			onCreate			(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_overview);
		context = this;
		// A new task is built for each load because an AsyncTask instance can be executed only
		// once.
		new 					GetAllContactsAsync().execute();
		Button 					buttonNewCustomer		=		(Button) findViewById(R.id.buttonNewCustomer);
		buttonNewCustomer.setOnClickListener			(new View.OnClickListener() {
			public void onClick(View v) {

				final View dialogView = 															View.inflate(context, R.layout.dialog_new_customer, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context); 			alertDialogBuilder.setView(dialogView);
				final AlertDialog alertDialog = 														alertDialogBuilder.create();
				alertDialog.show();
				// The dialog's buttons are looked up after show(), once the dialog has installed
				// its content view.
				final Button createButton = 														(Button) alertDialog.findViewById(R.id.buttonCreateNewCustomerOrCompany);
				createButton.setOnClickListener(											new View.OnClickListener() {
					public void onClick(View v) {

						final TextView nameCustomerOrCompany 		=		(TextView) 									dialogView.findViewById(R.id.nameCustomerOrCompany);
						final TextView streetCustomerOrCompany 		= 		(TextView) 									dialogView.findViewById(R.id.streetCustomerOrCompany);
						final TextView cityCustomerOrCompany 		= 		(TextView) 									dialogView.findViewById(R.id.cityCustomerOrCompany);
						final TextView phoneCustomerOrCompany 		= 		(TextView) 									dialogView.findViewById(R.id.phoneCustomerOrCompany);
						final TextView mobileCustomerOrCompany 		= 		(TextView) 									dialogView.findViewById(R.id.gsmCustomerOrCompany);
						final TextView websiteCustomerOrCompany 	= 		(TextView) 									dialogView.findViewById(R.id.websiteCustomerOrCompany);
						final CheckBox isCompany 					=		(CheckBox) 									dialogView.findViewById(R.id.isCompany);

						String 					nameNewCustOrComp       =      		 		nameCustomerOrCompany.getText().toString();
						String 					streetNewCustOrComp     =      		 		streetCustomerOrCompany.getText().toString();
						String 					cityNewCustOrComp       = 		 			cityCustomerOrCompany.getText().toString();
						String 					phoneNewCustOrComp      =      		 		phoneCustomerOrCompany.getText().toString();
						String 					mobileNewCustOrComp     =      		 		mobileCustomerOrCompany.getText().toString();
						String 					websiteNewCustOrComp    =      		 		websiteCustomerOrCompany.getText().toString();


						final boolean isCompanyTrueOrFalse = isCompany.isChecked();
						Log.i("TrueOrFalse", ""+isCompanyTrueOrFalse);


						// Names of three characters or fewer are rejected: "Bob" (3) highlights
						// the field and shows a centred toast with the dialog left open, while
						// "Anna" (4) goes on to the create call.
						if (nameNewCustOrComp.length() <= 3) {
							nameCustomerOrCompany.setBackgroundColor(									Color.parseColor("#FAC937"));
							nameCustomerOrCompany.setHintTextColor(										Color.WHITE);
							Toast 			toast		 		=			Toast.makeText									(ContactOverview.this, context.getString(R.string.newCustomerOrCompanyNameToShort), Toast.LENGTH_LONG);
							toast.setGravity(																Gravity.CENTER, 0, 0);
							toast.show(); }
						else {
							// Clears the highlight a previous rejection may have set before the
							// record is sent.
							nameCustomerOrCompany.setBackgroundColor(									Color.WHITE);
							nameCustomerOrCompany.setHintTextColor(										Color.parseColor("#bbbbbb"));
							XmlRpcClient      models    	= 					null;
							try {
								// The object endpoint is built from the url and port fields; a
								// malformed URL only prints the exception.
								models 							 	= 											new XmlRpcClient() {{ setConfig(new XmlRpcClientConfigImpl() {{

									setServerURL(new URL(String.format("http://%s:" + port + "/xmlrpc/2/object", url))); }});
								}}; } catch (MalformedURLException e) {
								// The network call runs on its own thread because Android does not
								// allow network access on the main thread; client is a final copy
								// so the anonymous thread can use it.
								e.printStackTrace(); } final XmlRpcClient client = models; new Thread() { public void run() { try {

								// Calls create on res.partner with one map of field values;
								// is_company carries the checkbox state as a boolean, the rest the
								// raw text, empty strings included.
								client.execute("execute_kw",
										Arrays.asList(dbName, uid, pwd,
												"res.partner",     "create",
												Arrays.asList(new HashMap() {{
													put("name",      nameNewCustOrComp);
													put("street",    streetNewCustOrComp);
													put("city",      cityNewCustOrComp);
													put("phone",     phoneNewCustOrComp);
													put("mobile",    mobileNewCustOrComp);
													put("website",   websiteNewCustOrComp);
													put("is_company", isCompanyTrueOrFalse);
												}}))); Log.i("Creating customer / company", "Succesfully added the customer / company");
								// View changes are posted back to the UI thread; a successful
								// create closes the dialog and reloads the list with whatever
								// filter recordsToGet holds.
								runOnUiThread(new Runnable() { public void run() { alertDialog.cancel();
								new 				GetAllContactsAsync().execute(); } }); } catch (XmlRpcException e) {
								// On an XmlRpcException the user sees the create-failed toast and
								// the dialog closes, discarding the entered values.
								e.printStackTrace(); runOnUiThread(new Runnable() { public void run() {
								Toast.makeText(context, context.getString(R.string.createFailed), Toast.LENGTH_LONG).show();
								alertDialog.cancel(); } }); } } }.start(); } } }); // This closes the create button

				// Cancel closes the dialog without sending anything.
				final Button cancelButton = 		(Button) 												alertDialog.findViewById(R.id.buttonCancelNewCustomerOrCompany);
				cancelButton.setOnClickListener(								new View.OnClickListener() {
					public void onClick(View v) {
						alertDialog.cancel(); } }); } });
	} // END ON CREATE


	/**
	 * Rebuilds the list from fullList: a new adapter replaces the old one, so rows from earlier
	 * loads disappear, and each record yields one Customer. Any exception, such as fullList being
	 * null after a failed fetch or a key whose value is null, stops parsing and shows the
	 * load-failed toast; customers added before that point stay listed.
	 */
	private void parseDataInLijsten() {
		String 							street			= 	null;
		String 							city			= 	null;
		String 							name    		= 	null;
		String 							phone			= 	null;
		String 							gsm   			= 	null;
		String 					email				=   null;
		String 											zip 			= 	null;
		String 											id 				= 	null;
		HashMap<String, String> 						map 			= 	new HashMap<String, String>();

		ArrayList<Customer> 							arrayOfCustomers 	= new ArrayList<Customer>();
		adapter = 										new CustomerAdapter(this, arrayOfCustomers);
		ListView 										listView 			= (ListView) findViewById(R.id.listViewContacts);
		listView.setAdapter(adapter);


		int teller = 									0;
		try{HashMap<?,?> partner; int teller2;

			while (teller < fullList.size()) {

				// Each row is a map keyed by field name; teller2 counts the keys so each branch
				// below handles exactly one of them.
				partner = 								(HashMap<?,?>) fullList.get(teller); teller2 = 0;

				// The values are read by name, in the order the branches below expect them
				for (String key : new String[] {"street", "id", "mobile", "website", "city", "email", "phone", "name", "zip"}) { Object object = partner.get(key);
					teller2++;

					if (teller2 == 1) { street = 		object.toString();
						// A fresh map starts with the first key of every record. Values whose
						// string form is "false" or empty are shown as a single space.
						map = 							new HashMap<String, String>();													   		if ("false".equals(street) || "".equals(street)) street = " ";
						map.put("street", 				street);																								   } // END IF TELLER == 1
					if (teller2 == 2) { id = 			object.toString();
						map.put("id", 					id); 																									   } // END IF TELLER == 2
					if (teller2 == 3) { gsm = 			object.toString();
						map.put("gsm", 					gsm); 																									   } // END IF TELLER == 3
					if (teller2 == 4) { String website= object.toString();
						if ("false".equals(website) || "".equals(website)) website = " ";														   		 map.put("website", website); 																							   } // END IF TELLER == 4

					// The " - " suffix goes only into map; the Customer gets the city without it.
					if (teller2 == 5) { city = 			object.toString();
						if ("false".equals(city) || "".equals(city)) city = " ";																   			 map.put("city", city + " - "); 																						   } // END IF TELLER == 5

					if (teller2 == 6) { email = 		object.toString();
						map.put("email", 				email); } // END IF TELLER == 6

					if (teller2 == 7) { phone = 		object.toString();
						// An empty phone is shown as "-" rather than a blank.
						if ("false".equals(phone) || "".equals(phone)) phone = "-";															   	  		 map.put("phone", phone); 																					   } // END IF TELLER == 7
					if (teller2 == 8) {	name = 			object.toString();
						map.put("name", 				name);																									   } // END IF TELLER == 8
					if (teller2 == 9) { zip = 			object.toString();

						if ("false".equals(zip) || "".equals(zip)) zip = " "; 																			     map.put("zip", zip);
						// The ninth key completes the record: the Customer is built from the
						// values the earlier branches gathered, with the id parsed to int, and
						// added to the adapter that feeds the list view.
						Customer 								newCustomer = new Customer(name,phone,gsm,email,zip,city,street,Integer.parseInt(id)); adapter.add(newCustomer); } // END IF TELLER == 9
				} // END FOR LOOP

				teller++;

			} // END OF WHILE

		}
		catch(Exception e) { Log.i("murp","murp"); Toast.makeText(this, getString(R.string.loadFailed), Toast.LENGTH_LONG).show(); }
	}


	/**
	 * Offers four choices whose positions 0 to 3 become recordsToGet: everybody, customers,
	 * companies and search by name.
	 */
	public void 																			buttonClickFilter(View v) {
		final 		CharSequence[] 														items = {context.getText(R.string.everybodySelection), context.getText(R.string.customerSelection), context.getText(R.string.companiesSelection), context.getText(R.string.searchByNameSelection)};
		AlertDialog.Builder 															builder = new AlertDialog.Builder(this); builder.setTitle(R.string.selectionTitle);
		builder.setNegativeButton(R.string.cancel, 										null);
		builder.setItems(items, 														new DialogInterface.OnClickListener() {
			public void 																onClick(DialogInterface dialog, int item) {
				if (item == 0) recordsToGet = 											0;
				if (item == 1) recordsToGet = 											1;
				if (item == 2) recordsToGet = 											2;
				// For a name search the load is deferred: the search dialog starts it once the
				// user confirms a name.
				if (item == 3) { recordsToGet = 										3; searchByNameDialog(); }

				if(recordsToGet != 3) new 												GetAllContactsAsync().execute(); } });
		AlertDialog 																	alert = builder.create(); alert.show();
	}

	
		/**
		 * Asks for a partial name; confirming stores it in nameToSearchFor and starts a load,
		 * which runs the name query because buttonClickFilter has already set recordsToGet to 3.
		 */
		public void 																		searchByNameDialog() {
			final EditText 																	input = new EditText(this); input.setId(10);
			AlertDialog.Builder 															builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.searchByName);
			builder.setMessage(R.string.partialSearchDescription);
			builder.setView(input);
			builder.setPositiveButton(R.string.search,    									new DialogInterface.OnClickListener() {
				public void 																onClick(DialogInterface dialog, int whichButton) {

					String 																name = input.getText().toString(); Log.d("NAME", "Name to search on: " + name);

					nameToSearchFor = name;

					new 																GetAllContactsAsync().execute(); } });
	        
			builder.setNegativeButton(R.string.cancel,    									new DialogInterface.OnClickListener() {
				public void 																onClick(DialogInterface dialog, int which) {
					// Do nothing.
				}
			});

			AlertDialog 																	alert = builder.create();
			// Requests the soft keyboard as soon as the dialog appears so the user can type right
			// away.
			alert.getWindow().setSoftInputMode(												WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alert.show();
		}


		/**
		 * A tap only explains that deleting needs a long press and attaches the long-click
		 * listener to the delete view; a later long press on it removes the partner whose id is in
		 * that view's tag. Any failure, such as a missing or non-numeric tag, is only logged.
		 */
		public void 																		clickDeleteRecord(View imageView) {
			try {  																			final TextView deleteCustomer = (TextView) imageView.findViewById(R.id.deleteCustomer);
				final int 																id = Integer.parseInt(deleteCustomer.getTag().toString());
				Toast 																	toast = Toast.makeText(this, context.getString(R.string.deleteCustomerLongPressInfo), Toast.LENGTH_LONG);
				toast.show();
				Log.i("id", "id: " + id);

				deleteCustomer.setOnLongClickListener( 									new View.OnLongClickListener() {
					public boolean 															onLongClick(View arg0) {

						Log.i("Longpress!", "Lets delete the customer.");
						removeCustomerFromDb(id);
						return true; } });
			} catch(Exception e) {

				Log.i("Delete customer", "Trying to delete demo data. Do not remove this! Error: " + e); } }


	/**
	 * Sends unlink for one id, wrapped as a list holding a list of ids, only when a network is
	 * reported; otherwise it shows the no-internet toast. Success reloads the list on the UI
	 * thread; an XmlRpcException shows the delete-failed toast.
	 */
	private void 															removeCustomerFromDb(int idCustomerToRemove) {
		if (isNetworkConnected()) {

			XmlRpcClient                                        models	 =		null;
			try {																					models = 			new XmlRpcClient() {{
				setConfig(																			new XmlRpcClientConfigImpl() {{	setServerURL(

						new URL(String.format("http://%s:%s/xmlrpc/2/object", url, port))); // NOTE: Port has to match the port af server
				} });
			}
			}; } catch (MalformedURLException e) 	{ 		e.printStackTrace(); }

			// The call runs on a separate thread and posts its view work back through
			// runOnUiThread.
			final XmlRpcClient client = models; new Thread() { public void run() {
			try {								 	client.execute(

					"execute_kw",	Arrays.asList(
					dbName, uid, pwd,
					"res.partner", "unlink",
					Arrays.asList(
							Arrays.asList(
									idCustomerToRemove)))); runOnUiThread(new Runnable() { public void run() { new GetAllContactsAsync().execute(); } }); } catch (XmlRpcException e) { e.printStackTrace();
									runOnUiThread(new Runnable() { public void run() { Toast.makeText(context, context.getString(R.string.deleteFailed), Toast.LENGTH_LONG).show(); } }); } } }.start(); }
		else Toast.makeText(this, context.getString(R.string.noInternetWarning), Toast.LENGTH_LONG).show(); }


	/**
	 * Logs in through the common endpoint and returns the user id on success, -1 when the answer
	 * is not an Integer, -2 on an XmlRpcException and -3 on any other exception, with a toast in
	 * the last two cases. Extensions are enabled on this client only. The local uid shadows the
	 * field, which stays unchanged.
	 */
	public int Connect(																String url, int port, String db, String username, String password)
			throws MalformedURLException { XmlRpcClient 									xmlrpcLogin =
			new XmlRpcClient(); org.apache.xmlrpc.client.XmlRpcClientConfigImpl
			xmlrpcConfigLogin = new org.apache.xmlrpc.client.XmlRpcClientConfigImpl(); xmlrpcConfigLogin.
			setEnabledForExtensions(true); xmlrpcConfigLogin.setServerURL
			(new URL("http", url, port,"/xmlrpc/common")); xmlrpcLogin.
			setConfig(xmlrpcConfigLogin); int uid = 0; try { Object[] 					params = {db, username, password};
			Object id = xmlrpcLogin.execute("login", params); if
			(id instanceof Integer) uid = 													(Integer) id; else { Log.i("Succes",
					"No XMLRPCException"); uid = -1; } } catch (XmlRpcException e) { Log.i("ERROR", 	" XMLRPCException2 : " + e.toString());
				Toast.makeText										(this, "-2: " + e.toString(), Toast.LENGTH_LONG).show(); uid = -2; } catch
				(Exception e) { Log.i("ERROR", 												" XMLRPCException3 : " + e.toString());
				Toast.makeText										(this, "-3: " + e.toString(), Toast.LENGTH_LONG).show(); uid = -3; }
			return uid; }

		private 																	boolean isNetworkConnected() {
			ConnectivityManager 													cm = 			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo 															ni = 			cm.getActiveNetworkInfo();
			// Only checks that an active network is reported, not that it is connected.
			return ni != null; }


		public 																	boolean							onCreateOptionsMenu(
				Menu 																	menu) {                getMenuInflater().
				inflate(R.menu.main, 																menu); return true; }

		/**
		 * The settings item is consumed with no further action; other items get the default
		 * handling.
		 */
		@Override
		public 																	boolean	onOptionsItemSelected(
				MenuItem 																item) {                 int 				id =
				item.getItemId(); if (id 																	== R.id.action_settings) return true;
			return super.onOptionsItemSelected(														item); }

		/**
		 * Chooses the query for the next load: 0 every partner with a non-empty name, 1 customer
		 * flag set, 2 company flag set, 3 name matching nameToSearchFor. A successful load resets
		 * it to 0.
		 */
		int 															recordsToGet =
				0;
		/**
		 * Replaced on every parse; new Customer rows are added through it.
		 */
		CustomerAdapter					adapter;
		private ProgressDialog 														progressDialog;
		final String 															url 		=	"odoo-server.example";
		final int 																port 		=	8072;
		final String 															dbName 		=	"DemoAndroidApp";
		private String 															pwd 		=	"YOUR_PASSWORD";
		GetAllContactsAsync 													getAllContactsAsync 		= 	new GetAllContactsAsync();

		/**
		 * For each load, onPreExecute shows a blocking progress dialog, doInBackground fetches
		 * rows into fullList, and onPostExecute hides the dialog and rebuilds the list on the UI
		 * thread.
		 */
		private class GetAllContactsAsync 										extends 		AsyncTask<Void, Integer, Void> {
			@Override
			protected void 															onPreExecute() {
				// The user cannot dismiss this dialog; its bar runs from 0 to a maximum of 100.
				progressDialog = 										new ProgressDialog(ContactOverview.this); progressDialog.setProgressStyle(

						ProgressDialog.STYLE_HORIZONTAL); progressDialog.setTitle	(R.string.loading); progressDialog.setMessage
						(getString(R.string.loadingMessage)); progressDialog.setCancelable(false); progressDialog.setIndeterminate
						(false); progressDialog.setMax(100); progressDialog.setProgress(0); progressDialog.show();     }
			/**
			 * Pauses about 200 ms by waiting on the task's own monitor, then builds a client and
			 * runs the single search_read chosen by recordsToGet, each asking for the same eight
			 * display fields. An interrupt during the pause skips the fetch and leaves fullList
			 * unchanged.
			 */
			@Override
			protected Void 															doInBackground(
					Void... 																params) { try { synchronized (
					this) { int 															counter =
					0; this.wait(200); XmlRpcClient 										models 	= 	null;
				try { models = new XmlRpcClient(){{ setConfig(new XmlRpcClientConfigImpl() {{                                               setServerURL(

				     new URL(String.format("http://%s:%s/xmlrpc/2/object", url, port))); // NOTE: Port has to match the port af server
				}
				}); }
				}; } catch (MalformedURLException e) { e.printStackTrace(); }                                              counter += 20; publishProgress(counter);
					// The domain keeps only partners whose name is not empty.
					try {               if (recordsToGet == 												0) { fullList = Arrays.asList

											((Object[]) models.execute("execute_kw", Arrays.asList(																		dbName, uid, pwd, "res.partner", "search_read", Arrays.asList(Arrays.asList(Arrays.asList("name", "!=", ""))), new HashMap() {{ put("fields", Arrays.asList("name", "phone", "mobile", "email", "website", "street", "city", "zip")); put("limit", 0); }}))); 													} // END IF FOR EVERYBODY
										if (recordsToGet ==                                                   	  1)  { fullList = Arrays.asList((Object[]) models.execute("execute_kw", Arrays.asList(																		dbName, uid, pwd, "res.partner", "search_read", Arrays.asList(Arrays.asList(Arrays.asList("customer", "=", true))), new HashMap() {{ put("fields", Arrays.asList("name", "phone", "mobile", "email", "website", "street", "city", "zip")); put("limit", 0); }}))); 													} // END IF FOR CUSTOMERS
										if (recordsToGet == 											  2) 	{ fullList = Arrays.asList((Object[]) models.execute("execute_kw", Arrays.asList(																		dbName, uid, pwd, "res.partner", "search_read", Arrays.asList(Arrays.asList(Arrays.asList("is_company", "=", true))), new HashMap() {{ put("fields", Arrays.asList("name", "phone", "mobile", "email", "website", "street", "city", "zip")); put("limit", 0); }}))); 													} // END IF FOR COMPANIES
										// Uses the ilike operator on name with nameToSearchFor for
										// the partial search described in the dialog.
										if (recordsToGet ==												      3) 	{ Log.i("nameToSearchFor", "nameToSearchFor + " + nameToSearchFor); fullList = Arrays.asList((Object[]) models.execute("execute_kw", Arrays.asList(																		dbName, uid, pwd, "res.partner", "search_read", Arrays.asList(Arrays.asList(Arrays.asList("name", "ilike", nameToSearchFor))), new HashMap() {{ put("fields", Arrays.asList("name", "phone", "mobile", "email", "website", "street", "city", "zip")); put("limit", 0); }}))); 													} // END IF FOR SEARCH BY NAME

										// Only a successful query resets the filter to 0 and
										// advances the bar through 20, 50, 80, 100 and 110, the
										// last published twice; after an XmlRpcException fullList
										// is null and 20 is published again before parsing reports
										// the failure.
										recordsToGet 					= 																						0; counter 								+= 														30; publishProgress(counter); counter += 30;
				publishProgress																										(counter); counter += 20;
				publishProgress(																									counter); counter += 10;
				publishProgress(																									counter); } catch (XmlRpcException e)  {
					e.printStackTrace(); fullList = null; }
				publishProgress(																									counter); } } catch (InterruptedException
				e) { e.printStackTrace(); } return null; }
			/**
			 * onProgressUpdate moves the bar to the published value; onPostExecute hides the
			 * dialog and parses fullList, so a failed load still ends in the failure toast.
			 */
			@Override
			protected void 															onProgressUpdate(
					Integer... 																values) { progressDialog.setProgress(

					values[0]); } @Override protected 														void onPostExecute(
					Void 																	aVoid) { progressDialog.dismiss(); parseDataInLijsten(); }

		} }
