/*
 * A DetailedItem subtype that declares no members of its own.
 */
package app.geo.service.item;

public class EmptyDetail extends DetailedItem {
}
