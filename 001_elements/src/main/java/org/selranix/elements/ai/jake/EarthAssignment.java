/*
 * Pairs an Earth with a crystal and the path between them, ordered by path distance so that a
 * sorted list starts with the shortest pairings.
 */
package org.selranix.elements.ai.jake;

import org.selranix.api.position.Path;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Crystal;

public class EarthAssignment implements Comparable<EarthAssignment> {

	private Earth earth;
	private Crystal crystal;
	private Path path;
	
	public EarthAssignment(Earth e, Crystal c, Path p){
		this.earth = e;
		this.crystal = c;
		this.path = p;
	}

	/**
	 * A null path sorts before any non-null path, and two nulls are equal. Example: distances 3
	 * and 8 give -5, so the 3-distance pairing sorts first.
	 */
	@Override
	public int compareTo(EarthAssignment o) {
		if(o.path == null) {			
			if(this.path == null) {
				return 0;
			}
			return 1;
		}
		
		if(this.path == null) return -1;
		return this.path.getDistance() - o.path.getDistance();
	}

	public Earth getEarth() {
		return earth;
	}

	public Crystal getCrystal() {
		return crystal;
	}

	public Path getPath() {
		return path;
	}
	
	@Override
	public String toString() {
		return path.getDistance()+" "+crystal.getPosition();
	}
}
