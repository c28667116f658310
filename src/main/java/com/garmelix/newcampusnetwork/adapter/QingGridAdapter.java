/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmelix.newcampusnetwork.adapter;

public class QingGridAdapter {
}
