/*
 * Holds a daily programme schedule as a list of entries, each entry a flat set of string fields
 * for channel, programme, matchup, venue, timing and classification. The outer object only wraps
 * the list and does no ordering, filtering or validation, so the entries keep the order they were
 * given in. The entry type is static, so entries can be built on their own and then collected into
 * a schedule.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

/**
 * Entity for EPG content daily schedule
 */
public class EpgEntity {

  /**
   * The setter stores the caller's list instance and the getter hands back that same instance, so
   * later changes to it show up here; it is null until set.
   */
  private List<EpgItemEntity> epgItemList;

  public List<EpgItemEntity> getEpgItemList() {
    return epgItemList;
  }

  public void setEpgItemList(List<EpgItemEntity> epgItemList) {
    this.epgItemList = epgItemList;
  }


  /**
   * Entity for single entry for EPG content
   */
  public static class EpgItemEntity {
    /**
     * Every field is a String, including those for start time, day of week, live status, duration
     * and repeat number. Nothing in this class parses or converts them, so callers do any
     * conversion and must allow for null when a field was never set.
     */
    private String channelCode;
    private String genre;
    private String programme;
    private String matchup;
    private String venue;
    private String startTime;
    private String dow;
    private String live;
    private String roundStage;
    private String duration;
    private String repeatNo;
    private String subGenre;
    private String category;
    private String date;
    private String matchSeries;

    public String getChannelCode() {
      return channelCode;
    }

    public void setChannelCode(String channelCode) {
      this.channelCode = channelCode;
    }

    public String getSubGenre() {
      return subGenre;
    }

    public void setSubGenre(String subGenre) {
      this.subGenre = subGenre;
    }

    public String getGenre() {
      return genre;
    }

    public void setGenre(String genre) {
      this.genre = genre;
    }

    public String getDow() {
      return dow;
    }

    public void setDow(String dow) {
      this.dow = dow;
    }

    public String getDate() {
      return date;
    }

    public void setDate(String date) {
      this.date = date;
    }

    public String getStartTime() {
      return startTime;
    }

    public void setStartTime(String startTime) {
      this.startTime = startTime;
    }

    public String getDuration() {
      return duration;
    }

    public void setDuration(String duration) {
      this.duration = duration;
    }

    public String getLive() {
      return live;
    }

    public void setLive(String live) {
      this.live = live;
    }

    public String getRepeatNo() {
      return repeatNo;
    }

    public void setRepeatNo(String repeatNo) {
      this.repeatNo = repeatNo;
    }

    public String getProgramme() {
      return programme;
    }

    public void setProgramme(String programme) {
      this.programme = programme;
    }

    public String getVenue() {
      return venue;
    }

    public void setVenue(String venue) {
      this.venue = venue;
    }

    public String getMatchup() {
      return matchup;
    }

    public void setMatchup(String matchup) {
      this.matchup = matchup;
    }

    public String getRoundStage() {
      return roundStage;
    }

    public void setRoundStage(String roundStage) {
      this.roundStage = roundStage;
    }

    public String getCategory() {
      return category;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public String getMatchSeries() {
      return matchSeries;
    }

    public void setMatchSeries(String matchSeries) {
      this.matchSeries = matchSeries;
    }
  }
}
