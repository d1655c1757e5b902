/*
 * Serves game settings taken from the Properties given to the constructor, each read under a fixed
 * key with a fallback value. It also holds a process-wide two-way registry between game classes
 * and short names, filled once by the static initializer. Objects and tiles get literal names,
 * command classes take theirs from Commands.getName, and ability names are added in the
 * name-to-class direction only.
 */
package org.selranix.elements.game;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.selranix.api.command.AIExceptionCommand;
import org.selranix.api.command.Command;
import org.selranix.api.command.Commands;
import org.selranix.api.command.CompositeCommand;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.command.ShoutCommand;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.command.elemental.DisperseCommand;
import org.selranix.elements.api.command.elemental.PickUpFireCommand;
import org.selranix.elements.api.command.elemental.PickUpWaterCommand;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand;
import org.selranix.elements.api.command.structure.base.SpawnCommand;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;
import org.selranix.game.GameConfiguration;

public class ElementsGameConfiguration extends GameConfiguration {
    private static final String AIR_HEALTH = "elements.air.health";
    private static final String AIR_ABILITY_DISTANCE = "elements.air.ability.distance";
    private static final String AIR_WITH_FIRE_ABILITY_DAMAGE_TREE = "elements.air.ability.fire.damage.tree";
    private static final String AIR_WITH_WATER_ABILITY_DAMAGE_TREE = "elements.air.ability.water.damage.tree";

    private static final String EARTH_HEALTH = "elements.earth.health";
    private static final String EARTH_DAMAGE_TREE = "elements.earth.damage.tree";
    private static final String EARTH_ABILITY_DISTANCE = "elements.earth.ability.distance";
    private static final String EARTH_WITH_FIRE_ABILITY_DAMAGE_TREE = "elements.earth.ability.fire.damage.tree";
    private static final String EARTH_WITH_WATER_ABILITY_DAMAGE_TREE = "elements.earth.ability.water.damage.tree";

    private static final String TREE_HEALTH = "elements.tree.health";

    private static final String MUD_TO_TREE_TURNS = "tiles.mud.turnsToTree";

    /**
     * Casts the shared instance from GameConfiguration; if that instance is some other
     * GameConfiguration subclass, the cast throws ClassCastException.
     */
    public static ElementsGameConfiguration get() {
        return (ElementsGameConfiguration) getInstance();
    }

    /**
     * Both maps must be declared above the static block, because static initializers run in
     * textual order; if they sat below it, they would still be null when register runs.
     */
    private static final Map<Class<?>, String> FIND_NAME = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> FIND_CLASS = new ConcurrentHashMap<>();

    static {
        // Each register call writes both maps, so registering a class or a name a second time
        // replaces the earlier entry.
        register(Air.class, "air");
        register(Earth.class, "earth");

        register(Base.class, "base");
        register(Crystal.class, "crystal");
        register(Mountain.class, "mountain");
        register(Tree.class, "tree");

        register(Grass.class, "grass");
        register(Lava.class, "lava");
        register(Water.class, "water");
        register(Mud.class, "mud");

        // Command classes are named by Commands.getName, so their lookup strings follow that
        // method rather than literals written here.
        register(ActivateAbilityCommand.class);
        register(DisperseCommand.class);
        register(MoveCommand.class);
        register(PickUpFireCommand.class);
        register(PickUpWaterCommand.class);

        register(ChopDownTreeCommand.class);
        register(DepositCrystalCommand.class);
        register(PickUpCrystalCommand.class);
        register(SpawnCommand.class);

        register(CompositeCommand.class);
        register(ShoutCommand.class);

        register(AIExceptionCommand.class);

        // Ability names map to the class of the element that uses them.
        FIND_CLASS.put("blaze", Air.class);
        // Only FIND_CLASS is written here, so getClass("typhoon") returns Air while
        // getName(Air.class) still returns "air".
        FIND_CLASS.put("typhoon", Air.class);

        FIND_CLASS.put("magma", Earth.class);
        FIND_CLASS.put("mud_object", Earth.class);

        // stun also resolves to Air, which gives Air three ability names and Earth two.
        FIND_CLASS.put("stun", Air.class);
    }

    private static void register(Class<?> clazz, String name) {
        FIND_NAME.put(clazz, name);
        FIND_CLASS.put(name, clazz);
    }

    private static void register(Class<? extends Command> clazz) {
        register(clazz, Commands.getName(clazz));
    }

    /**
     * Returns null for a class that was never registered; a null argument throws
     * NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public static String getName(Class<?> clazz) {
        return FIND_NAME.get(clazz);
    }

    /**
     * Resolves object, tile, command and ability names alike, and returns null for an unknown
     * name.
     */
    public static Class<?> getClass(String name) {
        return FIND_CLASS.get(name);
    }

    public ElementsGameConfiguration(Properties gameProps) {
        super(gameProps);
    }

    public int getAirHealth() {
        return get(AIR_HEALTH, 1);
    }

    public int getEarthHealth() {
        return get(EARTH_HEALTH, 4);
    }

    public int getAirAbilityDistance() {
        return get(AIR_ABILITY_DISTANCE, 6);
    }

    public int getEarthAbilityDistance() {
        return get(EARTH_ABILITY_DISTANCE, 1);
    }

    /**
     * Tree health also feeds the defaults of the four ability damage getters below, so setting
     * only this key shifts them too.
     */
    public int getTreeHealth() {
        return get(TREE_HEALTH, 10);
    }

    public int getAirWithWaterAbilityTreeDamage() {
        // The default is half the tree health, but at least 1: health 10 gives 5, health 3 gives
        // 1, and health 1 gives 1 because 1/2 truncates to 0.
        return get(AIR_WITH_WATER_ABILITY_DAMAGE_TREE, Math.max(1, getTreeHealth() / 2));
    }

    public int getAirWithFireAbilityTreeDamage() {
        // The default equals the full tree health, so with health 10 the fire default is 10, twice
        // the water default of 5.
        return get(AIR_WITH_FIRE_ABILITY_DAMAGE_TREE, getTreeHealth());
    }

    public int getEarthWithWaterAbilityTreeDamage() {
        // Uses the same half-health rule as the air water ability, but under its own key, so the
        // two can be set apart.
        return get(EARTH_WITH_WATER_ABILITY_DAMAGE_TREE, Math.max(1, getTreeHealth() / 2));
    }

    public int getEarthWithFireAbilityTreeDamage() {
        return get(EARTH_WITH_FIRE_ABILITY_DAMAGE_TREE, getTreeHealth());
    }

    public int getEarthTreeDamage() {
        return get(EARTH_DAMAGE_TREE, 1);
    }

    /**
     * This key uses the tiles prefix rather than elements, so a properties file must spell it that
     * way; the fallback is 10.
     */
    public int getMudToTreeTurn() {
        return get(MUD_TO_TREE_TURNS, 10);
    }
}
