// Stand-in for zbar's SymbolSet: the symbols found by the last scan.
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol> {

	private final List<Symbol> symbols = new ArrayList<Symbol>();

	SymbolSet() {
	}

	@Override
	public boolean add(Symbol symbol) {
		return symbols.add(symbol);
	}

	@Override
	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}

	@Override
	public int size() {
		return symbols.size();
	}
}
