/*
 * Plain holder for one partner row in the list: its server id plus display strings for name, phone
 * numbers, email and address.
 */
package com.welvatra.contactbeheer;

public class Customer {
	public int id;
	public String name;
	public String phone;
	public String gsm;
	public String email;
	public String zip;
	public String city;
	public String street;
		 
	public Customer(String name, String phone, String gsm, String email, String zip, String city, String street, int id) {
		this.name = name;
		this.phone = phone;
		this.gsm = gsm;
		this.email = email;
		this.zip = zip;
		this.city = city;
		this.street = street;
		this.id = id;
	}
}
