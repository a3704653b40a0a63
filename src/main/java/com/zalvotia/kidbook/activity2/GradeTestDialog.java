/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvotia.kidbook.activity2;

public class GradeTestDialog {
}
