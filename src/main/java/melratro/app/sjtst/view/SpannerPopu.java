/*
 * Declares an empty class with no fields or methods.
 */
package melratro.app.sjtst.view;

public class SpannerPopu{
}
