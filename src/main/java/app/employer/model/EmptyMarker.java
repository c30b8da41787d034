/*
 * Declares an empty public class with no fields or methods.
 */
package app.employer.model;

public class EmptyMarker {

}
