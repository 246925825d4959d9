/*
 * Holds a List of Program that a setter can replace. The getter returns the stored list itself
 * rather than a copy, so a receiver's changes to it are visible to every holder of that list.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.Program;

import java.util.List;

public class ProgramUpdateEvent {
  private List<Program> currentProgramList;

  public ProgramUpdateEvent(List<Program> currentProgramList) {
    this.currentProgramList = currentProgramList;
  }

  public List<Program> getCurrentProgramList() {
    return currentProgramList;
  }

  public void setCurrentProgramList(List<Program> currentProgramList) {
    this.currentProgramList = currentProgramList;
  }

}
