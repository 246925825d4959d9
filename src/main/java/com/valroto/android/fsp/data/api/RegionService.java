/*
 * Contract for listing every available regional edition.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.EditionEntity;

import java.util.List;

public interface RegionService {

    List<EditionEntity> getAllEditions();
}
