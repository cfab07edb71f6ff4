/*
 * A marker interface with no methods; SearchFragment implements it.
 */
package app.search;

public interface SearchCallbacks {

}
