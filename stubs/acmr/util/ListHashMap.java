/*
 * Stand-in for the maker's unpublished acmr.util library: only what acmr.excel calls.
 */
package acmr.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list that also maps each element's Key() to its index. add, add(index), remove(index) and
 * clear keep the map right; RecreateMaps rebuilds it after keys change.
 */
public class ListHashMap<T extends IKeyible> extends ArrayList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Integer> maps = new HashMap<String, Integer>();

	public ListHashMap() {
		super();
	}

	public Map<String, Integer> getMaps() {
		return maps;
	}

	public void RecreateMaps() {
		maps.clear();
		for (int i = 0; i < size(); i++) {
			maps.put(get(i).Key(), i);
		}
	}

	public boolean add(T e) {
		super.add(e);
		maps.put(e.Key(), size() - 1);
		return true;
	}

	public void add(int index, T e) {
		super.add(index, e);
		RecreateMaps();
	}

	public T remove(int index) {
		T e = super.remove(index);
		RecreateMaps();
		return e;
	}

	public void clear() {
		super.clear();
		maps.clear();
	}
}
