/*
 * Checks the Elements selectors and ElementsFilters predicates on small worlds from Matches.
 * Elementals are given crystals, fire or water through setters, and each filter must select
 * exactly the expected objects, in world order. The last test counts tiles and objects selected by
 * each constant.
 */
package org.selranix.elements.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.set;
import static org.selranix.elements.Matches.world;

import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.game.attribute.setter.CoreProxy;

class ElementsFiltersTest {

    @Test
    void crystalAndAttributeFiltersSelectTheRightElementals() {
        // Earths stand at (1, 0) and (2, 0), airs at (3, 0) and (4, 0); the first earth gets a
        // crystal, the first air fire and the second earth water.
        World world = world("BEEAAC", "#~...b");
        List<Earth> earths = world.get(Elements.EARTH);
        new CoreProxy(earths.get(0)).create(EarthSetter.class).hasCrystal(9);
        List<Air> airs = world.get(Elements.AIR);
        set(airs.get(0)).hasFire(true);
        set(earths.get(1)).hasWater(true);

        assertEquals(List.of(earths.get(0)), world.get(Elements.EARTH, ElementsFilters.HAS_CRYSTAL));
        assertEquals(List.of(earths.get(1)), world.get(Elements.EARTH, ElementsFilters.NO_CRYSTAL));
        assertEquals(List.of(airs.get(0)), world.get(Elements.AIR, ElementsFilters.hasFire()));
        assertEquals(List.of(earths.get(1)), world.get(Elements.ELEMENTAL, ElementsFilters.hasWater()));
        // The crystal does not count as an attribute, so hasAttribute gives the water earth and
        // the fire air, and noAttribute the crystal carrier and the plain air.
        assertEquals(List.of(earths.get(1), airs.get(0)), world.get(Elements.ELEMENTAL, ElementsFilters.hasAttribute()));
        assertEquals(List.of(earths.get(0), airs.get(1)), world.get(Elements.ELEMENTAL, ElementsFilters.noAttribute()));
    }

    @Test
    void adjacentToKeepsOnlyWhatStandsNextToOne() {
        // The earth at (1, 0) touches the base at (0, 0); the one at (4, 0) has the team 1 base
        // only diagonally at (5, 1), which the test expects not to count.
        World world = world("BE..EC", ".....b");
        Predicate<Elemental> nextToABase = ElementsFilters.adjacentTo(Base.class);
        assertTrue(nextToABase.test(at(world, Earth.class, 1, 0)));
        assertFalse(nextToABase.test(at(world, Earth.class, 4, 0)));
    }

    @Test
    void constantsSelectTilesObjectsAndAttributes() {
        // Ten tiles: lava, water and mud on the second row and seven grass. Six objects come from
        // B, E, T, M, C and b, so POSITIONABLE covers 10 + 6 = 16.
        World world = world("BETMC", "#~m.b");
        assertEquals(List.of(new Position(0, 1)), world.get(Elements.LAVA).stream().map(t -> t.getPosition()).toList());
        assertEquals(1, world.get(Elements.WATER).size());
        assertEquals(1, world.get(Elements.MUD).size());
        assertEquals(7, world.get(Elements.GRASS).size());
        assertEquals(2, world.get(Elements.BASE).size());
        assertEquals(1, world.get(Elements.MOUNTAIN).size());
        assertEquals(1, world.get(Elements.CRYSTAL).size());
        assertEquals(2, world.get(Elements.DAMAGEABLE).size());
        assertEquals(6, world.get(Elements.GAME_OBJECT).size());
        assertEquals(16, world.get(Elements.POSITIONABLE).size());
    }
}
