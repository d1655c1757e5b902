/*
 * Turns a base's spawn command into an action that checks, then creates, an elemental of the named
 * type on the base's tile. isValid resolves the command's elemental name to a class through the
 * game configuration. It refuses the spawn when the name is unknown or when a living object of
 * that class already stands on the base's tile, and otherwise leaves the final check to the base.
 * run builds the object through spawnGameObject, resets the base's turn counter for that class and
 * then records the command on the base. spawnGameObject can also be called on its own, and its
 * four-argument overload takes a fresh id from the universe.
 */
package org.selranix.elements.game.action.structure.base;

import org.selranix.api.attribute.Damageable;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.structure.base.SpawnCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.BaseSetter;
import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.game.Universe;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;

public class SpawnAction extends GameObjectAction<Base, SpawnCommand> {
    public SpawnAction(World world, Team team, SpawnCommand command) {
        super(world, team, command, Base.class);
    }

    /**
     * The name is resolved again on every call, so isValid and run each look it up. An unknown
     * name gives null, which isValid rejects before anything uses the class.
     */
    private Class<?> getSpawnElementClass() {
        return ElementsGameConfiguration.getClass(command.elementalName);
    }

    public ActionPriority getPriority() {
        return ElementsActionPriority.SPAWN;
    }

    public boolean isValid() {
        if (! super.isValid())
            return false;

        Class<?> clazz = getSpawnElementClass();

        // The null check must come first, because the tile lookup and the cast passed to spawn
        // below both need a real class.
        if (clazz == null) {
            LOGGER.info(command.getName() + "command: Unknown name (" + command.elementalName + ")");
            return false;
        }

        // Only living elementals of this type block the spawn
        long size = gameObject.getWorld()
                .getTile(gameObject.getPosition()).get(clazz).stream()
                .filter(e -> !(e instanceof Damageable) ||  !((Damageable)e).isDead())
                .count();

        if (size > 0) {
            LOGGER.info(command.getName() + "command: " + command.elementalName + " is already on base");
            return false;
        }

        // The base makes the final decision, and its boolean is returned unchanged as the action's
        // validity.
        return gameObject.spawn((Class<? extends Elemental>) clazz);
    }

    /**
     * Builds the object through its no-argument constructor, then sets name, team, position,
     * universe, id and command through a setter proxy before adding it to the world. Any exception
     * is printed and swallowed. If construction fails, the caller gets null; if a later step
     * fails, it gets an object that was not added to the world.
     */
    public static <T> T spawnGameObject(Class<T> clazz, Universe universe, Position position, Team team, int id) {
        GameObject gameObject = null;

        try {
            gameObject = (GameObject)clazz.newInstance();
            ElementalSetter elementalSetter = new CoreProxy(gameObject).create(ElementalSetter.class);

            elementalSetter.setName(ElementsGameConfiguration.getName(clazz));
            elementalSetter.setTeam(team);
            elementalSetter.setPosition(position);
            elementalSetter.setUniverse(universe);
            elementalSetter.setId(id);
            // The new object's first command is a SpawnCommand built from the object itself and
            // its class.
            elementalSetter.setCommand(new SpawnCommand(gameObject, (Class<? extends Elemental>) clazz));

            WorldSetter.add(universe.getWorld(), gameObject);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return (T) gameObject;
    }

    public static <T> T spawnGameObject(Class<T> clazz, Universe universe, Position position, Team team) {
        // Uses the universe's next valid id, so callers that don't track ids can use this
        // overload.
        return spawnGameObject(clazz, universe, position, team, universe.getNextValidId());
    }

    /**
     * Relies on isValid having passed, so the class lookup here is non-null. The elemental is
     * created first, then the base's counter for that class is reset, and only then is the command
     * stored on the base.
     */
    public void run() {
        spawnGameObject(getSpawnElementClass(), gameObject.getUniverse(),
                gameObject.getPosition(), gameObject.getTeam());

        BaseSetter baseSetter = new CoreProxy(gameObject).create(BaseSetter.class);
        baseSetter.resetTurnCounter(getSpawnElementClass());

        setGameObjectCommand();
    }
}
