/*
 * Turns each Customer in the list into a row of the item_customer layout, with its name, street,
 * zip, city, phone, gsm and email each in its own text view, and stores the customer's id as the
 * tag of the row's delete view.
 */
package com.welvatra.contactbeheer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvatra.odoocontactbeheer.R;

import java.util.ArrayList;

public class CustomerAdapter extends ArrayAdapter<Customer> {

	public CustomerAdapter(Context context, ArrayList<Customer> customers) {
		// Resource 0 is never used, since getView inflates its own layout.
		super(context, 0, customers);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		Customer customer = getItem(position);
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.item_customer, parent, false);
		show(row, R.id.customerName, customer.name);
		show(row, R.id.customerStreet, customer.street);
		show(row, R.id.customerZip, customer.zip);
		show(row, R.id.customerCity, customer.city);
		show(row, R.id.customerPhone, customer.phone);
		show(row, R.id.customerGsm, customer.gsm);
		show(row, R.id.customerEmail, customer.email);
		row.findViewById(R.id.deleteCustomer).setTag(customer.id);
		return row;
	}

	private static void show(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
