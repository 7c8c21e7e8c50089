/*
 * Declares an empty class with no fields or methods.
 */
package com.valdelix.melratro.sjtst.view;

public class SpannerPopu {

}
