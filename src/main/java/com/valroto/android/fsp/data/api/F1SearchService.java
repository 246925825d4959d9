/*
 * Declares lookups of an F1 driver profile and a team profile by name, and of a race calendar
 * entry by round id.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.data.model.FeedEntity;

public interface F1SearchService {
    F1DriverProfileEntity searchDriver(String name);

    F1TeamProfileEntity searchTeam(String name);


    FeedEntity.ContentEntity searchRound(String round);
}
