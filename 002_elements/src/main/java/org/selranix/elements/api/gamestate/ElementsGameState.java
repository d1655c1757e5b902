package org.selranix.elements.api.gamestate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.selranix.api.attribute.Commandable;
import org.selranix.api.attribute.Scoreable;
import org.selranix.api.attribute.World;
import org.selranix.api.command.Command;
import org.selranix.api.command.Commands;
import org.selranix.api.command.CompositeCommand;
import org.selranix.api.gamestate.CommandGameState;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.game.score.Score;

/**
 * The game state of elements. Team information is reached through the
 * methods team, my(), and rivals. For more information, see the TeamData
 * object.
 * 
 */
public class ElementsGameState implements GameState, CommandGameState {
	/**
	 * Set once in the constructor; the list itself is kept as passed, not copied.
	 */
	private final World world;
	private final List<Team> teams;
	private final Team myTeam;

	/**
	 * Built lazily on the first team() call. Being transient, it comes back null after
	 * deserialization and is rebuilt on demand.
	 */
	private transient Map<Team, ElementsTeamData> teamData;

	private transient ElementsMultiTeamData rivalsTeamData;

	public ElementsGameState(World world, List<Team> teams, Team myTeam) {
		this.world = world;
		this.teams = teams;
		this.myTeam = myTeam;
	}

	public World world() {
		return world;
	}

	public List<Team> getTeams() {
		return teams;
	}

	@Override
	public ElementsTeamData team(Team team) {
		if (teamData == null) {
			teamData = new ConcurrentHashMap<>();
		}

		// Each team's data is created on first request and reused afterwards, so repeated calls
		// for one team return the same instance.
		if (!teamData.containsKey(team)) {
			teamData.put(team, new ElementsTeamData(this, team));
		}

		return teamData.get(team);
	}

	@Override
	public ElementsTeamData my() {
		return team(myTeam);
	}

	@Override
	public ElementsMultiTeamData rivals() {
		// Computed once and cached, so later changes to the teams list are not reflected. Rivals
		// are every listed team not equal to my team.
		if (rivalsTeamData == null) {
			rivalsTeamData = new ElementsMultiTeamData(this,
					teams.stream().filter(team -> !team.equals(my().team()))
							.collect(Collectors.toList()));
		}

		return rivalsTeamData;
	}

	@Override
	public ElementsTeamData leadingRival() {
		return rivals().leading();
	}

	/**
	 * Finds the score of a team as the sum of the scores of its scoreable
	 * objects. The number of its earths currently holding a crystal is used as
	 * the tie-breaker value.
	 * 
	 * @param team
	 *            the team we're computing the score of
	 * @return the significant score
	 */
	public Score getScore(Team team) {
		// Primary score is the sum over the team's scoreable objects. For example, objects scoring
		// 3 and 5 with two crystal-holding earths give {8, 2}.
		int score = team(team).get(Scoreable.class).stream()
				.mapToInt(o -> o.getScore()).sum();

		int tieBreakerScore = team(team).get(Earth.class,
				e -> e.hasCrystal()).size();

		return new Score(new int[] { score, tieBreakerScore });
	}

	/**
	 * @return the combined command of all of our commandables
	 */
	public Command getCommand() {
		// Each commandable contributes its command paired with its shout, so both are issued
		// together.
		Command[] commands = my().get(Commandable.class).stream()
				.map(o -> new CompositeCommand(o.getCommand(), o.getShout()))
				.toArray(Command[]::new);

		return Commands.combine(commands);
	}

	public boolean spawnAir() {
		return my().base().spawn(Air.class);
	}

	public boolean spawnEarth() {
		return my().base().spawn(Earth.class);
	}
}
