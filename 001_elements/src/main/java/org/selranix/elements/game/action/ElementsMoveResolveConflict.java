/*
 * Settles clashes after elementals move. accept visits every elemental: resolveConflict handles
 * elementals of the same runtime class that share a tile, and
 * resolveConflictForElementalMovingThroughAnother handles two enemies that swapped tiles. Fights
 * only record damage in a shared per-round map. Positions are rolled back at once through undo,
 * which re-resolves the tile an elemental returns to. After every elemental is visited, each
 * recorded elemental takes its damage and is stunned for one turn.
 */
package org.selranix.elements.game.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.PositionableSetter;

public class ElementsMoveResolveConflict implements Consumer<World> {
    /**
     * Maps an elemental id to the damage it will take this round. Only the smallest value recorded
     * per id is kept, so a fight seen once from each side, or a tile resolved once per occupant,
     * is never counted twice.
     */
    private Map<Integer, Integer> elementalThatTookDamage = new HashMap<>();

    @Override
    public void accept(World world) {
        elementalThatTookDamage.clear();
        for (Elemental gameObject : world.get(Elemental.class)) {
            resolveConflict(gameObject);
            resolveConflictForElementalMovingThroughAnother(gameObject);
        }
        // Every recorded elemental is stunned, even when its recorded damage is 0.
        elementalThatTookDamage.entrySet().forEach(entry -> {
            GameObject elemental = world.get(entry.getKey().intValue());
            int damage = entry.getValue();
            new CoreProxy(elemental).create(ElementalSetter.class).incrementDamage(damage);
            new CoreProxy(elemental).create(ElementalSetter.class).triggerStun(1);
        });
    }

    /**
     * Negative when e1 is stronger, positive when e2 is; null is weaker than anything. Equal
     * damage is broken by attribute: the one holding an attribute wins.
     */
    private int compareDamage(Elemental e1, Elemental e2) {
        if (e1 == null && e2 == null) {
            return 0;
        } else if (e1 == null) {
            return 1;
        } else if (e2 == null) {
            return -1;
        }
        int e1_damage = getDamage(e1);
        int e2_damage = getDamage(e2);
        if (e1_damage > e2_damage) {
            return -1;
        } else if (e1_damage < e2_damage) {
            return 1;
        } else {
            //compare attributes
            boolean e1_hasAttribute = e1.hasAttribute();
            boolean e2_hasAttribute = e2.hasAttribute();
            if (!e1_hasAttribute && e2_hasAttribute) {
                return 1;
            } else if (e1_hasAttribute && !e2_hasAttribute) {
                return -1;
            } else {
                //if both equals
                return 0;
            }
        }
    }

    /**
     * Strength is remaining health plus 1 for an attribute, so 3 health with fire gives 4. Null or
     * dead elementals count as 0.
     */
    private int getDamage(Elemental elemental) {
        if (elemental == null || elemental.isDead()) {
            return 0;
        }
        int damage = elemental.getRemainingHealth();
        if (elemental.hasAttribute()) {
            damage++;
        }
        return damage;
    }

    /**
     * Records the damage e1 takes from e2. A crystal-carrying Earth takes 1 less unless it faces
     * another crystal-carrying Earth, and 1 more is removed when both hold attributes, never below
     * 0: damage 4 with both reductions becomes 2.
     */
    private void collisionResult(Elemental e1, Elemental e2, int damage) {
        if (e1 instanceof Earth && ((Earth) e1).hasCrystal() && (!(e2 instanceof Earth) || !((Earth) e2).hasCrystal())) {
            damage = Math.max(0, damage - 1);
        }

        if (e1.hasAttribute() && e2.hasAttribute()) {
            damage = Math.max(0, damage - 1);
        }

        if (elementalThatTookDamage.containsKey(e1.getId())) {
            if (elementalThatTookDamage.get(e1.getId()) > damage) {
                elementalThatTookDamage.put(e1.getId(), damage);
            }
        } else {
            elementalThatTookDamage.put(e1.getId(), damage);
        }
    }

    /**
     * Looks on adjacent tiles for an elemental of the same runtime class that traded places with
     * this one, meaning its previous position is this one's current position and the other way
     * round. Returns the first match, or null.
     */
    private Elemental swappedPositionsWith(Elemental elemental) {
        List<Tile> adjacentTiles = elemental.getWorld().getTile(elemental.getPosition()).getAdjacentTiles();
        for (Tile tile : adjacentTiles) {
            List<? extends Elemental> gameObjects = tile.get(elemental.getClass());
            for (Elemental e : gameObjects) {
                if (elemental.getPosition().equals(e.getPreviousPosition()) && e.getPosition().equals(elemental.getPreviousPosition())) {
                    return e;
                }
            }
        }
        return null;
    }

    private void resolveConflictForElementalMovingThroughAnother(Elemental elemental) {
        Elemental e = swappedPositionsWith(elemental);
        // Only enemies fight here; each takes the other's strength, and both strengths are
        // computed before either result is recorded.
        if (e != null && !elemental.getTeam().equals(e.getTeam())) {
            int elemental_damage = getDamage(e);
            int e_damage = getDamage(elemental);
            collisionResult(elemental, e, elemental_damage);
            collisionResult(e, elemental, e_damage);
        }
    }

    private void resolveConflict(Elemental elemental) {
        List<? extends Elemental> elementals = elemental.getWorld().getTile(elemental.getPosition()).get(elemental.getClass());
        if (elementals.size() <= 1) {
            //there is only one elemental there
            return;
        }
        Map<Team, Elemental> strongestElemental = new HashMap<>();
        Map<Team, Integer> damageValue = new HashMap<>();
        // Keeps the strongest elemental per team. On a tie the one met first stays, since
        // compareDamage must be positive to replace it.
        for (Elemental e : elementals) {
            if (compareDamage(strongestElemental.get(e.getTeam()), e) > 0) {
                strongestElemental.put(e.getTeam(), e);
                damageValue.put(e.getTeam(), getDamage(e));
            }
        }
        Elemental swappedWithElemental = null;
        Elemental noPreviousPositionElemental = null;
        Elemental mostHealthElemental = null;
        for (Elemental e : elementals) {
            // Picks the enemy team whose strongest elemental has the highest strength. e takes
            // that much from it and skips the movement handling below, so tile sharing is only
            // sorted out when no enemy is present.
            Optional<Team> largestDamageTeam = damageValue.entrySet()
                    .stream()
                    .filter(entry -> !entry.getKey().equals(e.getTeam()))
                    .sorted((entry1, entry2) -> Integer.compare(entry2.getValue(), entry1.getValue()))
                    .map(Map.Entry::getKey)
                    .findFirst();
            if (largestDamageTeam.isPresent()) {
                collisionResult(e, strongestElemental.get(largestDamageTeam.get()), damageValue.get(largestDamageTeam.get()));
                continue;
            }
            // Among teammates, an elemental that swapped places comes first and any mover kept so
            // far is sent back. Otherwise the strongest mover stays, and weaker movers, or any
            // mover after a swap, are sent back.
            Elemental swappedWith = swappedPositionsWith(e);
            if (swappedWith != null) {
                if (mostHealthElemental != null) {
                    undo(mostHealthElemental, mostHealthElemental.getPreviousPosition());
                }
                swappedWithElemental = swappedWith;
                mostHealthElemental = null;
            } else if (e.getPreviousPosition() != null && e.getPreviousPosition() != e.getPosition()) {
                if (swappedWithElemental == null  && (mostHealthElemental == null || compareDamage(mostHealthElemental, e) > 0)) {
                    if (mostHealthElemental != null) {
                        undo(mostHealthElemental, mostHealthElemental.getPreviousPosition());
                    }
                    mostHealthElemental = e;
                } else {
                    undo(e, e.getPreviousPosition());
                }
            } else {
                noPreviousPositionElemental = e;
            }
        }
        // A stationary elemental with no command steps into the remaining mover's old position,
        // and its new tile is resolved in turn. If it has a command, the mover is sent back
        // instead.
        if (noPreviousPositionElemental != null && mostHealthElemental != null) {
            if (noPreviousPositionElemental.getCommand() == null) {
                noPreviousPositionElemental.move(mostHealthElemental.getPreviousPosition());
                PositionableSetter.move(noPreviousPositionElemental, mostHealthElemental.getPreviousPosition());
                resolveConflict(noPreviousPositionElemental);
            } else {
                undo(mostHealthElemental, mostHealthElemental.getPreviousPosition());
            }
        }
    }
    /**
     * Sending an elemental back can stack it with others on its previous tile, so that tile is
     * resolved again.
     */
    private void undo(Elemental elemental, Position previousPosition) {
        PositionableSetter.undo(elemental, previousPosition);
        resolveConflict(elemental);
    }
}
