/*
 * Maps a match statistics XML feed onto nested objects with the Simple XML framework. The
 * SoccerFeed root is read into this class, its SoccerDocument child into SoccerDocumentEntity, and
 * then MatchData into MatchDataEntity, which holds the MatchInfo element and the TeamData
 * elements. The only values kept are the Period attribute and each team's Score, Side and TeamRef
 * attributes, all as raw strings.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SoccerFeed")
public class F9MatchStatsEntity {

  @Element(name = "SoccerDocument")
  private SoccerDocumentEntity soccerDocument;

  public SoccerDocumentEntity getSoccerDocument() {
    return soccerDocument;
  }

  public void setSoccerDocument(SoccerDocumentEntity soccerDocument) {
    this.soccerDocument = soccerDocument;
  }

  public static class SoccerDocumentEntity {
    @Element(name = "MatchData")
    private MatchDataEntity matchData;

    public MatchDataEntity getMatchData() {
      return matchData;
    }

    public void setMatchData(MatchDataEntity matchData) {
      this.matchData = matchData;
    }
  }

  public static class MatchDataEntity {
    @Element(name = "MatchInfo")
    private MatchInfoEntity matchInfo;

    /**
     * inline = true means TeamData elements sit directly under MatchData with no wrapping list
     * element; each one becomes a TeamDataEntity, in document order.
     */
    @ElementList(entry = "TeamData", inline = true)
    private List<TeamDataEntity> teamData;

    public List<TeamDataEntity> getTeamData() {
      return teamData;
    }

    public void setTeamData(List<TeamDataEntity> teamData) {
      this.teamData = teamData;
    }

    public MatchInfoEntity getMatchInfo() {
      return matchInfo;
    }

    public void setMatchInfo(MatchInfoEntity matchInfo) {
      this.matchInfo = matchInfo;
    }
  }

  public static class MatchInfoEntity {
    @Attribute(name = "Period")
    private String period;

    public String getPeriod() {
      return period;
    }

    public void setPeriod(String period) {
      this.period = period;
    }
  }

  public static class TeamDataEntity {
    /**
     * Score, Side and TeamRef are all required attributes held as strings, so a caller must parse
     * Score before doing any arithmetic on it.
     */
    @Attribute(name = "Score")
    private String score;

    @Attribute(name = "Side")
    private String side;

    @Attribute(name = "TeamRef")
    private String teamRef;

    public String getScore() {
      return score;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public String getSide() {
      return side;
    }

    public void setSide(String side) {
      this.side = side;
    }

    public String getTeamRef() {
      return teamRef;
    }

    public void setTeamRef(String teamRef) {
      this.teamRef = teamRef;
    }
  }
}
