/*
 * Stand-in for the maker's unpublished acmr.util library: only what acmr.excel calls.
 */
package acmr.util;

/**
 * An element that a ListHashMap finds by its key.
 */
public interface IKeyible {
	public String Key();
}
