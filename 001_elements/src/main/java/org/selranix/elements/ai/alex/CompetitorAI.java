/*
 * Drives one team's earth elementals each turn and decides when the base spawns more. moveTheEarth
 * first sends crystal carriers home and reserves every tile of their routes in a shared avoid set.
 * It then prices a path from each empty-handed earth to each crystal with cost. It hands out
 * earth–crystal pairs greedily, adding each mover's next step to avoid. moveToCrystal and
 * moveToBase take one step per call, or pick up or deposit once the target is reached.
 */
package org.selranix.elements.ai.alex;

import java.util.HashSet;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;

@TeamInfo(name = "B0 Funroll Loops")
public class CompetitorAI implements ElementsAI {
    private static String TEAM_NAME = "B0 Funroll Loops";
    /**
     * Cost given to blocked tiles; any path whose distance reaches it is treated as unreachable.
     */
    private static int TOO_FAR = 10000;
    /**
     * Holds the result of the last spawn; after a failed spawn the next turn skips spawning and
     * resets it to true, so spawning is retried every other turn.
     */
    private boolean spawn_ok = true;

    public boolean controlling(GameObject ob) {
        return ob.getTeam().getName().equals(TEAM_NAME);
    }

    public int cost(Position p, World world, HashSet<Position> avoid) {
        // Terrain sets the base price, a reserved tile adds 50, and objects add to it or override
        // it. For example, mud with a tree costs 3 + 11 = 14, or 64 if reserved. Unlisted terrain
        // starts at 0. A mountain or an unlisted object forces TOO_FAR, though later objects still
        // add to that.
        int c = 0;
        Tile tile = world.getTile(p);
        if (tile.getName().equals("grass")) {c = 1;}
        else if (tile.getName().equals("lava")) {c = TOO_FAR;}
        else if (tile.getName().equals("mud")) {c = 3;}
        else if (tile.getName().equals("water")) {c = 10;}

        if (avoid.contains(p)) {
            c += 50;
        }
        for (GameObject ob : world.getTile(p).get()) {
            if (ob.getName().equals("tree")) {c += 11;}
            else if (ob.getName().equals("crystal")) { }
            else if (ob.getName().equals("mountain")) {c = TOO_FAR;}
            else if (ob.getName().equals("earth")) {c += 20;}
            else {c = TOO_FAR;}
        }
        return c;
    }

    public Path pathToCrystal(Earth earth, Crystal crystal,
                              ElementsGameState gameState, HashSet<Position> avoid) {
        Path path = earth.pathfinding().getPathTo(crystal, p-> cost(p, gameState.world(), avoid));
        // Null marks this earth–crystal pair as unusable in moveTheEarth.
        if (path.getDistance() >= TOO_FAR) {
            return null;
        }
        return path;
    }

    public Path pathToBase(Earth earth, ElementsGameState gameState) {
        // The empty avoid set lets carriers route home ignoring other earths' reservations.
        return earth.pathfinding().getPathTo(
                gameState.my().base(), p-> cost(p, gameState.world(), new HashSet<>()));
    }

    public void moveToCrystal(Earth earth, Path path, Crystal crystal, World world,
                              HashSet<Position> avoid) {
        if (earth.getPosition().equals(crystal.getPosition())) {
            earth.pickUpCrystal(crystal);
            return;
        }
        // Index 1 is taken as the next step; the move is dropped when that tile is reserved or
        // holds one of our earths, so the earth waits this turn.
        Position pos = path.get(1);
        Tile tile = world.getTile(pos);
        if (avoid.contains(pos)) {
            return;
        }
        for (Earth e : tile.get(Earth.class)) {
            if (e.getTeam().getName().equals(TEAM_NAME)) {
                return;
            }
        }
        earth.move(pos);
    }

    public void moveToBase(Earth earth, Path path, ElementsGameState gameState) {
        // Depositing works from any tile next to the base, so the earth never steps onto it.
        if (earth.getPosition().isAdjacentTo(gameState.my().base().getPosition())) {
            earth.depositCrystal();
            return;
        }
        Position pos = path.get(1);
        Tile tile = gameState.world().getTile(pos);
        for (Earth e : tile.get(Earth.class)) {
            if (e.getTeam().getName().equals(TEAM_NAME)) {
                return;
            }
        }
        earth.move(pos);
    }

    public void moveTheEarth(Team team, ElementsGameState gameState) {

        Earth[] earths = gameState.world().get(Earth.class, e-> e.getTeam().equals(team)).
                toArray(new Earth[0]);
        Crystal[] crystals = gameState.world().get(Crystal.class).toArray(new Crystal[0]);

        Path[][] paths = new Path[earths.length][crystals.length];
        boolean walking[] = new boolean[earths.length];
        boolean claimed[] = new boolean[crystals.length];

        for (int ei = 0; ei < earths.length; ei++) {
            for (int ci = 0; ci < crystals.length; ci++) {
                paths[ei][ci] = null;
                walking[ei] = false;
                claimed[ci] = false;
            }
        }

        HashSet<Position> avoid = new HashSet<>();

        // Carriers go first so their full routes are in avoid before crystal paths are priced,
        // making gatherers pay 50 extra per shared tile.
        for (int ei = 0; ei < earths.length; ei++) {
            Earth e = earths[ei];
            if (e.hasCrystal()) {
                Path p = pathToBase(e, gameState);
                moveToBase(e, p, gameState);
                for (Position a : p) {
                    avoid.add(a);
                }
                walking[ei] = true;
            }
        }

        for (int ei = 0; ei < earths.length; ei++) {
            Earth e = earths[ei];
            if (!e.hasCrystal()) {
                for (int ci = 0; ci < crystals.length; ci++) {
                    Crystal c = crystals[ci];
                    paths[ei][ci] = pathToCrystal(e, c, gameState, avoid);
                }
            }
        }

        while(true) {
            // Out-of-range starting values; claimed[min_ci] is only read once min_path is set,
            // when these hold valid indices.
            int min_ei = earths.length;
            int min_ci = crystals.length;
            Path min_path = null;
            for (int ei = 0; ei < earths.length; ei++) {
                for (int ci = 0; ci < crystals.length; ci++) {
                    Path path = paths[ei][ci];
                    // Prefers a pair whose crystal is unclaimed, and among those the shortest
                    // distance. Once every crystal is claimed, the first remaining pair in scan
                    // order wins with no distance check, so spare earths still head for a claimed
                    // crystal.
                    if (path != null && (min_path == null ||
                            (claimed[min_ci] && !claimed[ci]) ||
                            (claimed[min_ci] == claimed[ci] &&
                                    !claimed[ci] &&
                                    path.getDistance() < min_path.getDistance()))) {
                        min_path = path;
                        min_ei = ei;
                        min_ci = ci;
                    }
                }
            }

            if (min_path == null) {
                for (int ei = 0; ei < earths.length; ei++) {
                    // Earths that got no move this turn but stand on a reserved tile disperse so
                    // they do not sit on a planned step.
                    if (!walking[ei] && avoid.contains(earths[ei].getPosition())) {
                        earths[ei].disperse();
                    }
                }
                return;
            }

            walking[min_ei] = true;
            claimed[min_ci] = true;
            moveToCrystal(earths[min_ei], min_path, crystals[min_ci], gameState.world(), avoid);
            if (min_path.size() > 1) {
                avoid.add(min_path.get(1));
            }
            // Clearing the chosen earth's row removes at least one path per pass, so the loop ends
            // after at most one pass per earth plus a final empty pass.
            for (int ci = 0; ci < crystals.length; ci++) {
                paths[min_ei][ci] = null;
            }

        }
    }

    @Override
    public void takeTurn(ElementsGameState gameState) {
        //  Boilerplate set up.
        World world = gameState.world();
        Base base = gameState.my().base();
        Team team = gameState.my().team();

        moveTheEarth(team, gameState);
        if (world.get(Crystal.class).size() > 0 && spawn_ok) {
            spawn_ok = base.spawn(Earth.class);
        } else {
            spawn_ok = true;
        }

    }
}
