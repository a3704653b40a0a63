/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmebex.lib.feedback;

public class FeedBack {

}
