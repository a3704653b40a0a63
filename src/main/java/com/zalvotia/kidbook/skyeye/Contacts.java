package com.zalvotia.kidbook.skyeye;

/**
 * One device contact, element of {@link ContactsDTO}; no field of it is read by the app.
 */
public class Contacts {
}
