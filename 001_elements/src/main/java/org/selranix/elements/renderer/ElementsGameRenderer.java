package org.selranix.elements.renderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.game.GameConfiguration;
import org.selranix.game.score.ScoreTracker;
import org.selranix.game.score.Scoreboard;
import org.selranix.game.turn.Turn;
import org.selranix.launcher.ui.WorldRenderer;
import org.selranix.listener.DefaultGameListener;
import org.selranix.listener.GameListener;
import org.selranix.renderer.ClasspathImageRegistry;
import org.selranix.renderer.DrawablePositionable;
import org.selranix.renderer.DrawableWorld;
import org.selranix.renderer.DrawingContext;
import org.selranix.renderer.DrawingFrame;
import org.selranix.renderer.ImageRegistry;
import org.selranix.util.VersionedObjectStore;

/**
 * Renders the Elements game world.
 */
public class ElementsGameRenderer implements WorldRenderer {
    /**
     * Size in pixels of one world grid cell; getSize scales the world's grid dimensions by these.
     */
    private static final int TILE_HEIGHT = 100;
    private static final int TILE_WIDTH = 100;

    /**
     * Stays 0 until gameFinished runs, so isGameOver treats a positive value as "the game has
     * ended".
     */
    private int lastTurn = 0;
    /**
     * Starts at 1 so availableFrames offers one turn of frames before any turn has completed.
     */
    private int mostRecentTurn = 1;
    private int totalTurns;
    private int frame;
    /**
     * Read once at construction; it divides the frame number in getCurrentTurnNumber, so a value
     * of zero would make that call throw.
     */
    private int framesPerTurn = GameConfiguration.getInstance().getFramesPerTurn();
    private DrawableWorld world;
    private ImageRegistry imageRegistry;
    private List<Team> teams;
    /**
     * Holds one scoreboard per turn number: gameStarted stores turn 0, and each turnComplete
     * stores its own turn.
     */
    protected VersionedObjectStore<Scoreboard> scoreboardVersions = new VersionedObjectStore<Scoreboard>();
    /**
     * A copy-on-write list lets listeners be added while an event is being forwarded, without
     * disturbing that loop.
     */
    private List<GameListener> gameListeners = new CopyOnWriteArrayList<GameListener>();

    /**
     * Create a new game renderer.
     */
    public ElementsGameRenderer() {
        imageRegistry = new ClasspathImageRegistry("/artwork");
    }

    public void setCurrentFrame(int frame) {
        this.frame = frame;
    }

    public int getCurrentFrame() {
        return frame;
    }

    public int getCurrentTurnNumber() {
        // Integer division maps a frame to its turn, e.g. 10 frames per turn and frame 25 give
        // turn 2.
        return frame / framesPerTurn;
    }

    public int availableFrames() {
        // Covers only frames up to the latest completed turn, e.g. 10 frames per turn and turn 4
        // done give 40.
        return framesPerTurn * mostRecentTurn;
    }

    public int totalFrames() {
        return framesPerTurn * totalTurns;
    }

    /**
     * @return Game Listener - records scoreboards and world state for each turn and forwards
     *         events to the registered listeners.
     */
    public GameListener getGameListener() {
        return new DefaultGameListener() {
            public void turnComplete(Turn currentTurn, List<Team> teams, GameState gameState) {
                // The cast requires the game state to also be a ScoreTracker; otherwise it throws
                // ClassCastException.
                scoreboardVersions.store(currentTurn.getTurnNumber(), ((ScoreTracker) gameState).getScoreboard());
                mostRecentTurn = currentTurn.getTurnNumber();
                // Builds the drawable world if gameStarted has not already done so, so the update
                // on the next line never runs on a null world.
                setWorld(gameState.world());
                world.update(currentTurn.getTurnNumber(), gameState.world());

                for (GameListener listener : gameListeners) {
                    listener.turnComplete(currentTurn, teams, gameState);
                }
            }

            public void gameFinished(GameState gameState) {
                // Records where play actually stopped, so isGameOver can end playback before
                // totalFrames if the game finishes early.
                lastTurn = mostRecentTurn;

                for (GameListener listener : gameListeners) {
                    listener.gameFinished(gameState);
                }
            }

            public void gameStarted(GameState gameState, int numberOfTurns) {
                scoreboardVersions.store(0, ((ScoreTracker) gameState).getScoreboard());
                totalTurns = numberOfTurns;
                teams = gameState.getTeams();
                setWorld(gameState.world());

                for (GameListener listener : gameListeners) {
                    listener.gameStarted(gameState, numberOfTurns);
                }
            }

        };
    }

    public void setWorld(World gameWorld) {
        // The drawable world is created only once; later calls with a different world are ignored.
        if (world == null) {
            world = new DrawableWorld(gameWorld) {
                public DrawablePositionable createDrawableGameObject(int turn, GameObject go) {
                    // The checks run in order and the first match chooses the drawable, so a more
                    // specific type must be tested before a more general one; anything unmatched
                    // falls back to the default.
                    if (go instanceof Air) {
                        return new DrawableAir(turn, (Air) go);
                    } else if (go instanceof Earth) {
                        return new DrawableEarth(turn, (Earth) go);
                    } else if (go instanceof Elemental) {
                        return new DrawableElemental(turn, (Elemental) go);
                    } else if (go instanceof Base) {
                        return new DrawableBase(turn, (Base) go);
                    }

                    return super.createDrawableGameObject(turn, go);
                }
            };
            // Seeds turn 0 so there is something to draw before the first turnComplete.
            world.update(0, gameWorld);
        }
    }

    public Dimension getSize() {
        if (world == null) {
            // Null signals that no game has started yet, so callers must handle a missing size.
            return null;
        }

        Dimension size = world.getSize();
        // For example, an 8 by 6 grid becomes 800 by 600 pixels.
        return new Dimension(size.width * TILE_WIDTH, size.height * TILE_HEIGHT);
    }

    public void draw(Graphics2D g, Dimension dimension) {
        if (world == null) {
            return;
        }

        // The frame tells the world which turn to show and how far through that turn playback is.
        world.draw(new DrawingContext(imageRegistry, g), getFrame());
    }

    private DrawingFrame getFrame() {
        return new DrawingFrame(getCurrentFrame(), framesPerTurn);
    }

    public void drawBackground(Graphics2D g, Dimension dimension) {
        g.clearRect(0, 0, (int) dimension.getWidth(), (int) dimension.getHeight());
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Scoreboard getScoreboard() {
        // Looks up the scoreboard by the turn of the current frame, so the scores stay in step
        // with the replay.
        return scoreboardVersions.getObjectVersion(getCurrentTurnNumber());
    }

    public boolean isGameOver() {
        // Over once the frame reaches the planned total, or after an early finish, e.g. lastTurn 7
        // with 10 frames per turn ends play at frame 70.
        return frame == totalFrames() || (lastTurn > 0 && frame >= (lastTurn * framesPerTurn));
    }

    public void addGameListener(GameListener gameListener) {
        gameListeners.add(gameListener);
    }
}
