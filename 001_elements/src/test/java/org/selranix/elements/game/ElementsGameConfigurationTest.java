/*
 * Checks that ElementsGameConfiguration reads its property keys, falls back to defaults for keys
 * left unset, and derives tree damage values from the tree's health. It also checks the two-way
 * lookup between names and classes, including a name with no class.
 */
package org.selranix.elements.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ElementsGameConfigurationTest {

    @Test
    void readsItsKeysAndFallsBackToTheDefaults() {
        Properties properties = new Properties();
        properties.setProperty("elements.air.health", "3");
        properties.setProperty("elements.earth.ability.distance", "2");
        properties.setProperty("elements.tree.health", "7");
        properties.setProperty("tiles.mud.turnsToTree", "4");
        ElementsGameConfiguration configuration = new ElementsGameConfiguration(properties);

        assertEquals(3, configuration.getAirHealth());
        assertEquals(2, configuration.getEarthAbilityDistance());
        assertEquals(4, configuration.getMudToTreeTurn());
        // Unset keys take their defaults: earth health 4, air ability distance 6 and earth tree
        // damage 1.
        assertEquals(4, configuration.getEarthHealth());
        assertEquals(6, configuration.getAirAbilityDistance());
        assertEquals(1, configuration.getEarthTreeDamage());
        // Tree health 7 feeds the derived damages: 7 for an air with fire, and half of 7, rounded
        // down to 3, for an earth with water.
        assertEquals(7, configuration.getAirWithFireAbilityTreeDamage());
        assertEquals(3, configuration.getEarthWithWaterAbilityTreeDamage());
    }

    @Test
    void waterTreeDamageIsHalfTheTreeHealthButAtLeastOne() {
        Properties properties = new Properties();
        properties.setProperty("elements.tree.health", "1");
        // Half of tree health 1 rounds down to 0 and is raised to the minimum of 1; the default
        // configuration gives 5.
        assertEquals(1, new ElementsGameConfiguration(properties).getAirWithWaterAbilityTreeDamage());
        assertEquals(5, new ElementsGameConfiguration(new Properties()).getAirWithWaterAbilityTreeDamage());
    }

    @Test
    void namesAndClassesLookEachOtherUp() {
        assertEquals("pickUpLava", ElementsGameConfiguration.getName(org.selranix.elements.api.command.elemental.PickUpFireCommand.class));
        // More than one name maps to the same class, so "typhoon" resolves to Air while Air's own
        // name reads back as "air"; an unknown name gives null.
        assertEquals(org.selranix.elements.api.gameobject.element.Air.class, ElementsGameConfiguration.getClass("typhoon"));
        assertEquals("air", ElementsGameConfiguration.getName(org.selranix.elements.api.gameobject.element.Air.class));
        assertEquals(null, ElementsGameConfiguration.getClass("unknown"));
    }
}
