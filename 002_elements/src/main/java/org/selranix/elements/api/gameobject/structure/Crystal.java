/*
 * Structure with no members of its own, which earth elementals pick up and deposit.
 */
package org.selranix.elements.api.gameobject.structure;

import org.selranix.elements.api.gameobject.Structure;

public class Crystal extends Structure {}
