/*
 * Connector implementation that adds no members; KidbookService hands out one instance.
 */
package com.zalvotia.kidbook.service;

public class KidbookConnector implements Connector{
	
	
}
