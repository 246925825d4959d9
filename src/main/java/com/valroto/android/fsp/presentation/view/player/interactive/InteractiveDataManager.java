/*
 * Keeps the list of programs, a map of all their markers ordered by video time in milliseconds,
 * and the ids of deleted markers. Program and marker changes run under mapLock, while the deleted
 * ids have their own lock. Delete methods record ids only after leaving mapLock, so the two locks
 * are never held together. Adding a marker links it back to its program, so the program list and
 * the time map stay consistent.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import com.valroto.android.fsp.presentation.model.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class InteractiveDataManager {

    private final Object mapLock = new Object();
    private final Object deleteSetLock = new Object();

    private List<Program> programsMap = new ArrayList<>();
    /**
     * Keyed by video time in milliseconds, so two markers at the same millisecond keep only the
     * one stored last.
     */
    private TreeMap<Long, Program.Marker> markersMap = new TreeMap<>();
    /**
     * Stays null until the first delete, so getDeletedIds returns null rather than an empty list
     * before then.
     */
    private Set<Long> deletedMarkersId;
    private Program currentProgram;

    public void addMarker(final Program.Marker marker, final long programId) {
        // A marker whose program id is not in the list is dropped silently.
        synchronized (mapLock) {
            Program program = getProgramFromId(programId);
            if (program != null) {
                program.addMarker(marker);
                marker.setProgram(program);
                markersMap.put(marker.getVideoTimeAsMillis(), marker);
            }
        }

    }

    public void addProgram(final Program program) {
        addPrograms(Arrays.asList(program));
    }

    public void updateProgram(final Program program) {
        // Replaces the program with the same id while keeping the old program's markers, and
        // leaves the time map untouched. It clears currentProgram when the ids match, so the
        // caller has to set it again.
        synchronized (mapLock) {
            if (currentProgram != null && program.getId() == currentProgram.getId()) {
                currentProgram = null;
            }
            Program oldProgram = getProgramFromId(program.getId());
            if (oldProgram != null) {
                //restore old markers to new program
                program.setMarkers(oldProgram.getMarkers());
                programsMap.remove(oldProgram);
            }
            programsMap.add(program);
        }
    }

    public void addPrograms(final Collection<Program> programList) {
        synchronized (mapLock) {
            // No duplicate check is made: a program added twice is listed twice, and lookups by id
            // return the first one.
            for (Program program : programList) {
                programsMap.add(program);
                addMarkersFromProgram(program);
            }
        }
    }

    public void deleteProgram(final long programId) {
        Set<Long> deletedMarkersId = new HashSet<>();
        synchronized (mapLock) {
            Program program = getProgramFromId(programId);
            if (program != null) {
                programsMap.remove(program);
                for (Program.Marker marker : program.getMarkers()) {
                    markersMap.remove(marker.getVideoTimeAsMillis());
                    deletedMarkersId.add(marker.getId());
                }
            }
        }
        // Only markers of a program that was found are recorded as deleted.
        appendDeleteIds(deletedMarkersId);
    }

    public void deleteMarker(final long markerId, final long programId) {
        synchronized (mapLock) {
            Program program = getProgramFromId(programId);
            if (program != null) {
                Program.Marker markerToDelete = program.getMarker(markerId);
                if (markerToDelete != null) {
                    program.removeMarker(markerId);
                    markersMap.remove(markerToDelete.getVideoTimeAsMillis());
                }
            }
        }
        // The id is recorded even when no such program or marker exists.
        appendDeleteIds(markerId);
    }

    public void updateMarker(Program.Marker marker, final long programId) {
        synchronized (mapLock) {
            Program program = getProgramFromId(programId);
            if (program != null) {
                Program.Marker oldMarker = program.getMarker(marker.getId());
                if (oldMarker != null) {
                    // The old time key is removed before the new marker is put in, so a marker
                    // moved to another time leaves no stale entry behind.
                    program.removeMarker(oldMarker);
                    markersMap.remove(oldMarker.getVideoTimeAsMillis());
                    program.addMarker(marker);
                    marker.setProgram(program);
                    markersMap.put(marker.getVideoTimeAsMillis(), marker);
                }
            }
        }
    }

    public boolean isMarkerEmpty() {
        return markersMap == null || markersMap.isEmpty();
    }

    public void addMarkersFromProgram(final Program program) {
        if (program != null && program.getMarkers() != null) {
            syncMarkersMap(program.getMarkers(), program);
        }
    }

    public void clearAll() {
        // Runs without mapLock and keeps both currentProgram and the deleted ids.
        markersMap.clear();
        programsMap.clear();
    }

    public Program getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(Program currentProgram) {
        this.currentProgram = currentProgram;
    }

    public TreeMap<Long, Program.Marker> getMarkers() {
        // Returns the live map, not a copy, so a caller's changes alter this manager's state.
        return markersMap;
    }

    public List<Program> getPrograms() {
        return new ArrayList<>(programsMap);
    }

    private Program getProgramFromId(long programId) {
        Program foundProgram = null;

        for (Program program : programsMap) {
            if (program.getId() == programId) {
                foundProgram = program;
                break;
            }
        }
        return foundProgram;
    }

    private void appendDeleteIds(Collection<Long> markerIds) {
        synchronized (deleteSetLock) {
            if (deletedMarkersId == null) {
                deletedMarkersId = new HashSet<>();
            }
            deletedMarkersId.addAll(markerIds);
        }
    }

    private void appendDeleteIds(long markerId) {
        synchronized (deleteSetLock) {
            if (deletedMarkersId == null) {
                deletedMarkersId = new HashSet<>();
            }
            deletedMarkersId.add(markerId);
        }
    }

    public void clearDeletedIds() {
        synchronized (deleteSetLock) {
            if (deletedMarkersId != null) {
                deletedMarkersId.clear();
            }
        }
    }

    public List<Long> getDeletedIds() {
        return deletedMarkersId != null ? new ArrayList<>(deletedMarkersId) : null;
    }

    /**
     * Chooses the program with the latest start at or before markerTime. For starts at 0, 60000
     * and 120000 and a time of 90000, the program starting at 60000 wins. With equal starts the
     * earlier one in the list wins, and a time before every start gives null.
     */
    public Program getProgramFromMarkerTime(final long markerTime) {
        long latestProgramStartTime = -1;
        Program foundProgram = null;
        for (Program program : programsMap) {
            if (program.getStartTimeAsMillis() <= markerTime){
                if (program.getStartTimeAsMillis() > latestProgramStartTime) {
                    latestProgramStartTime = program.getStartTimeAsMillis();
                    foundProgram = program;
                }
            }
        }
        return foundProgram;
    }

    /**
     * Links each marker back to its program and indexes it by time, overwriting any marker already
     * stored at that time.
     */
    private void syncMarkersMap(final List<Program.Marker> markers, final Program program) {
        for (Program.Marker marker : markers) {
            marker.setProgram(program);
            markersMap.put(marker.getVideoTimeAsMillis(), marker);
        }
    }

}
