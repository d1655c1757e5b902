/*
 * Structure with no members of its own; air and earth treat its tile as blocked.
 */
package org.selranix.elements.api.gameobject.structure;

import org.selranix.elements.api.gameobject.Structure;

public class Mountain extends Structure {}
