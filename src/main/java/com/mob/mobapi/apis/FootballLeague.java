/*
 * Queries football league data: the available query parameters, the matches in one round, or a
 * specific match between two teams. Public methods pass string arguments to request under an
 * action code. dispatch casts them back by position and calls a builder that maps each one to its
 * server parameter name and sends them. The parameter query needs no arguments and is sent
 * straight from dispatch.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class FootballLeague extends API {

	public static final int ACTION_PARAM = 1;
	public static final int ACTION_BY_ROUND = 2;
	public static final int ACTION_BY_TEAM = 3;
	public static final String NAME = "FootballLeague";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_PARAM:
			{
				sendRequest("/football/league/queryParam", ACTION_PARAM, getBaseParams(), callback);
			}
			break;
		case ACTION_BY_ROUND:
			{
				queryRoundMatches((String) params[0], (String) params[1], (String) params[2], callback);
			}
			break;
		case ACTION_BY_TEAM:
			{
				// The five strings are read as league, teamA, teamB, season, round, the order
				// queryMatchInfoByTeam passes them. This differs from the by-round order of
				// league, season, round, so each case must keep its own positions.
				queryTeamMatches((String) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4], callback);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 赛事参数查询 */
	public void queryParam(APICallback callback) {
		request("/football/league/queryParam", ACTION_PARAM, callback);
	}

	/**
	 * 赛事信息－按轮次查找
	 * @param league 联赛
	 * @param season 赛季
	 * @param round 轮次
	 */
	public void queryMatchInfoByRound(String league, String season, String round, APICallback callback) {
		request("/football/league/queryMatchInfoByRound", ACTION_BY_ROUND, callback, league, season, round);
	}

	/**
	 * 获取指定比赛信息
	 * @param league 联赛
	 * @param teamA 队伍A
	 * @param teamB 队伍B
	 * @param season 赛季
	 * @param round 轮次
	 */
	public void queryMatchInfoByTeam(String league, String teamA, String teamB, String season, String round, APICallback callback) {
		request("/football/league/queryMatchInfoByTeam", ACTION_BY_TEAM, callback, league, teamA, teamB, season, round);
	}

	/** 赛事信息－按轮次查找 */
	private void queryRoundMatches(String league, String season, String round, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// The league argument is sent under the key "leagueTypeCn". None of the three values is
		// checked for empty before it is added.
		params.add(new KVPair<String>("leagueTypeCn", league));
		params.add(new KVPair<String>("season", season));
		params.add(new KVPair<String>("round", round));
		sendRequest("/football/league/queryMatchInfoByRound", ACTION_BY_ROUND, params, callback);
	}

	/** 获取指定比赛信息 */
	private void queryTeamMatches(String league, String teamA, String teamB, String season, String round, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// All five values are added without checks, so an empty team, season or round is passed
		// through as an empty parameter.
		params.add(new KVPair<String>("leagueTypeCn", league));
		params.add(new KVPair<String>("teamA", teamA));
		params.add(new KVPair<String>("teamB", teamB));
		params.add(new KVPair<String>("season", season));
		params.add(new KVPair<String>("round", round));
		sendRequest("/football/league/queryMatchInfoByTeam", ACTION_BY_TEAM, params, callback);
	}

}
