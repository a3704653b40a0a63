package com.zalvotia.kidbook.service;

/**
 * <p>衔接层</p>
 */
public interface Connector{
	
}
